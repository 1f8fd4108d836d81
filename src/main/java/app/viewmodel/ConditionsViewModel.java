/*
 * Records that the user accepted the conditions by storing the boolean "conditions_accepted" as
 * true in the default shared preferences; nothing here clears it.
 */
package app.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ConditionsViewModel extends AndroidViewModel {

    private SharedPreferences sharedPreferences;

    public ConditionsViewModel(@NonNull Application application) {
        super(application);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
    }

    public void setConditionAccepted() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("conditions_accepted", true);
        // commit writes synchronously, so the flag is stored by the time this method returns
        // unless the write fails.
        editor.commit();
    }
}
