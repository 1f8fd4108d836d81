/*
 * Exposes the currently published main news items as LiveData, backed by a Realm query that stays
 * open for the view model's lifetime. The constructor builds the query and then asks the data
 * manager to refresh news, so stored rows can change afterwards and reach observers through the
 * live results.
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
import ch.norberen.data.pojo.PojoNews;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

public class NewsViewModel extends AndroidViewModel
{
    private LiveData<RealmResults<PojoNews>> newsData;
    private Realm realm = Realm.getDefaultInstance();

    public NewsViewModel(@NonNull Application application)
    {
        super(application);

        subscribeToNews();
    }

    @NonNull
    private RealmResultsLiveData<PojoNews> buildNewsQuery()
    {
        // The time is taken once here, so the publish window is checked against this instant;
        // later updates of the live results still use the same instant.
        Date now = new Date();
        String[] fields = new String[]{ "priority", "headline_date" };
        Sort[] directions = new Sort[]{Sort.ASCENDING, Sort.DESCENDING};

        RealmQuery<PojoNews> query = realm.where(PojoNews.class);
        query.equalTo("published", true);
        query.equalTo("type", "MAIN");
        query.beginGroup();
        {
            query.greaterThan("publish_end", now);
            query.and();
            query.lessThan("publish_start", now);
        }
        query.endGroup();

        // Sorts by priority ascending, then by newest headline date among items of equal priority.
        query.sort(fields, directions);

        RealmResults<PojoNews> results = query.findAll();

        return new RealmResultsLiveData<>(results);
    }

    public LiveData<RealmResults<PojoNews>> getNewsDataObservable()
    {
        return newsData;
    }

    @Override
    protected void onCleared()
    {
        realm.close();

        super.onCleared();
    }

    public void subscribeToNews()
    {
        // Each call replaces the LiveData, so callers must fetch getNewsDataObservable again to
        // see the new query. The mapping passes the results through unchanged.
        newsData = Transformations.map(buildNewsQuery(), new Function<RealmResults<PojoNews>, RealmResults<PojoNews>>()
        {
            @Override
            public RealmResults<PojoNews> apply(RealmResults<PojoNews> input)
            {
                return input;
            }
        });

        // update data to be sure we have the latest information available
        GvappDataManager.getInstance().refreshNews();
    }
}
