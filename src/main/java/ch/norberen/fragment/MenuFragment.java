/*
 * Side menu fragment for the app's screens. It highlights the entry that matches the hosting
 * activity, places an indicator line beside it, and on a tap starts the target activity and
 * finishes the current one. It also shows the first entry of a weather list from a ViewModel, runs
 * snowflake animations when a preference is on, and drives a wifi button whose state comes from
 * location permission, the current SSID, a scan for the menu SSIDs and a walled-garden check.
 * onCreateView looks up the views, then onActivityCreated wires the listeners, selection, weather
 * and snow. Tapping the wifi button adds an open network if needed, enables it, and waits for a
 * broadcast; after that a dialog offers a barcode scan.
 */
package ch.norberen.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.dialog.list.DialogAction;
import app.dialog.list.MaterialDialog;
import app.util.LocaleUtils;
import app.viewmodel.WeatherRefreshViewModel;

import ch.norberen.data.ApiLoader;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoWeather;
import ch.norberen.gvapp.ExtraAirlineDetailActivity;
import ch.norberen.gvapp.ExtraAirlinesActivity;
import ch.norberen.gvapp.ExtraAvisActivity;
import ch.norberen.gvapp.ExtraConditionActivity;
import ch.norberen.gvapp.ExtraContactsActivity;
import ch.norberen.gvapp.ExtraFacebookActivity;
import ch.norberen.gvapp.ExtrasActivity;
import ch.norberen.gvapp.FlightDetailActivity;
import ch.norberen.gvapp.Gvapp2Activity;
import ch.norberen.gvapp.MainActivity;
import ch.norberen.gvapp.MapActivity;
import ch.norberen.gvapp.MeteoActivity;
import ch.norberen.gvapp.MonZoonWifiActivity;
import ch.norberen.gvapp.NewsActivity;
import ch.norberen.gvapp.NewsDetailActivity;
import ch.norberen.gvapp.ParkingActivity;
import ch.norberen.gvapp.ParkingsCostActivity;
import ch.norberen.gvapp.ShopCatActivity;
import ch.norberen.gvapp.ShopDetailActivity;
import ch.norberen.gvapp.ShopsActivity;
import ch.norberen.gvapp.TransportsActivity;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuFragment extends Fragment {
    private View meteoBox;
    private RelativeLayout flightsMenu;
    private RelativeLayout shopsMenu;
    private RelativeLayout parkingsMenu;
    private RelativeLayout transportationMenu;
    private RelativeLayout mapsMenu;
    private RelativeLayout newsMenu;
    private RelativeLayout extrasMenu;
    private View menuLine;
    /**
     * Item currently drawn in the highlight color. It is null until the first highlightItem call.
     * resetSelectedItemColor and moveLineToSelectedItem read it.
     */
    private RelativeLayout selectedMenuItem = null;
    /**
     * moveLineTo animates only while this is true. While it is false, the line is placed directly
     * even when the caller passes moveTo = true.
     */
    private boolean animationsEnabled = false;
    private LinearLayout wifiConnectView;

    private ImageView meteoImage;
    private TextView meteoTemp;
    /**
     * Created on the first showConnectingDialog call and reused after that. dismissLoadingDialog
     * hides it once the connection succeeds.
     */
    private MaterialDialog loadingDialog;
    private WeatherRefreshViewModel weatherViewModel;
    /**
     * moveLineTo adds this to the item's getTop(), which is measured inside the item's own parent
     * and not from the top of the menu.
     */
    private int contentTopMargin = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // get the margin of the menu content in order to position the line
        LinearLayout menuContent = view.findViewById(R.id.menuContentItems);
        // This cast assumes the container's layout params carry margins. Any other params type
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) menuContent.getLayoutParams();
        contentTopMargin = layoutParams.topMargin;

        menuLine = view.findViewById(R.id.menu_line);

        flightsMenu = view.findViewById(R.id.menuFlights);
        shopsMenu = view.findViewById(R.id.menuShops);
        parkingsMenu = view.findViewById(R.id.menuParkings);
        transportationMenu = view.findViewById(R.id.menuTransportation);
        mapsMenu = view.findViewById(R.id.menuMaps);
        newsMenu = view.findViewById(R.id.menuNews);
        extrasMenu = view.findViewById(R.id.menuExtras);
        wifiConnectView = view.findViewById(R.id.wifi_connect_view);
        meteoBox = view.findViewById(R.id.meteoBox);
        meteoImage = view.findViewById(R.id.meteoImageDay1);
        meteoTemp = view.findViewById(R.id.meteoTemp1);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so every view field used below is already assigned.
        super.onActivityCreated(savedInstanceState);
        // set the listeners for menu clicks with the selection
        setMenuClickListeners();

        // default state
        wifiConnectView.setVisibility(View.GONE);
        // select the current menu item based on the current activity
        selectCurrentMenuItem();

        // The weather observer is tied to this fragment's view lifecycle, so updates stop when the
        // view is destroyed.
        observeWeather();
        // The snowflakes are looked up in the activity's view hierarchy, not in this fragment's
        // view, so the activity layout must contain all six ids.
        updateSnowVisibility();
    }

    /**
     * Asks for location only when a location permission is missing and the device is not on either
     * menu SSID. For example, with permission missing and no SSID it requests permission, while
     * with both permissions granted it checks the connection at once. On grant the permission path
     * also ends in checkInternetConnection. On denial the wifi view keeps the GONE state set in
     * onActivityCreated.
     */
    public void setWifiConnectionButton() {
        if (((ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) &&
                (getCurrentSsid() == null || (!getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_menu)) &&
                        !getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_debug_menu))))) {
            requestLocationPermission();
        } else {
            checkInternetConnection();
        }
    }

    /**
     * Returns the SSID whenever the supplicant's detailed state is anything other than
     * DISCONNECTED, so it also does so while connecting or authenticating. It returns null when
     * detached. Each call queries WifiManager again, so two calls in one condition can see
     * different states.
     */
    public String getCurrentSsid() {
        if (getActivity() != null) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState()) != NetworkInfo.DetailedState.DISCONNECTED)
                return wifiInfo.getSSID();
        }
        return null;
    }

    /**
     * Maps the hosting activity's class to a menu entry and highlights it without animation. An
     * activity not listed here leaves nothing selected, and the line keeps its layout state.
     */
    private void selectCurrentMenuItem() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity || getActivity() instanceof FlightDetailActivity) {
            selectMenuItem(flightsMenu);
        } else if (getActivity() instanceof ShopsActivity
                || getActivity() instanceof ShopDetailActivity
                || getActivity() instanceof ShopCatActivity) {
            selectMenuItem(shopsMenu);
        } else if (getActivity() instanceof ExtrasActivity
                || getActivity() instanceof ExtraFacebookActivity
                || getActivity() instanceof ExtraAirlineDetailActivity
                || getActivity() instanceof ExtraAirlinesActivity
                || getActivity() instanceof ExtraConditionActivity
                || getActivity() instanceof ExtraContactsActivity
                || getActivity() instanceof ExtraAvisActivity
                || getActivity() instanceof MonZoonWifiActivity) {
            selectMenuItem(extrasMenu);
        } else if (getActivity() instanceof MapActivity) {
            selectMenuItem(mapsMenu);
        } else if (getActivity() instanceof ParkingActivity || getActivity() instanceof ParkingsCostActivity) {
            selectMenuItem(parkingsMenu);
        } else if (getActivity() instanceof TransportsActivity) {
            selectMenuItem(transportationMenu);
        } else if (getActivity() instanceof NewsDetailActivity ||
                getActivity() instanceof NewsActivity) {
            selectMenuItem(newsMenu);
        }
    }

    /**
     * Each flake gets its own start offset and period so they do not fall in step. For example,
     * flocon_6 travels from -1000 to 1000 pixels of translationY over 20000 ms.
     */
    private void startSnowAnimation() {
        ImageView flocon_1 = getActivity().findViewById(R.id.flocon_1);
        ImageView flocon_2 = getActivity().findViewById(R.id.flocon_2);
        ImageView flocon_3 = getActivity().findViewById(R.id.flocon_3);
        ImageView flocon_4 = getActivity().findViewById(R.id.flocon_4);
        ImageView flocon_5 = getActivity().findViewById(R.id.flocon_5);
        ImageView flocon_6 = getActivity().findViewById(R.id.flocon_6);

        animateSnowflake(flocon_1, -200, 1000, 7000);
        animateSnowflake(flocon_2, -200, 1000, 6000);
        animateSnowflake(flocon_3, -400, 1000, 8000);
        animateSnowflake(flocon_4, -100, 1000, 5000);
        animateSnowflake(flocon_5, -800, 1000, 15000);
        animateSnowflake(flocon_6, -1000, 1000, 20000);
    }

    /**
     * The old item must be reset before selectedMenuItem is overwritten, because
     * resetSelectedItemColor reads that field. Only direct children are tinted: ImageViews get a
     * color filter and TextViews a text color, while nested views are left as they are.
     */
    private void highlightItem(final RelativeLayout item, boolean moveTo) {
        // reset the color of the selected item
        if (selectedMenuItem != null) {
            resetSelectedItemColor();
        }
        // animate the line
        moveLineTo(item, moveTo);

        selectedMenuItem = item;
        // set the gold color on everything in this item
        int currentColor = Color.parseColor("#ffd200");
        int itemsCount = item.getChildCount();

        for (int i = 0; i < itemsCount; ++i) {
            if (item.getChildAt(i) instanceof ImageView) {
                ((ImageView) item.getChildAt(i)).setColorFilter(currentColor,
                        PorterDuff.Mode.SRC_ATOP);
            } else if (item.getChildAt(i) instanceof TextView) {
                ((TextView) item.getChildAt(i)).setTextColor(currentColor);
            }
        }
    }

    /**
     * Each entry works the same way. If the host is already the target activity, it only closes
     * the sliding menu, which requires the host to expose slidingContent. Otherwise it highlights
     * with animation, starts the target with CLEAR_TOP and finishes the current activity.
     */
    private void setMenuClickListeners() {
        meteoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // The weather box is not a menu item, so neither branch changes the highlight.
                    if (getActivity() instanceof MeteoActivity) {
                        ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                    } else {
                        Intent intentMeteo = new Intent(getActivity(), MeteoActivity.class);
                        // CLEAR_TOP brings an existing copy of the target forward and drops the
                        // activities above it. finish() removes the current screen, so Back does
                        // not return to it.
                        intentMeteo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentMeteo);
                        getActivity().finish();
                    }
                }
            }
        });
        flightsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (getActivity() instanceof MainActivity) {
                        ((Gvapp2Activity) getActivity()).slidingContent.closeMenu();
                    } else {
                        // The highlight moves before the launch so that the new selection is
                        // visible while the next activity starts.
                        highlightItem(flightsMenu, true);
                        Intent intentFlights = new Intent(getActivity(), MainActivity.class);
                        intentFlights.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentFlights);
                        getActivity().finish();
                    }
                }
            }
        });
        shopsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Only ShopsActivity closes the menu here. From ShopDetailActivity or
                    // ShopCatActivity, which also map to this entry, a tap starts ShopsActivity.
                    if (getActivity() instanceof ShopsActivity) {
                        ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                    } else {
                        highlightItem(shopsMenu, true);
                        Intent intentShops = new Intent(getActivity(), ShopsActivity.class);
                        intentShops.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentShops);
                        getActivity().finish();
                    }
                }
            }
        });
        parkingsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // From ParkingsCostActivity, which selectCurrentMenuItem also maps to this
                    // entry, a tap starts ParkingActivity instead of just closing the menu.
                    if (getActivity() instanceof ParkingActivity) {
                        ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                    } else {
                        highlightItem(parkingsMenu, true);
                        Intent intentParkings = new Intent(getActivity(), ParkingActivity.class);
                        intentParkings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentParkings);
                        getActivity().finish();
                    }
                }
            }
        });
        transportationMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TransportsActivity) {
                    ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                } else {
                    highlightItem(transportationMenu, true);
                    Intent intentTransportation = new Intent(getActivity(), TransportsActivity.class);
                    intentTransportation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentTransportation);
                    getActivity().finish();
                }
            }
        });
        newsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From NewsDetailActivity a tap goes back to the NewsActivity list, because only
                // the list activity counts as already there.
                if (getActivity() instanceof NewsActivity) {
                    ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                } else {
                    highlightItem(newsMenu, true);
                    Intent intentNews = new Intent(getActivity(), NewsActivity.class);
                    intentNews.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentNews);
                    getActivity().finish();
                }
            }
        });
        mapsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MapActivity) {
                    ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                } else {
                    highlightItem(mapsMenu, true);
                    Intent intentMaps = new Intent(getActivity(), MapActivity.class);
                    intentMaps.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentMaps);
                    getActivity().finish();
                }
            }
        });
        extrasMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the Extra activities mapped to this entry, only ExtrasActivity itself just
                // closes the menu.
                if (getActivity() instanceof ExtrasActivity) {
                    ((Gvapp2Activity)getActivity()).slidingContent.closeMenu();
                } else {
                    highlightItem(extrasMenu, true);
                    Intent intentExtras = new Intent(getActivity(), ExtrasActivity.class);
                    intentExtras.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentExtras);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The preference key comes from a string resource and defaults to false. When it is off, the
     * flakes are set to GONE, so they are neither drawn nor given layout space.
     */
    private void updateSnowVisibility() {
        if (getActivity() != null && PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(getActivity().getResources().getString(R.string.pref_xmass_activated), false)) {
            startSnowAnimation();
        } else {
            ImageView flocon_1 = getActivity().findViewById(R.id.flocon_1);
            ImageView flocon_2 = getActivity().findViewById(R.id.flocon_2);
            ImageView flocon_3 = getActivity().findViewById(R.id.flocon_3);
            ImageView flocon_4 = getActivity().findViewById(R.id.flocon_4);
            ImageView flocon_5 = getActivity().findViewById(R.id.flocon_5);
            ImageView flocon_6 = getActivity().findViewById(R.id.flocon_6);
            flocon_1.setVisibility(View.GONE);
            flocon_2.setVisibility(View.GONE);
            flocon_3.setVisibility(View.GONE);
            flocon_4.setVisibility(View.GONE);
            flocon_5.setVisibility(View.GONE);
            flocon_6.setVisibility(View.GONE);
        }
    }

    /**
     * The ViewModel is scoped to this fragment through ViewModelProviders.of(this), so it survives
     * configuration changes of the fragment. A null or empty list hides both weather views.
     */
    private void observeWeather() {
        weatherViewModel = ViewModelProviders
                .of(this).get(WeatherRefreshViewModel.class);
        weatherViewModel.getMeteoData().observe(getViewLifecycleOwner(), new Observer<List<PojoWeather>>() {
            @Override
            public void onChanged(@Nullable final List<PojoWeather> weathers) {
                if (weathers != null && weathers.size() > 0) {
                    // This sorts the list held by the LiveData in place, using PojoWeather's own
                    // ordering. Only the element that ends up first is shown.
                    Collections.sort(weathers);
                    if (getActivity() == null) {
                        return;
                    }
                    // runOnUiThread runs the block immediately when already on the UI thread, and
                    // otherwise posts it there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            meteoImage.setVisibility(View.VISIBLE);
                            meteoTemp.setVisibility(View.VISIBLE);
                            int currentColor = Color.parseColor("#FFFFFF");
                            PojoWeather weather = weathers.get(0);
                            TypedArray imgs;
                            Drawable drawable = null;

                            imgs = getActivity().getResources().obtainTypedArray(R.array.ico_meteo);
                            // An img_code past the end of the ico_meteo array leaves drawable
                            // null. For example, with 10 icons and code 12, the image is cleared
                            // but the temperature is still shown.
                            if (weather.getImg_code() < imgs.length()) {
                                drawable = imgs.getDrawable(weather.getImg_code());
                            }
                            // A TypedArray must be recycled after use, and imgs must not be read
                            // after this line.
                            imgs.recycle();
                            meteoImage.setImageDrawable(drawable);
                            meteoImage.setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);
                            // The text is getTemp() concatenated with "°C", so a value of 7 shows
                            // as 7°C.
                            meteoTemp.setText(weather.getTemp() + "°C");
                        }
                    });
                } else {
                    meteoImage.setVisibility(View.GONE);
                    meteoTemp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The line's top margin is contentTopMargin + the item's getTop() +
     * LocaleUtils.getSizeInPixels(25.0f). For example, a margin of 40, a top of 120 and a size of
     * 50 give 210. Before layout, getTop() is 0, so moveLineToSelectedItem can be called later to
     * place the line again with real positions.
     */
    private void moveLineTo(RelativeLayout menuItem, boolean moveTo) {
        boolean shouldMoveTo = moveTo;
        if (!animationsEnabled) {
            shouldMoveTo = false;
        }
        menuLine.setVisibility(View.VISIBLE);
        // calculate the distance between top and the selected item
        final int distance = contentTopMargin + menuItem.getTop() +
                LocaleUtils.getSizeInPixels(getActivity(), 25.0f);
        final ViewGroup.MarginLayoutParams menuLineParams = (ViewGroup.MarginLayoutParams) menuLine.getLayoutParams();
        // if it should be animated:
        if (shouldMoveTo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The animation starts from the line's current getTop() and reaches the target in 200
            // ms. Each frame writes the value into the top margin and sets the params again, which
            // triggers a relayout.
            ValueAnimator animation = ValueAnimator.ofInt(menuLine.getTop(), distance);
            animation.setDuration(200);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    menuLineParams.setMargins(0, value, 0, 0);
                    menuLine.setLayoutParams(menuLineParams);
                }
            });
            animation.start();
        }
        // if not, just move it to the margin top position
        else {
            // setMargins changes the existing params object in place, so requestLayout is needed
            // for the new margin to take effect.
            menuLineParams.setMargins(0, distance, 0, 0);
            menuLine.requestLayout();
        }

    }

    /**
     * Puts the previously selected item back to the default color. The same color is used for the
     * weather icon filter. The null check keeps a first selection from failing.
     */
    private void resetSelectedItemColor() {
        if (selectedMenuItem == null) {
            return;
        }

        int currentColor = Color.parseColor("#FFFFFF");
        int itemsCount = selectedMenuItem.getChildCount();

        for (int i = 0; i < itemsCount; ++i) {
            if (selectedMenuItem.getChildAt(i) instanceof ImageView) {
                ((ImageView) selectedMenuItem.getChildAt(i)).setColorFilter(currentColor,
                        PorterDuff.Mode.SRC_ATOP);
            } else if (selectedMenuItem.getChildAt(i) instanceof TextView) {
                ((TextView) selectedMenuItem.getChildAt(i)).setTextColor(currentColor);
            }
        }
    }

    /**
     * Used only for the initial selection, so the line jumps instead of sliding.
     */
    private void selectMenuItem(RelativeLayout menuItem) {
        this.highlightItem(menuItem, false);
    }

    /**
     * Places the line again next to the selected item without animation, using current layout
     * positions. With no selection, INVISIBLE hides the line but keeps its space.
     */
    public void moveLineToSelectedItem() {
        if (selectedMenuItem != null) {
            moveLineTo(selectedMenuItem, false);
        } else {
            menuLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The walled-garden result is posted to the UI thread before any view is changed. If the
     * fragment has been detached by then, the result is dropped.
     */
    private void checkInternetConnection() {
        GvappDataManager.getInstance().isWalledGardenConnection(new GvappDataManager.InternetCheckCallback() {
            @Override
            public void isWalledGarden(final boolean walledGarden) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateWifiView(walledGarden);
                        }
                    });
                }
            }
        });
    }

    /**
     * walledGarden is the result of checkInternetConnection. Because &&
     * binds tighter than ||, the view is hidden when no menu SSID is in range and the device is
     * either on no network or on a network other than the two compare SSIDs.
     */
    private void updateWifiView(boolean walledGarden) {
        // This is the first scan hit for either menu SSID, or null.
        final ScanResult wifi2connect = findWifiScanResult();

        // Two traced cases: with no current SSID and no scan hit, the view is hidden. With the
        // current SSID equal to wifi_ssid_compare_menu and no scan hit, the code goes on to the
        // connected check.
        if (getCurrentSsid() == null && wifi2connect == null ||
                (getCurrentSsid() != null &&
                        wifi2connect == null &&
                        !getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_compare_menu)) &&
                        !getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_debug)))) {
            wifiConnectView.setVisibility(View.GONE);
            // Not wifi in range
            return;
        }

        final ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the condition below
        // checks for that before reading the type.
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // WIFI connected to one of the compared SSIDs
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && !walledGarden && getCurrentSsid() != null &&
                (getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_compare_menu)) ||
                        getCurrentSsid().contentEquals(getString(R.string.wifi_ssid_debug)))) {
            wifiConnectView.setVisibility(View.VISIBLE);
            // Already connected
            setWifiConnectedState(true);
            // Open the stored MonZoon loader on click
            Gson customGson = GvappDataManager.getInstance().getCustomGson();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // If the stored JSON is missing or decodes to null, the view is shown as connected but
            // its click listener is not replaced, so a listener set by an earlier call stays in
            // place.
            String jsonLoader = preferences.getString("monzoon_wifi_loader", null);
            if (jsonLoader != null) {
                final ApiLoader.MonZoonLoader loader = customGson.fromJson(jsonLoader, ApiLoader.MonZoonLoader.class);
                if (loader != null) {
                    wifiConnectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMonZoonWifi(loader);
                        }
                    });
                }
            }
        } else if (wifi2connect != null) {
            wifiConnectView.setVisibility(View.VISIBLE);
            setWifiConnectedState(false);
            wifiConnectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConnectingDialog(getResources().getString(R.string.connecting_to_wifi), getResources().getString(R.string.connecting_to_wifi_desc));
                    connectToWifi(wifi2connect);
                }
            });
        } else {
            // This is reached, for example, when the device is on a compared SSID behind a walled
            // garden and no menu SSID appears in the scan.
            wifiConnectView.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is registered before the network is enabled, so the connect event cannot be
     * missed. It matches the network's extra info against the quoted SSID. The dialog that follows
     * appears once, because both the receiver and the network callback unregister themselves on
     * their first match.
     */
    private void connectToWifi(final ScanResult result) {
        final String SSID = result.SSID;

        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // Adding and enabling a configuration below needs wifi turned on first.
            wifiManager.setWifiEnabled(true);
        }

        boolean hasConfiguredNetwork = hasConfiguredNetwork(wifiManager, SSID);
        if (!hasConfiguredNetwork) {
            // Add a new network description
            WifiConfiguration wifiConfig = new WifiConfiguration();
            // Configured SSIDs are stored in double quotes, so an SSID of ABC becomes "ABC". The
            // same form is used in the comparisons in hasConfiguredNetwork,
            // enableConfiguredNetwork and the receiver.
            wifiConfig.SSID = String.format("\"%s\"", SSID);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            // KeyMgmt.NONE describes an open network with no key.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // enableConfiguredNetwork finds this entry again by SSID, not by the id that
            // addNetwork returns.
            wifiManager.addNetwork(wifiConfig);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so on registration the
                // receiver also gets the current state. If the device is already on this SSID, it
                // fires at once.
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().contentEquals("\"" + SSID + "\"")) {
                        // The receiver unregisters itself on the first matching event, so later
                        // state changes do not open the dialog again.
                        if (getActivity() != null)
                            getActivity().unregisterReceiver(this);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            showWifiConnectDialog();
                        } else {
                            // From Lollipop on, the dialog waits until a wifi Network is
                            // available, so that the process can be bound to it first.
                            final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            final NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                            connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                public void onAvailable(Network network) {
                                    // Network callbacks are delivered on a ConnectivityManager
                                    // thread, not the UI thread. Unregistering first keeps the
                                    // binding and the dialog to a single run.
                                    connectivityManager.unregisterNetworkCallback(this);
                                    // This binds this process's new connections to the wifi
                                    // network, so app traffic goes over it even when another
                                    // network is the system default.
                                    ConnectivityManager.setProcessDefaultNetwork(network);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showWifiConnectDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        };

        // Registration happens before enableConfiguredNetwork starts the connection, so the
        // connect event is caught.
        getActivity().registerReceiver(wifiReceiver, intentFilter);

        enableConfiguredNetwork(wifiManager, SSID);
    }

    /**
     * Returns false when getConfiguredNetworks gives null or an empty list, which leads
     * connectToWifi to add the network.
     */
    private boolean hasConfiguredNetwork(WifiManager wifiManager, String SSID) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            for (WifiConfiguration configuration : configuredNetworks) {
                if (configuration.SSID != null && configuration.SSID.equals("\"" + SSID + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first matching configuration is used. Disconnecting, enabling with attemptConnect =
     * true and reconnecting makes the device move to this network. With no match nothing happens,
     * and the receiver stays registered.
     */
    private void enableConfiguredNetwork(WifiManager wifiManager, String SSID) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null)
            return;
        for (WifiConfiguration config : configuredNetworks) {
            if (config.SSID != null && config.SSID.equals("\"" + SSID + "\"")) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(config.networkId, true);
                wifiManager.reconnect();
                break;
            }
        }
    }

    /**
     * The first call builds an indeterminate progress dialog. Later calls update only the title
     * and show it again if it is hidden, so the content text stays as it was on the first call.
     */
    private void showConnectingDialog(String connecting_to_wifi, String connecting_to_wifi_desc) {
        if(loadingDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(connecting_to_wifi);
            builder.content(connecting_to_wifi_desc);
            builder.progress(true, 0);
            loadingDialog = builder.show();
        } else {
            loadingDialog.setTitle(connecting_to_wifi);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * The progress dialog is closed first so that only the result dialog is visible. Its negative
     * button leads to the camera permission check and then the scan.
     */
    private void showWifiConnectDialog() {
        dismissLoadingDialog();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.connection_to_wifi_with_title);
        builder.content(R.string.connection_to_wifi_with_desc);
        builder.negativeText(R.string.scanner);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestCameraAndScan();
            }
        });
        builder.autoDismiss(true);
        builder.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The scan starts only after camera permission is granted. Denial does nothing.
     */
    private void requestCameraAndScan() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                startBarcodeScan();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * This is the permission branch of setWifiConnectionButton. On grant it continues exactly like
     * the branch that already had permission.
     */
    private void requestLocationPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                checkInternetConnection();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };
        TedPermission.with(getActivity())
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .check();
    }

    /**
     * The integrator is created with the activity, so the scan result is delivered to the hosting
     * activity, not to this fragment. The scan uses camera id 0.
     */
    private void startBarcodeScan() {
        List<String> formats = new ArrayList<>();
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setDesiredBarcodeFormats(formats);
        integrator.setPrompt(getResources().getString(R.string.prompt_wifi_boarding_scan));
        integrator.setCameraId(0);
        integrator.initiateScan();
    }


    /**
     * Unlike the menu entries, this does not finish the current activity, so Back returns to it.
     */
    private void openMonZoonWifi(ApiLoader.MonZoonLoader loader) {
        Intent intentMonZoon = new Intent(getActivity(), MonZoonWifiActivity.class);
        intentMonZoon.putExtra("info_wifi_loader", loader);
        intentMonZoon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentMonZoon);
    }

    /**
     * Returns the first entry of the last scan whose SSID matches either menu resource.
     * ScanResult.SSID has no quotes. The scan list can be empty or stale, in which case null is
     * returned.
     */
    private ScanResult findWifiScanResult() {
        if (getActivity() == null) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        List<ScanResult> scanList = wifiManager.getScanResults();

        if (scanList != null) {
            for (ScanResult scanResult : scanList) {
                // SSID compare
                if (scanResult.SSID.contentEquals(getResources().getString(R.string.wifi_ssid_menu)) ||
                        scanResult.SSID.contentEquals(getResources().getString(R.string.wifi_ssid_debug_menu))) {
                    return scanResult;
                }
            }
        }
        return null;
    }

    /**
     * The vertical move and the fade run together, restart forever, and use a linear interpolator.
     * For example, -200 to 1000 over 7000 ms moves at about 171 pixels per second. A hardware
     * layer keeps the repeated translation and alpha changes from redrawing the view's content.
     */
    private void animateSnowflake(ImageView snowflake,
                                  int verticalStart, int verticalEnd, int duration) {
        AnimationBuilder animator = ViewAnimator
                .animate(snowflake)
                .translationY(verticalStart, verticalEnd).duration(duration)
                .andAnimate(snowflake)
                .fadeOut()
                .repeatMode(ValueAnimator.RESTART)
                .repeatCount(ValueAnimator.INFINITE)
                .interpolator(new LinearInterpolator());

        animator.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator.start();
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other views that
     * share the same drawable resource.
     */
    private void setWifiConnectedState(boolean connected) {
        ImageView wifiImage = wifiConnectView.findViewById(R.id.wifi_image);
        TextView wifiText = wifiConnectView.findViewById(R.id.text_connect_wifi);

        if (connected) {
            // MULTIPLY blends the icon's pixels with the color resource. The connected state uses
            // green_shops, and the connect state uses white.
            wifiImage.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.green_shops), PorterDuff.Mode.MULTIPLY);
            wifiText.setText(getString(R.string.wifi_connected));
        } else {
            wifiImage.getDrawable().mutate().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.MULTIPLY);
            wifiText.setText(getString(R.string.connect_wifi_menu_title));
        }
    }
}
