package app.util;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification helpers.
 */
public class NotificationUtils {

    /**
     * Tells the listener whether the app may post notifications, as the system settings say.
     */
    public static void checkNotificationEnabled(Activity activity, NotificationListener listener) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            listener.onNotificationEnabled();
        } else {
            listener.onNotificationDisabled();
        }
    }
}
