/*
 * Shows the shops screen: a news carousel, a grid of category buttons ending with a favourites
 * button, and a search view whose suggestion list holds every POI. onCreate gets the PoiViewModel,
 * sets up the search view and subscribes to four LiveData streams, and each stream redraws one
 * part of the screen. Typed or spoken queries go into the view model as the POI search value, with
 * empty text stored as null, and its observer pushes that value into the suggestion adapter's
 * filter. New POI lists become suggestion items on a worker thread and are applied on the UI
 * thread, where a request counter drops stale results.
 */
package ch.norberen.gvapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ch.norberen.data.pojo.PojoNews;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.ui.RectangleGridLayout;
import ch.norberen.ui.carousel.CarouselView;
import ch.norberen.ui.carousel.ViewListener;

import com.bumptech.glide.Glide;
import com.search.material.library.MaterialSearchView;
import com.zapek.android.gvamobile.R;

import app.ui.items.PoiSuggestionItem;
import ch.norberen.ui.AkSwipeUpContent;
import app.viewmodel.PoiViewModel;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopsActivity extends MainGvapp2Activity {

    /**
     * Assigned in setupSearchView during onCreate; onCreateOptionsMenu, onBackPressed and the
     * observers all dereference it, so they depend on onCreate having run first.
     */
    private MaterialSearchView searchView;

    /**
     * Activity-scoped view model; ViewModelProviders returns the same instance across
     * configuration changes, so its LiveData values survive rotation.
     */
    private PoiViewModel viewModel;

    /** Counts the POI lists handed to showPoiSuggestions, on the UI thread. */
    private int suggestionsRequest;

    /**
     * The first recognised phrase, if present and non-empty, becomes the query with the submit
     * flag set, which routes it to the submit listener installed in setupSearchView. A cancelled
     * voice search or any other request code falls through to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && result.size() > 0 && !TextUtils.isEmpty(result.get(0))) {
                searchView.setQuery(result.get(0), true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first closes an open search view; only a closed search lets back reach the inherited
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if(searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * setContentView must come before setupSearchView, which looks views up by id, and the view
     * model must exist before observeData subscribes to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_main_shops);
        viewModel = ViewModelProviders.of(this).get(PoiViewModel.class);

        setupSearchView();
        observeData();
    }

    /**
     * Runs after onCreate, so searchView is already set; binding the action_search item lets the
     * search view open from the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.shop_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onResume () {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ShopsView");
    }

    /**
     * Called from the POI list observer on the UI thread, so the counter needs no locking.
     * Example: lists A then B arrive as requests 1 and 2; if A's worker finishes after B's, its
     * callback sees 1 != 2 and returns, leaving B's items shown.
     */
    private void showPoiSuggestions(List<PojoPoi> pois) {
        // Only the latest list's items reach the adapter, whichever worker finishes last.
        final int request = ++suggestionsRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiSuggestionItem> items = toPoiItems(pois);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (request != suggestionsRequest) {
                            return;
                        }
                        // The first accepted list creates the adapter and opens the suggestion
                        // panel; later lists reuse that adapter.
                        if (searchView.getRecyclerSuggestion().getAdapter() == null) {
                            FlexibleAdapter adapter = new FlexibleAdapter(items);
                            searchView.setAdapter(adapter);
                            searchView.showSuggestions();
                        }
                        else {
                            // With no active query the new list replaces the data set without
                            // animation; with a query, filterItems applies the adapter's current
                            // filter to the new list with no delay, so suggestions stay narrowed
                            // to the typed text.
                            if (viewModel.getPOISearch() == null || viewModel.getPOISearch().getValue() == null)
                                ((FlexibleAdapter) searchView.getRecyclerSuggestion().getAdapter()).updateDataSet(items, false);
                            else
                                ((FlexibleAdapter) searchView.getRecyclerSuggestion().getAdapter()).filterItems(items, 0L);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Each observer is tied to this activity's lifecycle, so callbacks arrive on the UI thread and
     * stop after destruction; LiveData also delivers the latest value to a new observer.
     */
    private void observeData() {
        viewModel.getNewsShopListObservable().observe(this, new Observer<List<PojoNews>>() {
            @Override
            public void onChanged(List<PojoNews> newsList) {
                showNewsCarousel(newsList);
            }
        });

        viewModel.getPoisListObservable().observe(this, new Observer<List<PojoPoi>>() {
            @Override
            public void onChanged(List<PojoPoi> pois) {
                showPoiSuggestions(pois);
            }
        });

        viewModel.getPOISearch().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String search) {
                // Until the first POI list has created the adapter, a search change has nothing to
                // filter and is ignored; otherwise setFilter stores the text and filterItems
                // reapplies it.
                if (searchView.getRecyclerSuggestion().getAdapter() != null) {
                    ((FlexibleAdapter) searchView.getRecyclerSuggestion().getAdapter()).setFilter(search);
                    ((FlexibleAdapter) searchView.getRecyclerSuggestion().getAdapter()).filterItems();
                }
            }
        });

        viewModel.getPoiCatListObservable().observe(this, new Observer<List<PojoPoiCat>>() {
            @Override
            public void onChanged(List<PojoPoiCat> categories) {
                showCategoryButtons(categories);
            }
        });
    }

    /**
     * Pages are built lazily: the carousel asks the listener for the view at a position, so
     * newsList must stay unchanged while shown. Clicking a page opens NewsDetailActivity with the
     * news id under the extra key id.
     */
    private void showNewsCarousel(final List<PojoNews> newsList) {
        final ViewListener viewListener = new ViewListener() {

            @Override
            public View setViewForPosition(int position) {
                final PojoNews news = newsList.get(position);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShopsActivity.this, NewsDetailActivity.class);
                        intent.putExtra("id", news.getId());
                        startActivity(intent);
                    }
                };
                // Prepare the view content
                @SuppressLint("InflateParams") View newsItemView = getLayoutInflater().inflate(R.layout.main_carousel_item, null);
                newsItemView.setOnClickListener(onClickListener);
                ImageView backgroundImage = newsItemView.findViewById(R.id.background_image);
                Glide.with(ShopsActivity.this).load(news.getImage()).centerCrop().placeholder(R.drawable.placeholder_carousel_main).into(backgroundImage);
                TextView date = newsItemView.findViewById(R.id.date);
                // Formats the publish start date in the device's default locale with the medium
                // date style.
                date.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(news.getPublish_start()));
                TextView title = newsItemView.findViewById(ch.norberen.aklibrary.R.id.title);
                title.setText(news.getTitle());
                return newsItemView;
            }
        };

        // Observers already run on the UI thread, where runOnUiThread executes the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CarouselView container = findViewById(R.id.carouselView);
                container.setViewListener(viewListener);
                container.setPageCount(newsList.size());
            }
        });
    }

    private void openShopCategory(int shopIdCat, String shopTypeCat) {
        Intent intent = new Intent(this, ShopCatActivity.class);
        intent.putExtra("shop_id_cat", shopIdCat);
        intent.putExtra("shop_type_cat", shopTypeCat);
        startActivity(intent);
    }

    private void setupSearchView() {
        searchView = findViewById(R.id.search_view_custom);

        // From Lollipop on, the bar is padded by the status bar height and its minimum height
        // grows by the same amount, so its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchView.setPadding(0, AkSwipeUpContent
                            .getStatusBarHeight(this), 0,
                    0);
            searchView.setMinimumHeight((int) getResources()
                    .getDimension(R.dimen.navigation_bar_height) + AkSwipeUpContent
                    .getStatusBarHeight(this));
        }
        searchView.setBackgroundColor(getResources().getColor(R.color.research_color));
        searchView.setBackIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        searchView.setVoiceIcon(getResources().getDrawable(R.drawable.ic_keyboard_voice));
        searchView.setHintTextColor(getResources().getColor(android.R.color.white));
        searchView.setTextColor(getResources().getColor(android.R.color.white));
        searchView.setHint(getResources().getString(R.string.place_autocomplete_search_hint));
        searchView.setVoiceHint(getResources().getString(R.string.hint_prompt));
        searchView.setCloseIcon(getResources().getDrawable(R.drawable.flight_details_close));
        searchView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorPrimaryTrans));
        searchView.getRecyclerSuggestion().setBackgroundColor(getResources().getColor(R.color.colorPrimaryTrans));
        searchView.setOnQueryTextListener(new MaterialSearchView.QueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text is stored as null, the same value clearPoiSearch writes when the
                // search closes, so an emptied box and a closed search both mean no query.
                if (newText.equals(""))
                    newText = null;
                viewModel.setPOISearch(newText);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.equals(""))
                    query = null;
                viewModel.setPOISearch(query);
                searchView.clearFocus();
                return true;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            public void onSearchViewShown() {
            }
            // Resetting the query to null reaches the suggestion filter through the POI search
            // observer.
            public void onSearchViewClosed() {
                clearPoiSearch();
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Rebuilds the grid on every category list: old buttons are removed, one button per category
     * is added in list order, and the favourites button always comes last. Example: categories
     * bars and shops give bars, shops, favourites; an empty list leaves only favourites.
     */
    private void showCategoryButtons(List<PojoPoiCat> categories) {
        final ViewGroup poiCatGrid = (RectangleGridLayout) findViewById(R.id.grid_container);
        // Clear the layout
        if (poiCatGrid.getChildCount() != 0)
            poiCatGrid.removeAllViews();

        // Add poi cat buttons
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final PojoPoiCat category : categories) {
            // Inflate the view
            View catButton = inflater.inflate(R.layout.view_main_poicat_button, null);

            // Set it's name
            TextView titleTextView = catButton.findViewById(R.id.text_title);
            titleTextView.setText(category.getName());

            bindCategoryButton(catButton, category);

            View buttonPoiCat = catButton.findViewById(R.id.main_button);

            buttonPoiCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openShopCategory(category.getId(), category.getType());
                }
            });
            poiCatGrid.addView(catButton);
        }

        View favButton = inflater.inflate(R.layout.view_main_poicat_button, null);

        // Set it's name
        TextView titleTextView = favButton.findViewById(R.id.text_title);
        titleTextView.setText(getResources().getString(R.string.shops_fav_title));

        TextView numberTextView = favButton.findViewById(R.id.text_number);
        // The favourites count is read when the grid is built and refreshes only when the category
        // list emits again.
        numberTextView.setText(String.valueOf(viewModel.getNumberFavoritePois()));

        AppCompatImageButton buttonPoiCat = favButton.findViewById(R.id.main_button);
        // favoris has no case in getCategoryBackground, so this button gets the default blue
        // background, while getCategoryIcon has its own favourites icon.
        buttonPoiCat.setBackgroundDrawable(getCategoryBackground("favoris"));
        buttonPoiCat.setImageDrawable(getCategoryIcon("favoris"));

        buttonPoiCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open favorite activity
                Intent intent = new Intent(ShopsActivity.this, ShopFavouriteActivity.class);
                startActivity(intent);
            }
        });
        poiCatGrid.addView(favButton);
    }



    /**
     * Runs on the worker thread started by showPoiSuggestions; gives one suggestion item per POI
     * in the same order, and an empty list for empty input.
     */
    private ArrayList<PoiSuggestionItem> toPoiItems(List<PojoPoi> pois) {
        ArrayList<PoiSuggestionItem> items = new ArrayList<>();
        for(PojoPoi t : pois) {
            items.add(new PoiSuggestionItem(this, t));
         }
        return items;
    }

    private void bindCategoryButton(View view, PojoPoiCat cat) {
        // Set poi number
        TextView numberTextView = view.findViewById(R.id.text_number);
        numberTextView.setText(String.valueOf(viewModel.getNumberPoiFromCategory(cat.getId())));

        AppCompatImageButton buttonPoiCat = view.findViewById(R.id.main_button);

        buttonPoiCat.setBackgroundDrawable(getCategoryBackground(cat.getType()));
        buttonPoiCat.setImageDrawable(getCategoryIcon(cat.getType()));
    }

    /**
     * Unknown types fall back to the blue base background; a null type throws
     * NullPointerException, as any switch on a null String does.
     */
    private Drawable getCategoryBackground(String cat) {
        switch(cat)
        {
            case ("bars"):
                return getResources().getDrawable(R.drawable.img_background_bars);
            case ("shops"):
                return getResources().getDrawable(R.drawable.img_background_commerces);
            case ("restaurants"):
                return getResources().getDrawable(R.drawable.img_background_restaurants);
            case ("services"):
                return getResources().getDrawable(R.drawable.img_background_services);
            default:
                return getResources().getDrawable(R.drawable.base_background_blue);
        }
    }

    /**
     * Same mapping as getCategoryBackground plus a favoris case; unknown types reuse the shops
     * icon.
     */
    private Drawable getCategoryIcon(String cat) {
        switch (cat) {
            case ("bars"):
                return getResources().getDrawable(R.drawable.ico_shop_bars);
            case ("shops"):
                return getResources().getDrawable(R.drawable.ico_shops_commerces);
            case ("restaurants"):
                return getResources().getDrawable(R.drawable.ico_shops_restaurants);
            case ("services"):
                return getResources().getDrawable(R.drawable.ico_shops_services);
            case ("favoris"):
                return getResources().getDrawable(R.drawable.ico_shops_favoris);
            default:
                return getResources().getDrawable(R.drawable.ico_shops_commerces);
        }
    }

    private void clearPoiSearch() {
        viewModel.setPOISearch(null);
    }
}
