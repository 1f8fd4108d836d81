/*
 * Tests PoiCategoryViewModel and OffersViewModel on places stored together with linked locations,
 * categories and offers. The helpers build this object graph. last() observes a LiveData, idles
 * the main looper and returns the newest value. The setup deletes all places and categories, so
 * each test sees only the places and categories it writes.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ch.norberen.data.pojo.PojoLocation;
import ch.norberen.data.pojo.PojoOffer;
import ch.norberen.data.pojo.PojoPoi;
import ch.norberen.data.pojo.PojoPoiCat;
import io.realm.Realm;
import io.realm.RealmList;

/** The place view models' queries through link paths, on stored model objects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopsViewModelsTest {

    /**
     * One hour in milliseconds, used to place offer dates relative to now.
     */
    private static final long HOUR = 3_600_000L;

    private Application app;
    private Realm realm;

    @Before
    public void openRealm() {
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        realm = Realm.getDefaultInstance();
        // Keeps places and categories from earlier tests out of the query results.
        realm.executeTransaction(r -> {
            r.delete(PojoPoi.class);
            r.delete(PojoPoiCat.class);
        });
    }

    /**
     * A parent of 0 makes a top-level category; sub-categories name their parent's id.
     */
    private static PojoPoiCat category(int id, int parent) {
        PojoPoiCat category = new PojoPoiCat();
        category.setId(id);
        category.setParent_id(parent);
        category.setName_en("Category " + id);
        return category;
    }

    private static PojoPoi place(int id, String area, PojoOffer offer, PojoPoiCat... categories) {
        PojoPoi poi = new PojoPoi();
        poi.setId(id);
        poi.setTitle_en("Place " + id);
        PojoLocation location = new PojoLocation();
        // Gives each place its own location key, such as "M-17".
        location.setMap_id("M-" + id);
        location.setArea(area);
        poi.setLocations(list(location));
        poi.setCategory(list(categories));
        // A place without an offer gets an empty list, not null.
        poi.setOffers(offer == null ? new RealmList<>() : list(offer));
        return poi;
    }

    @SafeVarargs
    private static <T> RealmList<T> list(T... items) {
        RealmList<T> list = new RealmList<>();
        // List.of throws on null elements; with no categories the result is an empty list.
        list.addAll(List.of(items));
        return list;
    }

    private static PojoOffer offer(long startHours, long endHours) {
        PojoOffer offer = new PojoOffer();
        // The key comes from the start hour, so offer(-1, 1) is keyed "offer-1".
        offer.setMap_id("offer" + startHours);
        // Dates are relative to now: offer(-1, 1) runs from one hour ago to one hour ahead, and
        // offer(-48, -24) ended a day ago.
        offer.setStart_date(new Date(System.currentTimeMillis() + startHours * HOUR));
        offer.setEnd_date(new Date(System.currentTimeMillis() + endHours * HOUR));
        return offer;
    }

    private static <T> T last(LiveData<T> data) {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws if nothing was delivered.
        return seen.get(seen.size() - 1);
    }

    private static List<Integer> ids(List<PojoPoi> pois) {
        List<Integer> ids = new ArrayList<>();
        for (PojoPoi poi : pois) {
            ids.add(poi.getId());
        }
        return ids;
    }

    /** J14: a zone keeps the category's places with a location in it, and the sub-categories holding them. */
    @Test
    public void zoneFiltersPlacesAndCategoriesThroughLocations() {
        // Shops (1) is top-level with sub-categories books (3) and gifts (6).
        PojoPoiCat shops = category(1, 0);
        PojoPoiCat books = category(3, 1);
        PojoPoiCat gifts = category(6, 1);
        realm.executeTransaction(r -> {
            r.insertOrUpdate(List.of(shops, books, gifts));
            // Place 11 is in area A under shops and books; place 17 is in L under shops and gifts;
            // place 12 is in L but under the separate category 2.
            r.insertOrUpdate(List.of(place(11, "A", null, shops, books), place(17, "L", null, shops, gifts), place(12, "L", null, category(2, 0))));
        });

        PoiCategoryViewModel viewModel = new PoiCategoryViewModel(app);
        viewModel.setIdCategoryAndType(1, "shops");
        viewModel.setZoneType("L");
        // Category and zone are set before subscribing.
        viewModel.subscribeToAll();

        // Zone L within shops keeps only place 17; place 11 is in area A and place 12 belongs to
        // another category.
        assertEquals(List.of(17), ids(last(viewModel.getPoisDataObservable())));
        // Only gifts (6) holds a place in zone L, so books is dropped from the sub-categories.
        assertEquals(1, last(viewModel.getPoiCatDataObservable()).size());
        assertEquals(Integer.valueOf(6), last(viewModel.getPoiCatDataObservable()).get(0).getId());
    }

    /** J14: a category id that is not stored has no main category: -1 and no type, as an item whose category is not set. */
    @Test
    public void unknownCategoryHasNoMainCategory() {
        PoiCategoryViewModel viewModel = new PoiCategoryViewModel(app);
        viewModel.setIdCategoryAndType(99, "shops");
        // Category 99 was never stored.
        assertEquals(-1, viewModel.getMainParentCatId());
        assertNull(viewModel.getMainParentCatType());
    }

    /** J16: today's offers hold the places whose offer runs now, not those whose offer ended or that have none. */
    @Test
    public void offersOfTheDayHoldPlacesWithACurrentOffer() {
        // Place 11's offer is running, 12's has ended and 13 has none.
        realm.executeTransaction(r -> r.insertOrUpdate(List.of(
                place(11, "A", offer(-1, 1)), place(12, "A", offer(-48, -24)), place(13, "A", null))));

        assertEquals(List.of(11), ids(last(new OffersViewModel(app).getOffersDataObservable())));
    }
}
