package com.renlevex.visiomoveessential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevex.visiomoveessential.components.VMEViewComponent;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;
import com.renlevex.visiomoveessential.interfaces.VMELifeCycleListener;
import com.renlevex.visiomoveessential.interfaces.VMEMapInterface;
import com.renlevex.visiomoveessential.interfaces.VMEPlaceListener;
import com.renlevex.visiomoveessential.model.VMEInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEManeuverInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEPinInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEPosition;
import com.renlevex.visiomoveessential.model.VMEState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J18: the map's components (choreographer, navigation overlay, instruction source) run through the map view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VMEMapViewTest {

    private VMEMapView mapView;
    private final List<String> events = new ArrayList<>();
    private JSONObject placeData;

    /** Place data shaped like PoiMapViewModel's, with a floor per place. */
    private static JSONObject place(String name, String category, int floor) throws Exception {
        return new JSONObject().put("name", name).put("description", name + " description")
                .put("icon", "../PVRTC/images/shops.png").put("categories", new JSONArray().put(category))
                .put("floor", floor);
    }

    @Before
    public void loadMap() throws Exception {
        placeData = new JSONObject()
                .put("places", new JSONObject()
                        .put("A0057", place("Cafe", "restaurants", 0))
                        .put("C0024", place("Pharmacy", "shops", 2))
                        .put("E0133", place("Information desk", "services", 1)))
                .put("categories", new JSONObject()
                        .put("shops", new JSONObject().put("name", "Shops").put("icon", "../PVRTC/images/shops.png")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new VMEMapView(activity, null);
        activity.setContentView(mapView);
        mapView.setLifeCycleListener(new VMELifeCycleListener() {
            @Override
            public void mapDidLoad(VMEMapView view) {
                events.add("loaded");
            }

            @Override
            public void mapReadyForPlaceUpdate(VMEMapView view) {
                view.updatePlaceData(placeData);
            }
        });
        mapView.setPlaceListener(new VMEPlaceListener() {
            @Override
            public boolean mapDidSelectPlace(VMEMapView view, String placeId, VMEPosition position) {
                events.add("selected " + placeId + " on floor " + position.mLayer);
                return false;
            }
        });
        mapView.loadMap();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void route(String from, String... to) {
        VMEComputeRouteInterface.RouteRequest request = new VMEComputeRouteInterface.RouteRequest(
                VMEComputeRouteInterface.RouteRequestType.FASTEST, VMEComputeRouteInterface.RouteDestinationsOrder.OPTIMAL);
        request.setOrigin(from);
        for (String destination : to) {
            request.addDestination(destination);
        }
        mapView.computeRoute(request, new VMEComputeRouteInterface.ComputeRouteCallback() {
            @Override
            public boolean computeRouteDidFinish(VMEMapView view, VMEComputeRouteInterface.RouteRequest r,
                    VMEComputeRouteInterface.RouteResult result) {
                events.add("route to " + result.getDestinations());
                return false;
            }

            @Override
            public void computeRouteDidFail(VMEMapView view, VMEComputeRouteInterface.RouteRequest r, String error) {
                events.add("failed: " + error);
            }
        });
        idle();
    }

    private View view(String role) {
        return ((VMEViewComponent) mapView.getStateMachine().getComponent(role)).getView();
    }

    private boolean shown(String role) {
        return view(role).getParent() != null;
    }

    private List<String> instructions() {
        LinearLayout list = (LinearLayout) view("navigationView");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private List<String> decorators() {
        List<String> plan = new ArrayList<>();
        for (VMEInstructionDecorator decorator : mapView.getSurfaceView().getDecorators()) {
            String kind = decorator.getClass().getSimpleName().replace("VME", "").replace("InstructionDecorator", "");
            if (decorator instanceof VMEPinInstructionDecorator) {
                kind += " " + ((VMEPinInstructionDecorator) decorator).mManeuverType;
            } else if (decorator instanceof VMEManeuverInstructionDecorator) {
                kind += " " + ((VMEManeuverInstructionDecorator) decorator).mManeuverType;
            }
            plan.add(decorator.getInstruction().getIndex() + " " + kind.replace("eVgManeuverType", ""));
        }
        return plan;
    }

    private String overlayText() {
        ViewGroup overlay = (ViewGroup) mapView.getChildAt(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            text.append(((TextView) overlay.getChildAt(i)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void choreographerShowsTheViewsOfEachState() {
        assertEquals(VMEState.MAP, mapView.getStateMachine().getState());
        assertEquals(Arrays.asList("loaded"), events);
        for (String role : new String[] {"sceneView", "compassView", "locationTrackerView", "locatePlaceButtonView", "selectorView"}) {
            assertTrue(role, shown(role));
        }
        assertFalse(shown("splashView"));
        int[] rules = ((RelativeLayout.LayoutParams) view("sceneView").getLayoutParams()).getRules();
        assertEquals(view("selectorView").getId(), rules[RelativeLayout.ABOVE]);

        // The camera shows the place; a tap on it selects it and opens its information.
        mapView.animateCamera(new VMEMapInterface.CameraUpdate.Builder().setTargets(Arrays.asList("C0024")).build());
        assertEquals("Pharmacy", mapView.getSurfaceView().getTargetLabel().getText().toString());
        mapView.getSurfaceView().getTargetLabel().performClick();
        assertEquals("selected C0024 on floor 2", events.get(1));
        assertTrue(shown("placeInfoView"));
        assertFalse(shown("compassView"));

        route("A0057", "C0024");
        assertTrue(shown("routeView"));
        assertTrue(shown("navigationView"));
        assertFalse(shown("placeInfoView"));
        rules = ((RelativeLayout.LayoutParams) view("navigationView").getLayoutParams()).getRules();
        assertEquals(view("routeView").getId(), rules[RelativeLayout.BELOW]);
    }

    @Test
    public void instructionSourceListsTheStepsWithFloorChanges() {
        route("A0057", "C0024", "E0133");
        assertEquals(Arrays.asList("route to [C0024, E0133]"), events.subList(1, events.size()));
        assertEquals(Arrays.asList("Start at Cafe", "Go up to floor 2", "Go to Pharmacy", "Go down to floor 1",
                "Arrive at Information desk"), instructions());
        TextView up = (TextView) ((LinearLayout) view("navigationView")).getChildAt(1);
        assertEquals(android.R.drawable.arrow_up_float,
                shadowOf(up.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void overlayDecoratesTheRouteAndReplacesItOnTheNextOne() {
        route("A0057", "C0024", "E0133");
        assertEquals(Arrays.asList("0 Pin Start", "0 Maneuver Start", "0 Path", "1 ChangeFloorLabel",
                "1 Maneuver GoUp", "1 Path", "2 Pin Waypoint", "2 Path", "3 ChangeFloorLabel", "3 Maneuver GoDown",
                "3 Path", "4 Pin End", "4 Path"), decorators());
        assertEquals("floor 2;floor 1;", overlayText());
        for (VMEInstructionDecorator decorator : mapView.getSurfaceView().getDecorators()) {
            assertTrue(decorator.isVisible());
            assertEquals(0, decorator.getCurrentIndex());
        }

        // Following step 2 repaints the decorators of steps 0 to 2 only.
        ((LinearLayout) view("navigationView")).getChildAt(2).performClick();
        for (VMEInstructionDecorator decorator : mapView.getSurfaceView().getDecorators()) {
            assertEquals(decorator.getInstruction().getIndex() <= 2 ? 2 : 0, decorator.getCurrentIndex());
        }

        route("C0024", "A0057");
        assertEquals(Arrays.asList("0 Pin Start", "0 Maneuver Start", "0 Path", "1 ChangeFloorLabel",
                "1 Maneuver GoDown", "1 Path", "2 Pin End", "2 Path"), decorators());
        assertEquals("floor 0;", overlayText());
        assertEquals(Arrays.asList("Start at Pharmacy", "Go down to floor 0", "Arrive at Cafe"), instructions());
    }

    @Test
    public void routeToAnUnknownPlaceFails() {
        route("A0057", "Z9999");
        assertEquals(Arrays.asList("loaded", "failed: Unknown place: Z9999"), events);
        assertEquals(VMEState.MAP, mapView.getStateMachine().getState());
        assertFalse(shown("navigationView"));
        assertTrue(mapView.getSurfaceView().getDecorators().isEmpty());
    }
}
