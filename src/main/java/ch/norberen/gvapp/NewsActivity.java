/*
 * Lists news from the NewsViewModel's Realm results in a RecyclerView. Each change of the observed
 * results wraps every PojoNews in a NewsItem and passes the list to updateAdapter. On the first
 * call, updateAdapter sets up the layout manager, the divider and the adapter. On later calls it
 * only swaps the data set.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.NewsItem;
import app.viewmodel.NewsViewModel;

import ch.norberen.data.pojo.PojoNews;

import com.zapek.android.gvamobile.R;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import io.realm.RealmResults;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;

import java.util.ArrayList;

public class NewsActivity extends MainGvapp2Activity
{
    private NewsViewModel	newsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_news);
        setTitle(R.string.title_activity_news);

        this.newsViewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
        // Fires on each change of the Realm results, so the whole list is rebuilt every time.
        newsViewModel.getNewsDataObservable().observe(this, new Observer<RealmResults<PojoNews>>()
        {
            @Override
            public void onChanged(RealmResults<PojoNews> news)
            {
                bindNews(news);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "NewsView");
    }

    /**
     * Makes a fresh list on each call; the Realm results themselves are not handed to the adapter.
     */
    private void bindNews(RealmResults<PojoNews> news)
    {
        ArrayList<NewsItem> newsList = new ArrayList<>();
        for (PojoNews newsItem : news)
        {
            newsList.add(new NewsItem(this, newsItem));
        }
        updateAdapter(newsList);
    }

    private void updateAdapter(ArrayList<NewsItem> newsList)
    {
        RecyclerView newsListView = this.findViewById(R.id.newsList);

        RecyclerView.LayoutManager layoutManager = newsListView.getLayoutManager();
        // A null layout manager marks the first bind. Doing setup only then keeps the divider
        // decoration from being added again on each update.
        if (layoutManager == null)
        {
            layoutManager = new LinearLayoutManager(this);
            newsListView.setLayoutManager(layoutManager);

            FlexibleItemDecoration itemDecoration = new FlexibleItemDecoration(this);

            itemDecoration.withDivider(R.drawable.divider_flight_list);

            newsListView.addItemDecoration(itemDecoration);
        }

        FlexibleAdapter adapter = (FlexibleAdapter) newsListView.getAdapter();
        // The adapter is created once. EmptyViewHelper shows loading_layout while it has no items,
        // so an empty result leaves the loading view visible.
        if (adapter == null)
        {
            adapter = new FlexibleAdapter<>(newsList);
            EmptyViewHelper.create(adapter, this.findViewById(R.id.loading_layout));
            newsListView.setAdapter(adapter);
        }
        else
        {
            // Later updates replace the items without animation.
            adapter.updateDataSet(newsList, false);
        }
    }
}
