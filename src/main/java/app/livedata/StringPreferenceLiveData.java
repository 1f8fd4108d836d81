/*
 * String variant of the preference LiveData, reading the key with getString and falling back to
 * the given default when it is absent.
 */
package app.livedata;

import android.content.SharedPreferences;

public class StringPreferenceLiveData extends PreferenceLiveData<String> {

    public StringPreferenceLiveData(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    String readValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
