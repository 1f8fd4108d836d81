/*
 * Shared static constants: notification sound names, supported language codes, a code list and a
 * default LatLng map position.
 */
package app.util;

import com.google.android.gms.maps.model.LatLng;

public class AppConstants
{
    public static final String[] notificationSounds = { "notify_avion_1", "notify_avion_2", "notify_avion_3" };
    /**
     * Order matters: LocaleUtils.getCurrentLanguage falls back to the first entry when the device
     * language is not in this list.
     */
    public static final String[] languages = { "en", "fr", "de" };
    public static final String[] codes = {"C0024", "E0133", "D0001", "D0025", "D0066", "E0212", "A0057", "A0036"};

    public static final LatLng defaultLocation = new LatLng(46.2311754, 6.1106335);
}
