/*
 * Shows one category of points of interest in a tabbed pager under a collapsing header that starts
 * locked shut and opens only when offers or dishes data arrives. onCreate locks the header, builds
 * the pager adapter, then lets observeData set up the view model from intent extras and subscribe.
 * The observers push points, categories and locations into the shared pagerAdapter, so setupPager
 * must run before observeData. The offers and dishes observers call showOffersHeader or
 * showDishesHeader. Both unlock the header and overwrite the same image, title and button click
 * target, so whichever fires last decides what the header shows.
 */
package ch.norberen.gvapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.ui.DisableableAppBarLayoutBehavior;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zapek.android.gvamobile.R;

import flight.ui.FlightInfoPagerAdapter;
import app.util.DateFormatter;
import ch.norberen.ui.AkSwipeUpContent;
import app.util.LocaleUtils;
import app.viewmodel.PoiCategoryViewModel;

import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopCatActivity extends Gvapp2Activity {
    /**
     * Shared by setupPager, which creates it, and the observers in observeData, which feed it; it
     * is null until setupPager runs.
     */
    private FlightInfoPagerAdapter pagerAdapter;
    private PoiCategoryViewModel poiViewModel;

    /**
     * Collapses the app bar without animation and installs a disabled behavior, so the user cannot
     * drag the header open until unlockHeader installs an enabled one.
     */
    private void lockHeader() {
        final AppBarLayout appbar = findViewById(R.id.my_appbar);
        appbar.setExpanded(false, false);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();

        DisableableAppBarLayoutBehavior disableableAppBarLayoutBehavior = new DisableableAppBarLayoutBehavior();
        disableableAppBarLayoutBehavior.setEnabled(false);
        params.setBehavior(disableableAppBarLayoutBehavior);
        // The new behavior only takes effect once the modified params are set back on the view.
        appbar.setLayoutParams(params);

        findViewById(R.id.button_header).setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // On Lollipop and later the toolbar sits under the status bar, so it is padded down by
        // that height and made taller by the same amount; a 24-pixel status bar and a 56-pixel
        // navigation_bar_height dimension give an 80-pixel toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, AkSwipeUpContent.getStatusBarHeight(this), 0, 0);
            ViewGroup.LayoutParams param = toolbar.getLayoutParams();
            param.height = AkSwipeUpContent.getStatusBarHeight(this) + (int) getResources().getDimension(R.dimen.navigation_bar_height);
            toolbar.setLayoutParams(param);
        }
    }

    /**
     * Shows the offers picture and title in the header; the header button then opens
     * ShopsOffersActivity.
     */
    private void showOffersHeader() {
        // Expands the header and re-enables dragging that lockHeader turned off.
        unlockHeader();
        ImageView pictureOffers = findViewById(R.id.imageView);
        Drawable updatedDrawable = getResources().getDrawable(R.drawable.img_slider_commerce);
        pictureOffers.setImageDrawable(updatedDrawable);
        final TextView title = findViewById(ch.norberen.aklibrary.R.id.title);
        title.setText(getResources().getString(R.string.title_offers));
        RelativeLayout headerButton = findViewById(R.id.button_header);
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent offersIntent = new Intent(ShopCatActivity.this, ShopsOffersActivity.class);
                startActivity(offersIntent);
            }
        });
    }

    /**
     * The setters run before subscribeToAll, so the subscription starts with this screen's
     * category, type, around-me flag and zone type. Missing extras fall back to -1 for the id and
     * false for around_me; the two string extras come back null.
     */
    private void observeData() {
        poiViewModel = ViewModelProviders.of(this).get(PoiCategoryViewModel.class);
        poiViewModel.setIdCategoryAndType(getIntent().getIntExtra("shop_id_cat", -1), getIntent().getStringExtra("shop_type_cat"));
        poiViewModel.setArroundMe(getIntent().getBooleanExtra("around_me", false));
        poiViewModel.setZoneType(getIntent().getStringExtra("shop_zone_type"));
        poiViewModel.subscribeToAll();
        final CollapsingToolbarLayout title = findViewById(R.id.my_collapse_toolbar);
        // The same view-model title goes on the collapsing toolbar and on the activity itself.
        title.setTitle(poiViewModel.getTitle());
        title.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.universcom47lightcondensed));
        setTitle(poiViewModel.getTitle());
        poiViewModel.getPoisDataObservable().observe(this, new Observer<RealmResults<PojoPoi>>() {
            @Override
            public void onChanged(RealmResults<PojoPoi> pojoPois) {
                pagerAdapter.setFragmentPois(pojoPois);
            }
        });


        poiViewModel.getPoiCatDataObservable().observe(this, new Observer<RealmResults<PojoPoiCat>>() {
            @Override
            public void onChanged(RealmResults<PojoPoiCat> pojoPoiCats) {
                // Categories reach the adapter only when there are at least two, so with zero or
                // one category the adapter keeps whatever it already had.
                if (pojoPoiCats.size() > 1) {
                    pagerAdapter.setFragmentCategories(pojoPoiCats);
                }
            }
        });

        poiViewModel.getLocationDataObservable().observe(this, new Observer<RealmResults<PojoLocation>>() {
            @Override
            public void onChanged(RealmResults<PojoLocation> pojoLocations) {
                // A null result is ignored rather than clearing the area data in the adapter.
                if (pojoLocations != null) {
                    pagerAdapter.setFragmentArea(pojoLocations);
                }
            }
        });

        // The offers and dishes observables can be null, and then no observer is attached; if
        // neither one is attached, the header stays locked for the life of the screen.
        if (poiViewModel.getOffersDataObservable() != null)
            poiViewModel.getOffersDataObservable().observe(this, new Observer<List<PojoOffer>>() {
                @Override
                public void onChanged(List<PojoOffer> pojoOffers) {
                    // An empty or null list leaves the header as it is, so a later empty update
                    // does not lock it again.
                    if (pojoOffers != null && pojoOffers.size() > 0)
                        showOffersHeader();
                }
            });

        if (poiViewModel.getDishesDataObservable() != null)
            poiViewModel.getDishesDataObservable().observe(this, new Observer<List<PojoDish>>() {
                @Override
                public void onChanged(List<PojoDish> pojoDishes) {
                    // Only the first dish's start date is used; it sets both the date line and the
                    // weekday in the header title.
                    if (pojoDishes != null && pojoDishes.size() > 0)
                        showDishesHeader(pojoDishes.get(0).getStart_date());
                }
            });

    }

    /**
     * The order matters: the layout must be inflated before lockHeader looks up views, and
     * pagerAdapter must exist before observeData attaches observers that call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_cat);
        lockHeader();
        setBackToolbar();
        setupPager();
        observeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "ShopsCategorieView");
    }

    /**
     * The adapter reports its page count through the listener, and the tabs are shown only when
     * there is more than one page; for example, a size of 3 shows them, while 1 or 0 hides them.
     */
    private void setupPager() {
        pagerAdapter = new FlightInfoPagerAdapter(getSupportFragmentManager(), this);
        ViewPager viewPager = findViewById(R.id.my_viewpager);
        TabLayout tabLayout = findViewById(R.id.my_tabs);
        pagerAdapter.setOnDataChanged(new FlightInfoPagerAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged(int size) {
                if (size <= 1) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selecting a tab moves the pager to that tab's position; unselect and reselect events do
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Undoes lockHeader: expands the app bar with animation, turns off the collapsing title so
     * only the toolbar title shows, and makes the header scroll away and come back with the
     * content.
     */
    private void unlockHeader() {
        final AppBarLayout appbar = findViewById(R.id.my_appbar);
        appbar.setExpanded(true);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.my_collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);


        // A fresh behavior with dragging enabled replaces the disabled one that lockHeader
        // installed; like there, it takes effect only when the params are set back on the view.
        CoordinatorLayout.LayoutParams paramsAppBar = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();

        DisableableAppBarLayoutBehavior disableableAppBarLayoutBehavior = new DisableableAppBarLayoutBehavior();
        disableableAppBarLayoutBehavior.setEnabled(true);
        paramsAppBar.setBehavior(disableableAppBarLayoutBehavior);
        appbar.setLayoutParams(paramsAppBar);
        findViewById(R.id.button_header).setVisibility(View.VISIBLE);
    }

    /**
     * The date is copied into a Calendar to read its weekday; date must be non-null, because
     * Calendar.setTime throws NullPointerException on null.
     */
    private void showDishesHeader(Date date) {
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        unlockHeader();
        ImageView pictureDishes = findViewById(R.id.imageView);
        Drawable updatedDrawable = getResources().getDrawable(R.drawable.img_slider_menu);
        pictureDishes.setImageDrawable(updatedDrawable);

        final TextView title = findViewById(ch.norberen.aklibrary.R.id.title);
        final TextView date_dishes = findViewById(R.id.date);
        date_dishes.setVisibility(View.VISIBLE);
        // The date line stays hidden for offers and is shown only here, formatted with the
        // shop_date_format string.
        date_dishes.setText(DateFormatter.formatDate(current.getTime(), getResources().getString(R.string.shop_date_format)));
        RelativeLayout headerButton = findViewById(R.id.button_header);
        headerButton.setVisibility(View.VISIBLE);

        // The localized weekday name is put into the title_dishes template, and the whole result
        // is uppercased.
        title.setText(String.format(getResources().getString(R.string.title_dishes), LocaleUtils.getDay(current.get(Calendar.DAY_OF_WEEK))).toUpperCase());
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dishesIntent = new Intent(ShopCatActivity.this, ShopsDishesActivity.class);
                startActivity(dishesIntent);
            }
        });

    }
}
