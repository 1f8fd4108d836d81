/*
 * Sets up every screen of the app: it wraps each subclass layout in a shared global container,
 * configures the toolbar and sliding menu, and manages a followed-flights area made of a flipping
 * bottom bar and a swipe-up pager of flight cards. Data comes from three FollowedFlightsViewModel
 * LiveData sources (followed flights, current alert, connection state). Observers registered in
 * setupToolbar and setupFollowCards pass it into refreshFollowedFlightsBar and the card adapter.
 * onCreate must have assigned viewModel before a subclass calls setContentView, because wrapping
 * the layout is what registers those observers. The class also plays the GVA100ans fullscreen
 * animation with its overlay, upgrades stored preferences once, and gives analytics a persistent
 * user id.
 */
package ch.norberen.gvapp;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.listeners.EventCallback;
import app.listeners.EventHandler;
import app.listeners.EventNotifier;
import app.livedata.NetworkState;
import flight.ui.FlightCardPagerAdapter;
import app.viewmodel.FollowedFlightsViewModel;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import ch.norberen.aklibrary.AkLibrary;
import ch.norberen.aklibrary.utilities.AkNetworkUtilities;
import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;
import ch.norberen.ui.AkPagerBullets;
import ch.norberen.ui.AkSwipeUpContent;
import ch.norberen.ui.AkViewPager;
import ch.norberen.ui.ViewTweenAccessor;

import app.dialog.list.DialogAction;
import app.dialog.list.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.search.material.library.MaterialSearchView;
import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Common stuff for every Gvapp2Activity
 */

public abstract class Gvapp2Activity extends SlidingMenuActivity {

    /**
     * Assigned in setupToolbar; stays null when the wrapped layout has no my_toolbar view.
     */
    private Toolbar toolbar;
    // Layout for full screen stuff
    private ConstraintLayout fullscreenView;

    /**
     * Null until the first playback. It then holds the animation's untrimmed last frame, so the
     * 100-frame trim is applied only once and not again on each replay.
     */
    private Integer cachedMaxFrame;

    /**
     * The follow-card fields are looked up in setupFollowCards, so they remain null until
     * setContentView has run.
     */
    protected AkViewPager followCardsPager;
    protected View followCardsModal;
    protected FlightCardPagerAdapter followCardsAdapter;
    protected AkPagerBullets followCardsBullets;
    protected AkSwipeUpContent followCardsContainer;
    protected RelativeLayout followedFlightsBarContainer;
    protected ViewFlipper followedFlightsBarFlipper;
    private View noNetworkInfo;

    /**
     * cardsExpanded is true from openFollowCards until closeFollowCards. The flights observer
     * reads it to decide whether an emptied card list must also hide the open container.
     */
    private volatile boolean cardsExpanded = false;
    /**
     * While true, displayFollowedFlightsBar keeps the bar hidden, so refreshes triggered by
     * observers cannot show it behind the open cards. The close-start listener clears it.
     */
    private volatile boolean barSuppressed = false;

    protected FirebaseAnalytics analytics;

    @Override
    public void finish() {
        // The reverse transition mirrors the activity_in / activity_hold pair applied in onCreate.
        super.finish();
        this.overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_reverse);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: fullscreen overlay first, then the open sliding menu,
        // then the open cards, then default behaviour. fullscreenView is non-null only after
        // setContentView.
        if (fullscreenView.getVisibility() == View.VISIBLE) {
            hideGVA100ans();
        } else if (slidingContent.isOpen()) {
            super.onBackPressed();
        } else if(followCardsContainer.isOpen()) {
            // While the adapter shows conditions, back is consumed and does nothing, so the cards
            // stay open.
            if(followCardsAdapter == null || !followCardsAdapter.areConditionsDisplayed()) {
                followCardsContainer.hide();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The library is configured before any preference or data access below.
        AkLibrary.getInstance().setup(getApplicationContext(), false, "gvapp2");

        // A missing version key reads as 0, so both fresh installs and old installs run the
        // upgrade exactly once.
        boolean upgradePreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("pref_shared_preferences_version", 0) < 1;
        if (upgradePreferences) {
            // preference upgrader from version 0 to 1
            // we store the old setting and then trash the entire shared preferences
            boolean isConditionsAccepted = PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).getBoolean("conditions_accepted", false)
                    || this.getSharedPreferences(
                    "GVApp2Preferences", Context.MODE_PRIVATE).getBoolean("conditions_accepted", false);
            // commit() writes synchronously, so the clear is finished before the second edit.
            // Writing version 1 in that edit stops the upgrade from running again. The
            // GVApp2Preferences file itself is not cleared.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).edit().clear().commit();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).edit()
                    .putInt("pref_shared_preferences_version", 1)
                    .putBoolean("conditions_accepted", isConditionsAccepted)
                    .commit();
        }

        // The id is generated once and persisted, so later launches report the same analytics user
        // id.
        String passedInUuid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).getString("pref_savedUUID", null);
        if (passedInUuid == null) {
            passedInUuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).edit().putString("pref_savedUUID", passedInUuid).commit();
        }

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(passedInUuid);

        GvappDataManager.setup(getApplicationContext());
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.activity_in,R.anim.activity_hold);
        // viewModel must be set here, before any subclass setContentView call, because
        // setupToolbar and setupFollowCards observe its LiveData. ViewModelProviders returns the
        // same instance across configuration changes.
        viewModel = ViewModelProviders.of(this).get(FollowedFlightsViewModel.class);
    }

    @Override
    protected void onPause() {
        // The view model and library are paused after the framework pause. On resume they are
        // restarted before super.onResume, the reverse order.
        super.onPause();
        viewModel.onPause();
        AkLibrary.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        AkLibrary.getInstance().onResume();
        viewModel.onResume();
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Cancels the animation and empties the overlay container filled by showGva100Overlay, so the
     * next playback does not stack a second overlay.
     */
    public void hideGVA100ans() {
        LottieAnimationView video = fullscreenView.findViewById(R.id.full_view_animation);
        video.cancelAnimation();
        ((ViewGroup) fullscreenView.findViewById(R.id.gva100ans_container)).removeAllViews();
        fullscreenView.setVisibility(View.GONE);
    }

    /**
     * Shows the fullscreen layer and plays the Lottie animation. When it ends, showGva100Overlay
     * inflates the overlay into gva100ans_container.
     */
    public void playTransitionAnnimation() {
        analytics.logEvent("v_100GVA_screen", null);
        fullscreenView.setVisibility(View.VISIBLE);
        final LottieAnimationView video = fullscreenView.findViewById(R.id.full_view_animation);
        // Example: a max frame of 300.7 is cached as 300 and the animation is capped at frame 200.
        // Later calls skip this block, so the cap is not lowered again to 100.
        if (cachedMaxFrame == null) {
            cachedMaxFrame = (int) video.getMaxFrame();
            video.setMaxFrame(cachedMaxFrame - 100);
        }

        // Each callback removes all listeners, so every playback has exactly one listener attached
        // and the overlay is added at most once per play.
        video.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                showGva100Overlay((ViewGroup) fullscreenView.findViewById(R.id.gva100ans_container));
                video.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                video.removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                video.removeAllAnimatorListeners();
            }
        });

        video.playAnimation();
    }

    /**
     * Hides the bar when the flipper is empty or the cards are open. Otherwise it colours the
     * container like the first child and starts flipping only when there is something to rotate.
     */
    public void displayFollowedFlightsBar(boolean networkAvailable) {
        int childCount = followedFlightsBarFlipper.getChildCount();
        if(childCount <= 0 || barSuppressed) {
            followedFlightsBarContainer.setVisibility(View.GONE);
        }
        else {
            // Copying the first item's solid colour fills the container's area around the items. A
            // background that is not a ColorDrawable falls back to no_network_gray.
            Drawable viewBackground = followedFlightsBarFlipper.getChildAt(0).getBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && viewBackground instanceof ColorDrawable) {
                followedFlightsBarContainer.setBackgroundColor(((ColorDrawable) viewBackground).getColor());
            } else {
                followedFlightsBarContainer.setBackgroundColor(getResources().getColor(R.color.no_network_gray));
            }
            followedFlightsBarContainer.setVisibility(View.VISIBLE);
            // Example: an alert plus one flight gives 2 children and, when online, flips every
            // 5000 ms, the interval set in setupFollowCards. A single item, or offline mode, stops
            // flipping.
            if (childCount > 1 && networkAvailable) {
                followedFlightsBarFlipper.startFlipping();
            } else {
                followedFlightsBarFlipper.stopFlipping();
            }
        }
    }

    protected FollowedFlightsViewModel viewModel;
    /**
     * Rebuilds the bar from scratch on every call. Offline, it holds exactly one no-network item.
     * Online, it holds an optional alert item first, then one item per flight in list order.
     * Example: 2 flights plus an alert gives 3 children. flights must be non-null when
     * networkAvailable is true. synchronized keeps two refreshes from interleaving their removals
     * and additions.
     */
    protected synchronized void refreshFollowedFlightsBar(List<PojoFlight> flights, ApiLoader.AlertLoader alert, boolean networkAvailable) {
        // Removing index 0 repeatedly clears every child, including the one currently displayed.
        while(followedFlightsBarFlipper.getChildCount() > 0) {
            followedFlightsBarFlipper.removeViewAt(0);
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Offline mode also reveals the separate noNetworkInfo view. Online mode hides it again.
        if(!networkAvailable) {
            // displays an error message
            noNetworkInfo.setVisibility(View.VISIBLE);
            View view = layoutInflater.inflate(R.layout.follow_flight_bar_no_network, null);
            followedFlightsBarFlipper.addView(view);
        }
        else {
            noNetworkInfo.setVisibility(View.GONE);
            if (alert != null) {
                View view = layoutInflater.inflate(R.layout.follow_flight_bar_alert, null);

                TextView followedFlightsBarAlertLabel = view.findViewById(R.id.followedFlightsBarAlertLabel);
                followedFlightsBarAlertLabel.setText(alert.titre);

                followedFlightsBarFlipper.addView(view);
            }

            for (int i = 0 ; i < flights.size() ; i++) {
                View view = layoutInflater.inflate(R.layout.follow_flight_bar_item, null);

                PojoFlight flight = flights.get(i);

                RelativeLayout followFlightBarItem = view.findViewById(R.id.followFlightBarItem);
                ImageView followedFlightsBarIcoDeparture = view.findViewById(R.id.followedFlightsBarIcoDeparture);
                ImageView followedFlightsBarIcoArrival = view.findViewById(R.id.followedFlightsBarIcoArrival);
                TextView followedFlightsBarInfo = view.findViewById(R.id.followedFlightsBarInfo);
                TextView followedFlightsBarFlightCodes = view.findViewById(R.id.followedFlightsBarFlightCodes);
                TextView followedFlightsBarStatus = view.findViewById(R.id.followedFlightsBarStatus);

                // Exactly one of the departure and arrival icons is visible, chosen by the
                // flight's departure flag.
                if(flight.getDeparture_bool()) {
                    followedFlightsBarIcoDeparture.setVisibility(View.VISIBLE);
                    followedFlightsBarIcoArrival.setVisibility(View.GONE);
                }
                else {
                    followedFlightsBarIcoDeparture.setVisibility(View.GONE);
                    followedFlightsBarIcoArrival.setVisibility(View.VISIBLE);
                }
                // getAirport_city() must be non-null, since toUpperCase is called on it directly.
                followedFlightsBarInfo.setText(flight.getAirport_city().toUpperCase());
                followedFlightsBarFlightCodes.setText(flight.getDisplayed_flight_identity());
                followFlightBarItem.setBackgroundColor(flight.getStatusColor(this));
                followedFlightsBarStatus.setText(flight.getFlightStatusText(this));

                followedFlightsBarFlipper.addView(view);
            }
        }
        // Visibility, background colour and flipping are applied only after all children exist,
        // because they depend on the child count and the first child.
        displayFollowedFlightsBar(networkAvailable);
    }

    /**
     * Example: screenName "home" logs event "v_home" and sets the current screen to "home" for the
     * given activity.
     */
    protected void sendCurrentScreenToFirebaseAnalytics(Activity activity, String screenName) {
        analytics.logEvent("v_" + screenName, null);
        analytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Turns the navigation button into a back button. It must run after setContentView, because it
     * replaces the hamburger click listener installed in setupToolbar.
     */
    protected void setBackToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Inflates the resource without a parent and hands it to setContentView(View), so layouts
     * given by id are also wrapped in the global container.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View contentView = layoutInflater.inflate(layoutResID, null);

        this.setContentView(contentView);
    }

    /**
     * title and content are string resource ids. The OK callback is empty, and the dialog is
     * cancelable, so tapping outside also closes it.
     */
    public void setErrorFollowDialog(int title, int content) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(title);
        dialogBuilder.content(content);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        });
        dialogBuilder.cancelable(true);
        dialogBuilder.backgroundColorRes(android.R.color.white);
        dialogBuilder.titleColorRes(android.R.color.black);
        dialogBuilder.contentColorRes(android.R.color.black);
        dialogBuilder.show();
    }

    /**
     * Prepares the optional toolbar and search view, then always sets up the follow cards and the
     * alert observer, even for layouts without a toolbar.
     */
    private void setupToolbar() {
        // some layouts have no toolbar
        toolbar = findViewById(R.id.my_toolbar);
        if (toolbar != null) {
            final MaterialSearchView searchView = findViewById(R.id.search_view);
            // From Lollipop on, the toolbar and search view grow by the status-bar height and pad
            // their top by the same amount, so their content sits below the status bar. Example: a
            // 168 px bar with a 72 px status bar becomes 240 px tall with 72 px top padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(searchView != null) {
                    ViewGroup.LayoutParams searchViewLayoutParams = searchView.getLayoutParams();
                    searchViewLayoutParams.height = (int) getResources().getDimension(R.dimen.navigation_bar_height) + (AkSwipeUpContent.getStatusBarHeight(this));
                    searchView.setLayoutParams(searchViewLayoutParams);
                    searchView.setPadding(0, AkSwipeUpContent.getStatusBarHeight(this), 0, 0);
                }

                ViewGroup.LayoutParams toolbarLayoutParams = toolbar.getLayoutParams();
                toolbarLayoutParams.height = (int) getResources().getDimension(R.dimen.navigation_bar_height) + (AkSwipeUpContent.getStatusBarHeight(this));
                toolbar.setLayoutParams(toolbarLayoutParams);
                toolbar.setPadding(0, AkSwipeUpContent.getStatusBarHeight(this), 0, 0);
            }

            // After setSupportActionBar, getSupportActionBar() returns the bar built from this
            // toolbar, so the unchecked calls below do not see null.
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(R.drawable.actionbar_hamburger);
            // The hamburger toggles the sliding menu. When opening it, the soft keyboard is hidden
            // using the clicked view's window token.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (slidingContent.isOpen()) {
                        slidingContent.closeMenu();
                    } else {
                        slidingContent.openMenu();

                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
            });
            // Only the first TextView child, taken to be the title, gets the transition name and
            // the condensed font. break stops the search there.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textView.setTransitionName("title_transition");
                    }
                    textView.setTypeface(ResourcesCompat.getFont(this, R.font.universcom47lightcondensed));
                    break;
                }
            }
        }

        setupFollowCards();

        // this is the global listener for Alerts we always listen on this one
        // it will update the alerts in the carrousel
        viewModel.getAlertObservable().observe(this, new Observer<ApiLoader.AlertLoader>() {
            @Override
            public void onChanged(ApiLoader.AlertLoader alert) {
                List<PojoFlight> flights = new ArrayList<>();
                Boolean networkAvailable = true;

                if(viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null) {
                    networkAvailable = viewModel.getConnectionInfo().getValue().getIsConnected();
                }
                if (viewModel.getFollowedFlightListObservable() != null && viewModel.getFollowedFlightListObservable().getValue() != null) {
                    flights = viewModel.getFollowedFlightListObservable().getValue();
                }
                // A null alert removes the alert card and a non-null one shows it. Bullets are
                // refreshed in both cases because the page count changes.
                if (alert == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followCardsAdapter.hideAlertCard();
                            followCardsBullets.refreshBullets();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            followCardsAdapter.showAlertCard(alert);
                            followCardsBullets.refreshBullets();
                        }
                    });
                }

                // The bar is rebuilt after every alert change, including null, so a removed alert
                // also disappears from the bar.
                Gvapp2Activity.this.refreshFollowedFlightsBar(flights, alert, networkAvailable);
            }
        });
    }

    /**
     * With more than one card, the adapter switches to zoom mode 0 and the bullets are shown. With
     * a single card, bullets are hidden and the container is disabled; closeFollowCards enables it
     * again.
     */
    private void openFollowCards() {
        if(followCardsAdapter.getCount() > 1) {
            followCardsAdapter.setZoomMode(0);
            followCardsBullets.setVisibility(View.VISIBLE);
        }
        else {
            followCardsBullets.setVisibility(View.GONE);
            followCardsContainer.disable();
        }
        // Setting barSuppressed keeps later observer refreshes from re-showing the bar while the
        // cards are open.
        followedFlightsBarContainer.setVisibility(View.GONE);
        barSuppressed = true;
        followCardsModal.setVisibility(View.VISIBLE);
        followCardsModal.setAlpha(0);

        // The modal starts at alpha 0 and tweens over 0.5 s toward the target 80.0f, as
        // ViewTweenAccessor interprets that value.
        Tween.to(followCardsModal, ViewTweenAccessor.ALPHA, 0.5f)
                .target(80.0f)
                .ease(aurelienribon.tweenengine.equations.Cubic.OUT).start(tweenManager);
        cardsExpanded = true;
    }

    /**
     * Looks up the follow-card views, links the pager, adapter and bullets, installs the open and
     * close listeners, and registers the flights and connectivity observers.
     */
    private void setupFollowCards() {
        followCardsPager = findViewById(R.id.followCardsPager);
        // ViewPager keeps up to 5 pages on each side of the current one alive, so swiping between
        // cards does not recreate their fragments.
        this.followCardsPager.setOffscreenPageLimit(5);
        followedFlightsBarContainer = findViewById(R.id.followedFlightsBarContainer);
        followedFlightsBarFlipper = findViewById(R.id.followedFlightsBarFlipper);
        noNetworkInfo = findViewById(R.id.no_network_info);

        followedFlightsBarFlipper.setFlipInterval(5000);
        followedFlightsBarFlipper.setInAnimation(this, R.anim.follow_bar_in);
        followedFlightsBarFlipper.setOutAnimation(this, R.anim.follow_bar_out);

        followCardsModal = findViewById(R.id.followCardsModal);

        this.followCardsAdapter = new FlightCardPagerAdapter(getSupportFragmentManager(), tweenManager);
        this.followCardsPager.setAdapter(this.followCardsAdapter);

        this.followCardsBullets = findViewById(R.id.followCardsBullets);
        this.followCardsBullets.setViewPager(this.followCardsPager);

        this.followCardsContainer = findViewById(R.id.followCardsContainer);
        this.followCardsContainer.setTweenManager(tweenManager);
        // Tapping the tab or the bar opens the cards only when they are closed and there is at
        // least one card.
        this.followCardsContainer.setOnTabClickListener(new EventNotifier() {
            @Override
            public void onEvent() {
                if (!followCardsContainer.isOpen() && Gvapp2Activity.this.followCardsAdapter.getCount() > 0) {
                    followCardsContainer.show();
                }
            }
        });
        followedFlightsBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!followCardsContainer.isOpen() && Gvapp2Activity.this.followCardsAdapter.getCount() > 0) {
                    followCardsContainer.show();
                }
            }
        });
        // Opening by any means forces zoom mode 1 before openFollowCards, which may switch to mode
        // 0 when there are several cards.
        this.followCardsContainer.setOnOpenStartListener(new EventHandler() {
            @Override
            public void onEvent() {
                if (followCardsAdapter.getZoomMode() != 1) {
                    followCardsAdapter.setZoomMode(1, false, true);
                }
                openFollowCards();
            }
        });
        // A touch-driven open sets zoom mode 1 immediately, without the open bookkeeping; the
        // open-start listener still performs that.
        this.followCardsContainer.setOnTouchOpenStartListener(new EventHandler() {
            @Override
            public void onEvent() {
                followCardsAdapter.setZoomMode(1, false, true);
            }
        });
        // Closing lifts the suppression before redisplaying the bar, using the last known
        // connectivity and defaulting to connected when none is known.
        this.followCardsContainer.setOnCloseStartListener(new EventCallback() {
            @Override
            public void onEvent() {
                closeFollowCards();
                barSuppressed = false;
                if(viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null) {
                    displayFollowedFlightsBar(viewModel.getConnectionInfo().getValue().getIsConnected());
                } else {
                    displayFollowedFlightsBar(true);
                }
            }
        });
        // Card animations run only while the container is fully open. The close-end listener stops
        // them and restores all items.
        this.followCardsContainer.setOnOpenEndListener(new EventHandler() {
            @Override
            public void onEvent() {
                followCardsAdapter.startFlightCardAnimations();
            }
        });
        this.followCardsContainer.setOnCloseEndListener(new EventCallback() {
            @Override
            public void onEvent() {
                followCardsAdapter.stopFlightCardAnimations();
                followCardsAdapter.showAllItems();
            }
        });
        // Opening a card from a thumbnail locks the container and hides the bullets. The
        // fragment-removed listener below undoes both.
        this.followCardsAdapter.setOnThumbnailClickListener(new FlightCardPagerAdapter.OnThumbnailClickListener() {
            @Override
            public void onClick(int page) {
                followCardsContainer.disable();
                followCardsBullets.setVisibility(View.GONE);
            }
        });
        this.followCardsAdapter.setOnFragmentRemovedListener(new FlightCardPagerAdapter.OnFragmentRemovedListener() {
            @Override
            public void onFragmentRemoved() {
                followCardsPager.setAllowPageSwitch(true);
                followCardsAdapter.showAllItems();
                followCardsContainer.enable();
                // Bullets come back as openFollowCards shows them: only for more than one card.
                followCardsBullets.setVisibility(followCardsAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The page-change listener is a no-op, so page changes trigger nothing beyond the bullets'
        // own handling.
        this.followCardsBullets.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // A null flight list is ignored. Otherwise the bar, adapter and bullets are rebuilt with
        // the current alert and connectivity, again defaulting to connected.
        viewModel.getFollowedFlightListObservable().observe(this, new Observer<List<PojoFlight>>() {
            @Override
            public void onChanged(List<PojoFlight> pojoFlights) {
                if (pojoFlights != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Boolean networkAvailable = true;
                            if(viewModel.getConnectionInfo() != null && viewModel.getConnectionInfo().getValue() != null) {
                                networkAvailable = viewModel.getConnectionInfo().getValue().getIsConnected();
                            }
                            ApiLoader.AlertLoader alert = null;
                            if (viewModel.getAlertObservable() != null) {
                                alert = viewModel.getAlertObservable().getValue();
                            }
                            refreshFollowedFlightsBar(pojoFlights, alert, networkAvailable);

                            followCardsAdapter.setFlights(pojoFlights);
                            followCardsBullets.refreshBullets();

                            // An empty list disables the container. If the cards are currently
                            // expanded, it also hides them, so an empty pager is never left open.
                            if(followCardsAdapter.getCount()==0) {
                                followCardsContainer.disable();
                                if(cardsExpanded) {
                                    followCardsContainer.hide();
                                }
                            }
                        }
                    });
                }
            }
        });

        // A null state is ignored. Otherwise the bar is rebuilt from the latest flights (empty if
        // unknown) and alert, using the new connectivity.
        viewModel.getConnectionInfo().observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged(NetworkState networkState) {
                if(networkState == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<PojoFlight> flights = new ArrayList<>();
                        ApiLoader.AlertLoader alert = null;
                        if (viewModel.getFollowedFlightListObservable() != null && viewModel.getFollowedFlightListObservable().getValue() != null) {
                            flights = viewModel.getFollowedFlightListObservable().getValue();
                        }
                        if (viewModel.getAlertObservable() != null) {
                            alert = viewModel.getAlertObservable().getValue();
                        }
                        refreshFollowedFlightsBar(flights, alert, networkState.getIsConnected());
                        followCardsBullets.refreshBullets();
                    }
                });
            }
        });
    }

    /**
     * Places the subclass view at index 0 of mainContent at full size, installs the global
     * container, then runs setupToolbar. So every id looked up there must exist in the combined
     * hierarchy, and viewModel must already be set.
     */
    @Override
    public void setContentView(View contentView) {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View globalContainer = layoutInflater.inflate(R.layout.global_container, null);

        final ViewGroup mainContent = globalContainer.findViewById(R.id.mainContent);
        mainContent.addView(contentView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(globalContainer);

        // fullscreenView is resolved only here, so onBackPressed and the GVA100ans methods require
        // setContentView to have run.
        fullscreenView = globalContainer.findViewById(R.id.gva100_fullscreen_view);
        setupToolbar();
    }

    /**
     * Restores zoom mode 1, re-enables paging and the container (both may have been locked by a
     * thumbnail click or a single card), then fades the modal to 0 and sets it GONE in the tween
     * callback.
     */
    private void closeFollowCards() {
        if(followCardsAdapter.getZoomMode() != 1) {
            followCardsAdapter.setZoomMode(1);
        }
        followCardsPager.setAllowPageSwitch(true);
        followCardsContainer.enable();

        cardsExpanded = false;
        Tween closeTween = Tween.to(followCardsModal, ViewTweenAccessor.ALPHA, 0.5f)
                .target(0.0f)
                .ease(aurelienribon.tweenengine.equations.Cubic.OUT);
        closeTween.start(tweenManager);
        closeTween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                followCardsModal.setVisibility(View.GONE);
            }
        });
    }


    private void showGva100Overlay(ViewGroup videoContent) {
        // With a root given, inflate attaches the layout to videoContent and returns that root, so
        // mainContent, and with it the fade and padding, refer to the container itself.
        View mainContent = this.getLayoutInflater().inflate(R.layout.view_gva100, videoContent);
        final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in_fast);
        animation.setDuration(500);
        mainContent.startAnimation(animation);

        // From Lollipop on, a top padding equal to the status-bar height keeps the overlay's back
        // button below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainContent.setPadding(0, AkSwipeUpContent.getStatusBarHeight(this), 0, 0);
        }
        ImageButton btnBack = mainContent.findViewById(R.id.backButton);
        btnBack.setOnClickListener(v -> hideGVA100ans());
        ((Button) mainContent.findViewById(R.id.button_scan_book)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("c_100GVA_scan",null);
                // Scanning needs Android N or later and an available network. Each unmet condition
                // shows its own dismissible dialog instead of starting ARActivity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Gvapp2Activity.this);
                    builder.setMessage(getResources().getString(R.string.android_version_needed));
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            getResources().getString(R.string.ok),
                            (dialog, id) -> dialog.dismiss());
                    runOnUiThread(builder::show);
                } else if (AkNetworkUtilities.isNetworkAvailable(Gvapp2Activity.this)) {
                    Intent intent = new Intent(Gvapp2Activity.this, ARActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder
                            builder = new AlertDialog.Builder(Gvapp2Activity.this);
                    builder.setMessage(getResources().getString(R.string.internet_needed));
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            getResources().getString(R.string.ok),
                            (dialog, id) -> dialog.dismiss());
                    runOnUiThread(builder::show);
                }
            }
        });
    }
}
