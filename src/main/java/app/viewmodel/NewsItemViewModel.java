/*
 * Looks up one stored news item by its id through a Realm instance that is held for the view
 * model's lifetime and closed when the view model is cleared.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ch.norberen.data.pojo.PojoNews;

import io.realm.Realm;
import io.realm.RealmQuery;

public class NewsItemViewModel extends AndroidViewModel
{
    private Realm realm = Realm.getDefaultInstance();

    public NewsItemViewModel(@NonNull Application application)
    {
        super(application);
    }

    public PojoNews getNewsById(String id)
    {
        RealmQuery<PojoNews> query = realm.where(PojoNews.class);
        query.equalTo("id", id);

        // Returns null when no stored item has this id.
        return query.findFirst();
    }

    @Override
    protected void onCleared()
    {
        realm.close();

        super.onCleared();
    }
}
