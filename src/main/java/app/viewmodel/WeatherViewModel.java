/*
 * Exposes every stored weather row as LiveData of a plain list, read through a Realm instance that
 * is held for the view model's lifetime and closed when it is cleared. Unlike
 * WeatherRefreshViewModel, it starts no refresh of its own.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.livedata.RealmResultsLiveData;

import ch.norberen.data.pojo.PojoWeather;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class WeatherViewModel extends AndroidViewModel
{
    private LiveData<List<PojoWeather>> meteoData;

    private Realm realm = Realm.getDefaultInstance();

    public WeatherViewModel(@NonNull Application application)
    {
        super(application);

        setupMeteoData();
    }

    private RealmResultsLiveData<PojoWeather> queryWeather()
    {
        RealmQuery<PojoWeather> query = realm.where(PojoWeather.class);

        // The async query leaves the results empty until it completes, then updates them in place.
        return new RealmResultsLiveData<>(query.findAllAsync());
    }

    private void setupMeteoData()
    {
        meteoData = Transformations.map(queryWeather(), new Function<RealmResults<PojoWeather>, List<PojoWeather>>()
        {
            @Override
            public List<PojoWeather> apply(RealmResults<PojoWeather> input)
            {
                // Each change produces a new list, so observers see a snapshot rather than the
                // live results.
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
}
