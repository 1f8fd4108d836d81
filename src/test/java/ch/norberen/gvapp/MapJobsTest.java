/*
 * Starts the test network for each test and opens the map or the around-me list on the server's
 * places. The map helper returns only once the view model holds a non-empty places object. The
 * texts, part and shown helpers then inspect the map's components by role. The map tests check
 * whether those components are attached and how they are laid out relative to each other. They
 * also check which labels and steps they show and which decorators the surface draws for each
 * route step. The last test bypasses the screens and calls the data manager's setup on a store
 * written at an older schema version.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.PoiMapViewModel;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.components.VMEViewComponent;
import com.renlevex.visiomoveessential.model.VMEInstructionDecorator;
import com.renlevex.visiomoveessential.views.VMESurfaceView;
import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.norberen.aklibrary.TestNetwork;
import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoNews;
import ch.norberen.data.pojo.PojoPoiCat;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/** J18 the indoor map, J19 around me (both on the server's places), J39 the Realm schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestNetwork.start(app);
    }

    @After
    public void stop() {
        TestNetwork.stop();
    }

    /**
     * Builds and fully sets up the activity, then polls the PoiMapViewModel taken from that same
     * activity until its locations JSON holds a places object with at least one entry.
     */
    private MapActivity map(Intent intent) throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        PoiMapViewModel places = ViewModelProviders.of(activity).get(PoiMapViewModel.class);
        // The first build may come from the store before the server's places do.
        assertTrue(TestNetwork.await(() -> places.getLocationsDataObservable().getValue() != null
                && places.getLocationsDataObservable().getValue().optJSONObject("places").length() > 0));
        return activity;
    }

    /**
     * Intent for a route between two place ids, passed in the two goto extras.
     */
    private Intent route(String from, String to) {
        return new Intent(app, MapActivity.class).putExtra("goto_from_poi_map_id", from).putExtra("goto_to_poi_map_id", to);
    }

    /** The texts a view shows; on the map, the route's steps and its floor labels. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The surface view's own subtree is skipped, so its target and places labels never enter
        // the list; views with empty text are left out too.
        if (view instanceof VMESurfaceView) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view of one of the map's parts, by its role. */
    private static View part(VMEMapView map, String role) {
        // Looks the component up in the map's state machine by role name and casts it to a view
        // component to reach its view.
        return ((VMEViewComponent) map.getStateMachine().getComponent(role)).getView();
    }

    private static boolean shown(VMEMapView map, String role) {
        // A part counts as shown when it is attached to a parent, regardless of its visibility
        // flag.
        return part(map, role).getParent() != null;
    }

    /** J18: the map shows the place, or the route's steps with the floor change; an unknown place gives no route. */
    @Test
    public void mapShowsThePlaceOrTheRouteWithItsFloorChange() throws Exception {
        VMEMapView placeMap = map(new Intent(app, MapActivity.class).putExtra("poi_map_id", "R-12")).findViewById(R.id.map_view);
        VMESurfaceView surface = placeMap.getSurfaceView();
        assertEquals("Coffee Corner", surface.getTargetLabel().getText().toString());
        assertTrue(surface.getPlacesLabel().getText().toString().contains("floor 1\nCoffee Corner"));
        for (String role : new String[] {"sceneView", "compassView", "locationTrackerView", "locatePlaceButtonView", "selectorView"}) {
            assertTrue(role, shown(placeMap, role));
        }
        assertFalse(shown(placeMap, "splashView"));
        // The scene is laid out above the selector: the ABOVE rule in the scene's RelativeLayout
        // params holds the selector's id.
        assertEquals(part(placeMap, "selectorView").getId(),
                ((RelativeLayout.LayoutParams) part(placeMap, "sceneView").getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
        // A tap on the place opens its information in place of the compass.
        surface.getTargetLabel().performClick();
        assertTrue(shown(placeMap, "placeInfoView"));
        assertFalse(shown(placeMap, "compassView"));

        VMEMapView route = map(route("C0024", "R-12")).findViewById(R.id.map_view);
        // Three steps from the pharmacy to the coffee corner on floor 1, then the floor label;
        // texts skips the surface's own labels.
        assertEquals(Arrays.asList("Start at Pharmacy", "Go up to floor 1", "Arrive at Coffee Corner", "floor 1"), texts(route));
        assertEquals(part(route, "routeView").getId(),
                ((RelativeLayout.LayoutParams) part(route, "navigationView").getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        TextView up = (TextView) ((ViewGroup) part(route, "navigationView")).getChildAt(1);
        // The second navigation child, the go-up step, carries the up-arrow drawable as its left
        // compound drawable.
        assertEquals(android.R.drawable.arrow_up_float, shadowOf(up.getCompoundDrawables()[0]).getCreatedFromResId());
        List<String> plan = new ArrayList<>();
        for (VMEInstructionDecorator decorator : route.getSurfaceView().getDecorators()) {
            // Each entry is the step index plus the decorator's class name with VME and
            // InstructionDecorator removed, so a VMEPinInstructionDecorator on step 0 reads 0 Pin.
            plan.add(decorator.getInstruction().getIndex() + " " + decorator.getClass().getSimpleName().replaceAll("VME|InstructionDecorator", ""));
        }
        assertEquals(Arrays.asList("0 Pin", "0 Maneuver", "0 Path", "1 ChangeFloorLabel", "1 Maneuver", "1 Path", "2 Pin", "2 Path"), plan);
        // Following step 1 moves the decorators of steps 0 and 1 on to it, and only those.
        ((ViewGroup) part(route, "navigationView")).getChildAt(1).performClick();
        for (VMEInstructionDecorator decorator : route.getSurfaceView().getDecorators()) {
            // Decorators of steps 0 and 1 must now point at index 1, while those of step 2 keep
            // index 0.
            assertEquals(decorator.getInstruction().getIndex() <= 1 ? 1 : 0, decorator.getCurrentIndex());
        }

        VMEMapView none = map(route("C0024", "X-99")).findViewById(R.id.map_view);
        // An unknown target yields neither step texts nor decorators.
        assertEquals(Arrays.asList(), texts(none));
        assertTrue(none.getSurfaceView().getDecorators().isEmpty());
    }

    /** J19: the places around are listed; the one picked opens the map with the route from it to the target. */
    @Test
    public void aroundMeOpensTheRouteFromThePickedPlace() throws Exception {
        AroundMeActivity activity = Robolectric.buildActivity(AroundMeActivity.class,
                new Intent(app, AroundMeActivity.class).putExtra("goto_from_poi_map_id", "R-12")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_around_me);
        // Waits until the recycler has laid out at least one row from the server's list.
        assertTrue(TestNetwork.await(() -> list.getChildCount() > 0));
        assertEquals(Arrays.asList("Pharmacy", "Medicines and travel care.", "Information desk", "Help and directions.",
                "Meeting point", "Where travellers meet."), texts(list));

        // Tapping the first row, the pharmacy, makes its id C0024 the route start, while the
        // screen's own extra R-12 becomes the target.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C0024", started.getStringExtra("goto_from_poi_map_id"));
        assertEquals("R-12", started.getStringExtra("goto_to_poi_map_id"));
        assertEquals(Arrays.asList("Start at Pharmacy", "Go up to floor 1", "Arrive at Coffee Corner", "floor 1"),
                texts(map(started).findViewById(R.id.map_view)));
    }

    /** J39: a store recorded at an older schema version is migrated when the app configures the current one. */
    @Test
    public void olderStoreIsMigrated() throws Exception {
        Realm.init(app);
        // Opens the default store at schema version 1 and writes one category and one news item.
        // Together with the sync preferences below, this recreates a store from an earlier schema
        // version.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(1).build());
        PojoPoiCat category = new PojoPoiCat();
        category.setId(1);
        PojoNews news = new PojoNews();
        news.setId("1");
        Realm old = Realm.getDefaultInstance();
        old.executeTransaction(r -> {
            r.insertOrUpdate(category);
            r.insertOrUpdate(news);
        });
        old.close();
        SharedPreferences settings = app.getSharedPreferences("AkDataManager-settings", 0);
        // commit writes synchronously, so the setup below already sees these values.
        settings.edit().putString("poicat_last_sync", "2024-05-01 08:00:00").putLong("last_update_table_airlines", 99L).commit();

        // Setup must migrate the store: categories are emptied and their sync stamp removed, news
        // is kept, and the airlines stamp becomes 0. The -1 default in that check tells a stored 0
        // apart from an absent key.
        GvappDataManager.setup(app);
        Realm realm = Realm.getDefaultInstance();

        assertEquals(0, realm.where(PojoPoiCat.class).count());
        assertEquals(1, realm.where(PojoNews.class).count());
        assertEquals(false, settings.contains("poicat_last_sync"));
        assertEquals(0L, settings.getLong("last_update_table_airlines", -1));
        assertEquals("4", Files.readAllLines(new File(app.getFilesDir(), "default.realm").toPath()).get(0));
    }
}
