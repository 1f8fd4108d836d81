/*
 * Drives the shops, place-detail, favourites, offers, dishes and news screens under Robolectric
 * against a local server that TestNetwork starts before each test and stops after it. Each test
 * launches an activity through launch. It then waits with TestNetwork.await or settle until the
 * server's replies reach the views, and only then reads texts or clicks. Most tests first call
 * openShops, whose opening refresh brings in the places that later screens in the same test read;
 * the news tests skip it. Screens started by a click are checked through the shadow's next started
 * intent, and rowWith finds the row to tap inside a list.
 */
package ch.norberen.gvapp;

import static ch.norberen.gvapp.FlightsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.search.material.library.MaterialSearchView;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.pojo.PojoDish;
import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import ch.norberen.fragment.PoiBaseFragment;
import ch.norberen.fragment.PoiCategoriesFragment;
import ch.norberen.fragment.PoiShopsFragment;
import ch.norberen.fragment.PoiZonesFragment;
import ch.norberen.ui.carousel.CarouselView;
import flight.ui.FlightInfoPagerAdapter;
import io.realm.Realm;

/** J13–J17: the shops home, category listings, place detail, favourites/offers/dishes and news. */
@RunWith(RobolectricTestRunner.class)
public class ShopsJobsTest {

    /**
     * Set before each test and used as the Context for every Intent and for the default shared
     * preferences that hold favourites.
     */
    private Application app;

    /**
     * Sets app first because TestNetwork.start takes it, so each test gets a running server before
     * it launches any screen.
     */
    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
    }

    /**
     * JUnit runs this after each test even when the test fails, so the server started in
     * startServer is stopped every time.
     */
    @After
    public void stopServer() {
        TestNetwork.stop();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views exist and its first requests are sent before the instance is returned, typed by the
     * class given.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shops home once the server's places are in: it refreshes them when it opens. */
    private ShopsActivity openShops() throws InterruptedException {
        ShopsActivity shops = launch(ShopsActivity.class, new Intent(app, ShopsActivity.class));
        ViewGroup grid = shops.findViewById(R.id.grid_container);
        // Five tiles are the four categories plus the favourites tile, as the expected texts in
        // shopsHomeShowsNewsTilesAndFavourites show; if await gives up first the assertion fails.
        assertTrue(TestNetwork.await(() -> grid.getChildCount() == 5));
        return shops;
    }

    /** Lets the screen's requests to the local server come back: three seconds of main-looper turns. */
    private static void settle() throws InterruptedException {
        // Each turn runs whatever is queued on the main looper, then sleeps so replies from the
        // server thread can post new work for the next turn; unlike await it checks no condition
        // and always takes the full time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The place id travels as the arg_poi_id extra, and settle runs after launch so the detail's
     * requests have come back before the caller reads its views.
     */
    private ShopDetailActivity openPlace(int id) throws InterruptedException {
        ShopDetailActivity detail = launch(ShopDetailActivity.class, new Intent(app, ShopDetailActivity.class).putExtra("arg_poi_id", id));
        settle();
        return detail;
    }

    /**
     * Walks down from view, at each level taking the first child whose texts contain text, and
     * stops at a child of a RecyclerView, which is the row itself, or at a view that is no
     * ViewGroup. It returns null as soon as no child at a level holds the text. With a
     * RecyclerView of two rows and text "Drive Rentals", the first pass picks the second row,
     * whose parent is the RecyclerView, and that row is returned.
     */
    private static View rowWith(View view, String text) {
        while (view instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
            View found = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) {
                if (texts(((ViewGroup) view).getChildAt(i)).contains(text)) {
                    found = ((ViewGroup) view).getChildAt(i);
                }
            }
            if (found == null) {
                return null;
            }
            view = found;
        }
        return view;
    }

    /**
     * Works only for explicit intents, since an implicit intent has no component and getComponent
     * returns null for it.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** J13: news carousel, category tiles with counts, the favourites tile. */
    @Test
    public void shopsHomeShowsNewsTilesAndFavourites() throws Exception {
        ShopsActivity shops = openShops();
        // texts yields each tile's count before its label, in grid order; favourites shows 0
        // because nothing is marked yet in this test.
        assertEquals(List.of("3", "Shops", "2", "Restaurants", "1", "Car rental", "4", "Services", "0", "Favourites"),
                texts(shops.findViewById(R.id.grid_container)));

        // The news come in by their own request, which may end after the tiles'.
        CarouselView carousel = shops.findViewById(R.id.carouselView);
        assertTrue(TestNetwork.await(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 2));
        View page = carousel.getChildAt(0);
        assertTrue(texts(page).contains("Book week"));
        // A tap on the first carousel page opens the news detail with that news item's id passed
        // as a string extra, 3 for Book week.
        page.performClick();
        Intent news = shadowOf(shops).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), target(news));
        assertEquals("3", news.getStringExtra("id"));

        ViewGroup grid = shops.findViewById(R.id.grid_container);
        // Child 4 is the fifth tile, the favourites one, and its click goes through its
        // main_button rather than the tile itself.
        grid.getChildAt(4).findViewById(R.id.main_button).performClick();
        assertEquals(ShopFavouriteActivity.class.getName(), target(shadowOf(shops).getNextStartedActivity()));
    }

    /** J13: the search suggests the places matching the typed text, none for no match, and opens one. */
    @Test
    public void searchSuggestsMatchingPlaces() throws Exception {
        ShopsActivity shops = openShops();
        // Clicking the search action opens the search view, which must be open before its field
        // takes text.
        shops.findViewById(R.id.action_search).performClick();
        MaterialSearchView search = shops.findViewById(R.id.search_view_custom);
        assertTrue(search.isSearchOpen());
        EditText field = shops.findViewById(R.id.searchTextView);
        RecyclerView suggestions = search.getRecyclerSuggestion();

        // "day" matches the descriptions of both places, not their names, so two suggestions come
        // back; texts lists each row's name and then its description.
        field.setText("day");
        assertTrue(TestNetwork.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2));
        // Once the count is reached, settle lets the rows bind their texts before they are read.
        settle();
        assertEquals(List.of("Garden Bistro", "Warm dishes all day.", "Drive Rentals", "Cars by the day."), texts(suggestions));

        // Tapping a suggestion starts the detail with the place's id, 14 for Drive Rentals.
        rowWith(suggestions, "Drive Rentals").performClick();
        Intent detail = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), target(detail));
        assertEquals(14, detail.getIntExtra("arg_poi_id", -1));

        // Text that matches nothing empties the same adapter, which is already set at this point,
        // so no null check is needed.
        field.setText("zzz");
        assertTrue(TestNetwork.await(() -> suggestions.getAdapter().getItemCount() == 0));
    }

    /** J14: a category's listing has Shops, Categories and Zones tabs and a header for today's offers. */
    @Test
    public void categoryListingHasTabsAndOffersHeader() throws Exception {
        ShopsActivity shops = openShops();
        ((ViewGroup) shops.findViewById(R.id.grid_container)).getChildAt(0).findViewById(R.id.main_button).performClick();
        Intent intent = shadowOf(shops).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("shop_id_cat", -1));
        assertEquals("shops", intent.getStringExtra("shop_type_cat"));

        ShopCatActivity listing = launch(ShopCatActivity.class, intent);
        TabLayout tabs = listing.findViewById(R.id.my_tabs);
        // The tabs appear only once the listing's data is in, so their count is awaited rather
        // than read at once.
        assertTrue(TestNetwork.await(() -> tabs.getTabCount() == 3));
        assertEquals("Shops", tabs.getTabAt(0).getText().toString());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
        assertEquals("Zones", tabs.getTabAt(2).getText().toString());
        ViewPager pager = listing.findViewById(R.id.my_viewpager);
        settle();
        // By default the pager keeps the current page and its neighbour, so rows from both the
        // Shops and the Categories page show up in its texts.
        List<String> shown = texts(pager);
        assertTrue(shown.toString(), shown.containsAll(List.of("Gift Shop", "Newsstand", "Books and news", "Gifts")));

        // Moving to the Zones page makes the pager create it, and the last child in the pager is
        // then taken as that page.
        pager.setCurrentItem(2);
        settle();
        View publicZone = rowWith(pager.getChildAt(pager.getChildCount() - 1), "Public zone");
        // The zone row is expected to show a 1 among its texts.
        assertTrue(texts(publicZone).contains("1"));
        publicZone.performClick();
        // A zone tap passes the zone's type and keeps the category id of the listing it came from.
        Intent zone = shadowOf(listing).getNextStartedActivity();
        assertEquals("L", zone.getStringExtra("shop_zone_type"));
        assertEquals(1, zone.getIntExtra("shop_id_cat", -1));

        // The header title lives in the library's layout, hence that library's R class; for the
        // shops category it names today's offers.
        assertEquals("Offers of the day", ((TextView) listing.findViewById(ch.norberen.aklibrary.R.id.title)).getText().toString());
        listing.findViewById(R.id.button_header).performClick();
        assertEquals(ShopsOffersActivity.class.getName(), target(shadowOf(listing).getNextStartedActivity()));
    }

    /** J14: each listing page whose view is rebuilt, its fragment kept, shows its rows again. */
    @Test
    public void listingPagesShowTheirRowsAgainWhenTheirViewsAreRebuilt() throws Exception {
        // Called only so the places get loaded; the home screen itself is not used again.
        openShops();
        ShopCatActivity listing = launch(ShopCatActivity.class, new Intent(app, ShopCatActivity.class)
                .putExtra("shop_id_cat", 1).putExtra("shop_type_cat", "shops"));
        TabLayout tabs = listing.findViewById(R.id.my_tabs);
        assertTrue(TestNetwork.await(() -> tabs.getTabCount() == 3));
        ((ViewPager) listing.findViewById(R.id.my_viewpager)).setOffscreenPageLimit(2);
        settle();

        FragmentManager fragments = listing.getSupportFragmentManager();
        int pages = 0;
        for (Fragment page : fragments.getFragments()) {
            if (page instanceof PoiBaseFragment) {
                // Detach destroys a fragment's view but keeps the fragment, and attach builds a
                // new view; commitNow applies each step at once so attach sees the detach done.
                fragments.beginTransaction().detach(page).commitNow();
                fragments.beginTransaction().attach(page).commitNow();
                // Idling runs any work the new view posts to fill its list before the adapter is
                // checked.
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView rows = page.getView().findViewById(R.id.shoplist_scrollableview);
                assertTrue(page.toString(), rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
                pages++;
            }
        }
        // Counting three pages shows the loop really reached Shops, Categories and Zones instead
        // of passing with none.
        assertEquals(3, pages);
    }

    /** J14: restaurants get the dishes header and no Categories tab; a one-page listing hides tabs and header. */
    @Test
    public void listingHeaderAndTabsFollowTheCategory() throws Exception {
        openShops();
        ShopCatActivity restaurants = launch(ShopCatActivity.class, new Intent(app, ShopCatActivity.class)
                .putExtra("shop_id_cat", 2).putExtra("shop_type_cat", "restaurants"));
        TabLayout tabs = restaurants.findViewById(R.id.my_tabs);
        // Restaurants get two tabs, and Zones sits at index 1 because no Categories tab comes
        // between.
        assertTrue(TestNetwork.await(() -> tabs.getTabCount() == 2));
        assertEquals("Zones", tabs.getTabAt(1).getText().toString());
        String title = ((TextView) restaurants.findViewById(ch.norberen.aklibrary.R.id.title)).getText().toString();
        // Only the fixed prefix of the title is checked, since the rest of it varies.
        assertTrue(title, title.startsWith("DISHES OF "));
        restaurants.findViewById(R.id.button_header).performClick();
        assertEquals(ShopsDishesActivity.class.getName(), target(shadowOf(restaurants).getNextStartedActivity()));

        // Category 4 of type car_rental yields a single page, so tabs and header are hidden while
        // the page still lists its place.
        ShopCatActivity carRental = launch(ShopCatActivity.class, new Intent(app, ShopCatActivity.class)
                .putExtra("shop_id_cat", 4).putExtra("shop_type_cat", "car_rental"));
        TabLayout oneTab = carRental.findViewById(R.id.my_tabs);
        assertTrue(TestNetwork.await(() -> oneTab.getTabCount() == 1));
        assertEquals(View.GONE, oneTab.getVisibility());
        assertEquals(View.GONE, carRental.findViewById(R.id.button_header).getVisibility());
        assertTrue(texts(carRental.findViewById(R.id.my_viewpager)).contains("Drive Rentals"));
    }

    /** J15: a place's detail: texts, offers, call, map, share and the favourite toggle. */
    @Test
    public void placeDetailShowsAndActs() throws Exception {
        openShops();
        // Place 11 is the Newsstand; its title shows in upper case, while the description and
        // hours come as the server sends them.
        ShopDetailActivity detail = openPlace(11);
        assertEquals("NEWSSTAND", detail.getTitle().toString());
        assertEquals("Papers and books.", ((TextView) detail.findViewById(R.id.poi_desc)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.expand_text_view)).contains("Papers, magazines and books."));
        assertEquals("06:00 - 22:00", ((TextView) detail.findViewById(R.id.horaire_time)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.offers_container)).contains("Two magazines for the price of one"));

        detail.findViewById(R.id.button_call).performClick();
        // The call button starts a dial intent, not a call, with the place's number as the
        // scheme-specific part of the data URI.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("+00100000011", call.getData().getSchemeSpecificPart());

        detail.findViewById(R.id.button_location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), target(map));
        assertEquals("S-11", map.getStringExtra("poi_map_id"));

        detail.findViewById(R.id.button_share).performClick();
        // Share starts a chooser, and the wrapped intent in EXTRA_INTENT carries the place's link
        // as its text.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/places/newsstand", share.getStringExtra(Intent.EXTRA_TEXT));

        // The favourite box is found as the first CheckBox in the window's view tree rather than
        // by id.
        CheckBox favourite = findCheckBox(detail.getWindow().getDecorView());
        favourite.performClick();
        assertEquals("Newsstand added to favourites", ShadowToast.getTextOfLatestToast());
        // Favourites are stored in the default shared preferences as a bracketed list of ids; a
        // second click removes the id and leaves empty brackets, not null.
        assertEquals("[11]", PreferenceManager.getDefaultSharedPreferences(app).getString("poi_favorites", null));
        favourite.performClick();
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(app).getString("poi_favorites", null));
    }

    /** J15: a place with no offers and two locations: no offers shown, the route asks which location. */
    @Test
    public void placeWithoutOffersAndWithTwoLocations() throws Exception {
        openShops();
        ShopDetailActivity detail = openPlace(17);
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.offers_container)).getChildCount());
        assertFalse(detail.findViewById(R.id.button_share).isEnabled());

        detail.findViewById(R.id.button_location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ListView locations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, locations.getAdapter().getCount());
        assertTrue(locations.getAdapter().getItem(1).toString().startsWith("Passenger zone"));
        // Picking the second location starts the around-me screen with that location's map id as
        // the route's start.
        locations.performItemClick(null, 1, 1);
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(AroundMeActivity.class.getName(), target(route));
        assertEquals("S-17B", route.getStringExtra("goto_from_poi_map_id"));
    }

    /** J15: an id no place has any more opens an empty detail. */
    @Test
    public void unknownPlaceOpensAnEmptyDetail() throws Exception {
        openShops();
        // No place has id 9999, yet the activity stays open and shows an empty offers list rather
        // than finishing.
        ShopDetailActivity detail = openPlace(9999);
        assertFalse(detail.isFinishing());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.offers_container)).getChildCount());
    }

    /** J14: the listing's pages stay Shops, Categories, Zones when zones and categories come before the shops. */
    @Test
    public void listingPagesKeepTheirOrderWhateverComesFirst() throws Exception {
        ShopsActivity shops = openShops();
        // The adapter is fed in mixed order, with areas twice and categories twice, to show that a
        // repeated setter replaces its page and that pages sit by kind rather than by arrival.
        FlightInfoPagerAdapter pages = new FlightInfoPagerAdapter(shops.getSupportFragmentManager(), shops);
        pages.setFragmentArea(List.of(new PojoLocation()));
        pages.setFragmentArea(List.of(new PojoLocation()));
        pages.setFragmentCategories(List.of(new PojoPoiCat()));
        // The places are read from Realm's default instance after openShops has run.
        pages.setFragmentPois(Realm.getDefaultInstance().where(PojoPoi.class).findAll());
        pages.setFragmentCategories(List.of(new PojoPoiCat()));
        // Five setter calls still give three pages, one for each kind.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof PoiShopsFragment);
        assertTrue(pages.getItem(1) instanceof PoiCategoriesFragment);
        assertTrue(pages.getItem(2) instanceof PoiZonesFragment);
    }

    /**
     * Searches depth first, the view itself included, and returns the first CheckBox in child
     * order, or null when the tree has none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J16: favourites list the places marked on their detail and open them; none marked shows the empty view. */
    @Test
    public void favouritesListMarkedPlaces() throws Exception {
        openShops();
        ShopFavouriteActivity empty = launch(ShopFavouriteActivity.class, new Intent(app, ShopFavouriteActivity.class));
        // With no id stored yet, the loading layout stays visible and shows the empty text.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(texts(empty.findViewById(R.id.loading_layout)).contains("No favourites"));

        for (int id : new int[]{11, 13}) {
            // Marks places 11 and 13 by clicking once on each detail's favourite box; openPlace
            // has already settled, so each box is ready.
            findCheckBox(openPlace(id).getWindow().getDecorView()).performClick();
        }
        // A new favourites screen is launched so it reads the ids stored just above.
        ShopFavouriteActivity favourites = launch(ShopFavouriteActivity.class, new Intent(app, ShopFavouriteActivity.class));
        settle();
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Newsstand", "Garden Bistro")));
        // Exactly two rows, so no other place is listed besides the two marked.
        assertEquals(2, list.getAdapter().getItemCount());
        rowWith(list, "Garden Bistro").performClick();
        // Tapping the Garden Bistro row opens the detail of place 13.
        assertEquals(13, shadowOf(favourites).getNextStartedActivity().getIntExtra("arg_poi_id", -1));
    }

    /** J16: today's offers list the places with a current offer; dishes of the day come grouped by date. */
    @Test
    public void offersAndDishesOfTheDay() throws Exception {
        openShops();
        ShopsOffersActivity offers = launch(ShopsOffersActivity.class, new Intent(app, ShopsOffersActivity.class));
        settle();
        List<String> places = texts(offers.findViewById(R.id.recyclerview));
        assertTrue(places.toString(), places.containsAll(List.of("Newsstand", "Coffee Corner")));
        // Gift Shop has no current offer, so it must not appear among today's offers.
        assertFalse(places.contains("Gift Shop"));

        ShopsDishesActivity dishes = launch(ShopsDishesActivity.class, new Intent(app, ShopsDishesActivity.class));
        settle();
        List<String> shown = texts(dishes.findViewById(R.id.recycler_dishes));
        // The six items include headers as well as dishes.
        assertEquals(shown.toString(), 6, ((RecyclerView) dishes.findViewById(R.id.recycler_dishes)).getAdapter().getItemCount());
        int quiche = shown.indexOf("Quiche of the week");
        int risotto = shown.indexOf("Vegetable risotto");
        // For each dish, its place name is the text just before it and the date header is three
        // texts before it.
        assertEquals("COFFEE CORNER", shown.get(quiche - 1).toUpperCase());
        assertEquals("GARDEN BISTRO", shown.get(risotto - 1).toUpperCase());
        // The header has the form month name, day, comma, four-digit year.
        assertTrue(shown.get(quiche - 3), shown.get(quiche - 3).matches("[A-Za-z]+ \\d+, \\d{4}"));
        assertTrue(shown.get(risotto - 3), shown.get(risotto - 3).matches("[A-Za-z]+ \\d+, \\d{4}"));
        // Different dates for the two dishes show they sit under separate headers.
        assertFalse(shown.get(quiche - 3).equals(shown.get(risotto - 3)));
    }

    /** J16: a dish whose place is not known is listed without a place, and a tap on it opens nothing. */
    @Test
    public void dishWithoutAKnownPlaceIsListedAndOpensNothing() throws Exception {
        openShops();
        ShopsDishesActivity dishes = launch(ShopsDishesActivity.class, new Intent(app, ShopsDishesActivity.class));
        settle();
        PojoDish picnic = new PojoDish();
        // No place is expected to have this map id, so the dish has no known place.
        picnic.setMap_id("R-99");
        picnic.setDish("Picnic box");
        picnic.setPrice("7.00");
        // Served from midnight, as the day's dishes, so it is listed under today's header at any hour.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        picnic.setStart_date(midnight.getTime());
        // Ends an hour from now, so it is still current when the list updates.
        picnic.setEnd_date(new Date(System.currentTimeMillis() + 3_600_000L));
        Realm realm = Realm.getDefaultInstance();
        // Writing to Realm is expected to update the open dishes screen, so the await below looks
        // for seven items, one more than before.
        realm.executeTransaction(r -> r.insertOrUpdate(picnic));
        realm.close();

        RecyclerView list = dishes.findViewById(R.id.recycler_dishes);
        assertTrue(TestNetwork.await(() -> list.getAdapter().getItemCount() == 7));
        // Scrolling to the last position makes the new row bound, so rowWith can find it.
        list.scrollToPosition(6);
        settle();
        // The tap goes to the card inside the row, where a click would start a screen, and for
        // this dish no activity is started.
        rowWith(list, "Picnic box").findViewById(R.id.my_cardview).performClick();
        assertNull(shadowOf(dishes).getNextStartedActivity());
    }

    /** J17: the news list opens an item's source in the in-app browser; the detail shares title and source. */
    @Test
    public void newsListOpensSourceAndDetailShares() throws Exception {
        NewsActivity list = launch(NewsActivity.class, new Intent(app, NewsActivity.class));
        RecyclerView rows = list.findViewById(R.id.newsList);
        assertTrue(TestNetwork.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        settle();
        List<String> shown = texts(rows);
        // Within the list, the lounge news is expected to come before the summer timetable.
        assertTrue(shown.indexOf("New lounge opens") < shown.indexOf("Summer timetable"));
        // A row ignores taps within a second of the last one, counted from the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rowWith(rows, "New lounge opens").performClick();
        Intent browser = shadowOf(list).getNextStartedActivity();
        // The row opens the in-app browser activity by its class name, with the source URL plus a
        // language parameter in its url extra.
        assertEquals("com.thefinestartist.finestwebview.FinestWebViewActivity", target(browser));
        assertEquals("https://example.com/news/lounge?lang=en", browser.getStringExtra("finest.url"));

        // The detail is launched with the news id "1" as a string and read without waiting, so it
        // relies on the news the list above has already loaded.
        NewsDetailActivity detail = launch(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "1"));
        assertEquals("New lounge opens", ((TextView) detail.findViewById(R.id.newsDetailTitle)).getText().toString());
        detail.findViewById(R.id.action_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title followed by the source URL in parentheses, without the
        // language parameter.
        assertEquals("New lounge opens (https://example.com/news/lounge)", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J17: news with no web source has no share action; an unknown news id closes the detail. */
    @Test
    public void newsDetailWithoutSourceOrUnknownId() throws Exception {
        // The list is loaded first so that news 3 and the unknown id are looked up among the news
        // it brought in.
        RecyclerView rows = launch(NewsActivity.class, new Intent(app, NewsActivity.class)).findViewById(R.id.newsList);
        assertTrue(TestNetwork.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        NewsDetailActivity noSource = launch(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "3"));
        assertEquals("Book week", ((TextView) noSource.findViewById(R.id.newsDetailTitle)).getText().toString());
        // Without a source the share menu item is not added, so findViewById returns null.
        assertNull(noSource.findViewById(R.id.action_share));

        // Only create() runs, not setup(), because an unknown id makes the activity finish during
        // creation, which is all this check needs.
        NewsDetailActivity unknown = Robolectric.buildActivity(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "99")).create().get();
        assertTrue(unknown.isFinishing());
    }
}
