/*
 * Exposes all stored weather rows as LiveData of a plain list. It asks the data manager to refresh
 * weather once at construction and again on each call to updateWeatherData. The query is live, so
 * rows the refresh changes in Realm can reach observers without rebuilding the LiveData.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoWeather;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class WeatherRefreshViewModel extends AndroidViewModel
{
    private LiveData<List<PojoWeather>> meteoData;

    private Realm realm = Realm.getDefaultInstance();

    public WeatherRefreshViewModel(@NonNull Application application)
    {
        super(application);

        setupMeteoData();

        updateWeatherData();
    }

    private RealmResultsLiveData<PojoWeather> queryWeather()
    {
        RealmQuery<PojoWeather> query = realm.where(PojoWeather.class);

        // There is no filter or sort, so rows come in Realm's stored order; the async query leaves
        // the results empty until it finishes.
        return new RealmResultsLiveData<>(query.findAllAsync());
    }

    private void setupMeteoData()
    {
        meteoData = Transformations.map(queryWeather(), new Function<RealmResults<PojoWeather>, List<PojoWeather>>()
        {
            @Override
            public List<PojoWeather> apply(RealmResults<PojoWeather> input)
            {
                // Copies into a plain list so observers get a fixed snapshot of which rows exist.
                return new ArrayList<PojoWeather>(input);
            }
        });
    }

    public LiveData<List<PojoWeather>> getMeteoData()
    {
        return meteoData;
    }

    @Override
    protected void onCleared()
    {
        realm.close();

        super.onCleared();
    }

    public void updateWeatherData()
    {
        GvappDataManager.getInstance().refreshWeather();
    }
}
