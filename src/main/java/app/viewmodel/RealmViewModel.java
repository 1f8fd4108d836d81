/*
 * Keeps a Realm instance open for as long as the view model lives and closes it when the view
 * model is cleared.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.realm.Realm;

public class RealmViewModel extends AndroidViewModel
{
    private Realm realm = Realm.getDefaultInstance();

    public RealmViewModel(@NonNull Application application)
    {
        super(application);
    }

    @Override
    protected void onCleared()
    {
        realm.close();
        super.onCleared();
    }
}
