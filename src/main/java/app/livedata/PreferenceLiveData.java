/*
 * Mirrors one SharedPreferences key as LiveData. Subclasses supply readValue for the value type.
 * The base class reads the value when observers become active and again whenever that key changes,
 * and it listens only while observers are active.
 */
package app.livedata;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

abstract class PreferenceLiveData<T> extends LiveData<T> {

    private final String key;
    private final T defaultValue;

    protected final SharedPreferences preferences;

    abstract T readValue(String key, T defaultValue);

    public PreferenceLiveData(SharedPreferences preferences, final String key, final T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A null key means the preferences were cleared, which changes this key too.
            if (key == null || key.equals(PreferenceLiveData.this.key)) {
                setValue(readValue(PreferenceLiveData.this.key, defaultValue));
            }
        }
    };

    @Override
    protected void onActive() {
        // Re-reading on each activation gives observers the current value even if the key changed
        // while the listener was unregistered.
        setValue(readValue(key, defaultValue));
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
