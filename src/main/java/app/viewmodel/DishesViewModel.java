/*
 * Exposes the dishes whose start_date/end_date window contains the current time, and falls back to
 * a moment on the next day when none match. The constructor opens the Realm and builds the query
 * once, so the time it uses is fixed at construction: the Realm results stay live to later writes,
 * but the window never moves. onCleared closes the Realm if it is still open.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.pojo.PojoDish;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Calendar;

public class DishesViewModel extends AndroidViewModel {

    private Realm realm;

    private LiveData<RealmResults<PojoDish>> dishesData;

    public DishesViewModel(@NonNull Application application) {
        super(application);

        realm = Realm.getDefaultInstance();
        mapDishes();
    }

    /**
     * Both comparisons are strict, so a dish whose start_date equals the current instant does not
     * match.
     */
    private RealmResultsLiveData<PojoDish> buildDishQuery() {
        Calendar calendar = Calendar.getInstance();

        RealmQuery<PojoDish> dishesQuery = realm.where(PojoDish.class);
        dishesQuery.lessThan("start_date", calendar.getTime());
        dishesQuery.greaterThan("end_date", calendar.getTime());
        RealmResults<PojoDish> dishesResults = dishesQuery.findAll();

        if(dishesResults.size() == 0){
            // On cherche les plats pour le diner
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            // Only the hour changes; minutes and seconds stay. A lookup at 21:40 on the 5th that
            // finds nothing is retried for 12:40 on the 6th.
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            RealmQuery<PojoDish> dishesQuery2 = realm.where(PojoDish.class);
            dishesQuery2.lessThan("start_date", calendar.getTime());
            dishesQuery2.greaterThan("end_date", calendar.getTime());
            dishesResults = dishesQuery2.findAll();
        }


        return new RealmResultsLiveData<>(dishesResults);
    }

    private void mapDishes() {
        dishesData = Transformations.map(buildDishQuery(), input -> input);
    }

    public LiveData<RealmResults<PojoDish>> getDishesDataObservable() {
        return dishesData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (!realm.isClosed()) {
            realm.close();
        }
    }
}
