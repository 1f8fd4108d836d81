package app.util;

/**
 * Callback for notifications being switched on or off.
 */
public interface NotificationListener
{
    /**
     * Called when notifications are switched on; onNotificationDisabled when off.
     */
    void onNotificationEnabled();
    void onNotificationDisabled();
}
