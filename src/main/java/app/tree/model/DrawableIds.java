/*
 * Holds fixed int identifiers for drawables named after a fast scroller and notification parts. It
 * computes nothing at runtime and only exposes static final constants.
 */
package app.tree.model;

public final class DrawableIds {
    /**
     * Constant int fields are inlined into the classes that read them, so a changed value here
     * reaches callers only after they are recompiled.
     */
    public static final int fast_scroller_bubble = 2131230925;
    public static final int fast_scroller_handle = 2131230926;
    /**
     * The notification ids run from 2131231333 to 2131231344 with no gaps.
     */
    public static final int notification_action_background = 2131231333;
    public static final int notification_bg = 2131231334;
    public static final int notification_bg_low = 2131231335;
    public static final int notification_bg_low_normal = 2131231336;
    public static final int notification_bg_low_pressed = 2131231337;
    public static final int notification_bg_normal = 2131231338;
    public static final int notification_bg_normal_pressed = 2131231339;
    public static final int notification_icon_background = 2131231340;
    public static final int notification_template_icon_bg = 2131231341;
    public static final int notification_template_icon_low_bg = 2131231342;
    public static final int notification_tile_bg = 2131231343;
    public static final int notify_panel_notification_icon_bg = 2131231344;
}
