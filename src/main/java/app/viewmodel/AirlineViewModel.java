/*
 * Looks up one airline by code in a Realm opened when the view model is created and closed in
 * onCleared.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ch.norberen.data.pojo.PojoAirline;

import io.realm.Realm;
import io.realm.RealmQuery;

public class AirlineViewModel extends AndroidViewModel {

    private Realm realm;

    public AirlineViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();
    }

    /**
     * Returns the first airline whose "id" equals iataCode, or null if none matches; the object is
     * tied to this Realm and cannot be read after onCleared.
     */
    public PojoAirline getAirline(String iataCode) {
        RealmQuery<PojoAirline> where = realm.where(PojoAirline.class);
        where.equalTo("id", iataCode);

        return where.findFirst();
    }

    @Override
    protected void onCleared() {
        realm.close();
        super.onCleared();
    }
}
