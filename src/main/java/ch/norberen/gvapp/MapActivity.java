/*
 * Shows the indoor map and, once it loads, either points the camera at one point of interest or
 * computes a route between two. onCreate copies the intent extras into PoiMapViewModel before the
 * map loads, and the lifecycle listener reads them back from the view model when the map reports
 * it has loaded. Place data flows from the view model's LiveData to the map on each change, and
 * again when the map says it is ready for place updates. Data that arrived before the map was
 * ready is therefore still applied.
 */
package ch.norberen.gvapp;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.viewmodel.PoiMapViewModel;

import com.renlevex.visiomoveessential.VMEMapView;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;
import com.renlevex.visiomoveessential.interfaces.VMELifeCycleListener;
import com.renlevex.visiomoveessential.interfaces.VMEMapInterface;
import com.renlevex.visiomoveessential.interfaces.VMEPlaceListener;
import com.renlevex.visiomoveessential.model.VMEPosition;
import com.zapek.android.gvamobile.R;

import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MapActivity extends MainGvapp2Activity {

    private VMEMapView mapView;

    private PoiMapViewModel mapViewModel;

    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_map);

        mapViewModel = ViewModelProviders.of(this).get(PoiMapViewModel.class);
        // Both sets of extras can be present; the map-load callback then prefers the single POI
        // over the route.
        if (getIntent() != null){
            if (getIntent().hasExtra("poi_map_id")){
                mapViewModel.setPoiMapID(getIntent().getExtras().getString("poi_map_id"));
            }
            if (getIntent().hasExtra("goto_from_poi_map_id") && getIntent().hasExtra("goto_to_poi_map_id")){
                mapViewModel.setFromToPoiMapID(getIntent().getExtras().getString("goto_from_poi_map_id"),
                                               getIntent().getExtras().getString("goto_to_poi_map_id"));
            }
        }
        // The observer is registered before setupMapView assigns mapView, hence the null check; a
        // value skipped here is pushed again in mapReadyForPlaceUpdate.
        mapViewModel.getLocationsDataObservable().observe(this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject jsonObject) {
                if (mapView != null) {
                    mapView.updatePlaceData(jsonObject);
                }
            }
        });

        setupMapView();

    }



    protected void onPause(){
        super.onPause();

        // Relies on setupMapView having assigned mapView during onCreate.
        mapView.onPause();

    }


    protected void onResume(){
        super.onResume();
        mapView.onResume();
        sendCurrentScreenToFirebaseAnalytics(this, "MapView");
    }


    // Setup of the mapView :
    private void setupMapView(){
        mapView = findViewById(R.id.map_view);
        mapView.setPlaceListener(placeListener);
        mapView.setLifeCycleListener(lifeCycleListener);
        // The listeners are set before loadMap so the load and place-update callbacks reach them.
        mapView.loadMap();
    }

    /**
     * Field initializers run at construction, before onCreate, so the listener objects exist when
     * setupMapView registers them.
     */
    private VMELifeCycleListener lifeCycleListener = new VMELifeCycleListener() {
        @Override
        public void mapDidLoad(VMEMapView view) {
            // A single POI id wins; a route is computed only when no single id is set and both
            // route ends are.
            if (mapViewModel != null && mapViewModel.getPoiMapID() != null) {
                MapActivity.this.showPoiOnMap(view);
            } else if (mapViewModel != null && mapViewModel.getPoiMapIDFrom() != null && mapViewModel.getPoiMapIDTo() != null) {
                MapActivity.this.computeRoute(view);
            }
        }

        @Override
        public void mapReadyForPlaceUpdate(VMEMapView view) {
            if (mapViewModel != null && mapViewModel.getLocationsDataObservable() != null && mapViewModel.getLocationsDataObservable().getValue() != null) {
                view.updatePlaceData(mapViewModel.getLocationsDataObservable().getValue());
            }
        }
    };

    private VMEPlaceListener placeListener = new VMEPlaceListener() {
        @Override
        public boolean mapDidSelectPlace(VMEMapView visioMoveMapView, String placeId, VMEPosition position) {
            // Logs each selected place id at error level and returns false.
            Timber.e("mapDidSelectPlace : " + placeId);
            return false;
        }
    };

    private VMEComputeRouteInterface.ComputeRouteCallback computeRouteCallback = new VMEComputeRouteInterface.ComputeRouteCallback() {
        @Override
        public boolean computeRouteDidFinish(VMEMapView visioMoveMapView, VMEComputeRouteInterface.RouteRequest request, VMEComputeRouteInterface.RouteResult result) {
            return false;
        }

        @Override
        public void computeRouteDidFail(VMEMapView view, VMEComputeRouteInterface.RouteRequest request, String errorMessage) {
        }
    };

    // Compute a route between the origin and destination POIs :
    private void computeRoute(VMEMapView theMapView) {
        // Define route request :
        VMEComputeRouteInterface.RouteRequest request = new VMEComputeRouteInterface.RouteRequest(VMEComputeRouteInterface.RouteRequestType.FASTEST,
                VMEComputeRouteInterface.RouteDestinationsOrder.OPTIMAL);
        // The route runs from the "goto_from" id to a single "goto_to" destination and asks for
        // the fastest path.
        request.setOrigin(this.mapViewModel.getPoiMapIDFrom());
        request.addDestination(this.mapViewModel.getPoiMapIDTo());

        // Compute route :
        theMapView.computeRoute(request, this.computeRouteCallback);
    }

    // Display a poi on map
    private void showPoiOnMap(VMEMapView theMapView) {
        // The single id is wrapped in a one-element list because the camera builder takes a list
        // of targets.
        List<String> idsOfTargets = Arrays.asList(this.mapViewModel.getPoiMapID());
        VMEMapInterface.CameraUpdate.Builder cub = new VMEMapInterface.CameraUpdate.Builder();
        VMEMapInterface.CameraUpdate cu = cub.setTargets(idsOfTargets).build();
        theMapView.animateCamera(cu);
    }

}
