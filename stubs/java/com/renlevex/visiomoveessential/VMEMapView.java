// Stand-in for the indoor-map SDK's map view. It builds the SDK's components from
// ComponentRepository on an abaf state machine and drives them: loadMap walks the loading states to
// the map state, place data is kept and broadcast, a route is linked between known places of the
// place data (their floors, from the place data or the venue layout, give the floor changes) and
// shown in the route state, and the camera is recorded. Nothing is rendered: the surface only lists
// the places by floor and names the places the camera looks at, and a tap on that name selects it.
package com.renlevex.visiomoveessential;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.libVisioMove.VgIRouteRefPtr;
import com.renlevex.visiomoveessential.components.ComponentRepository;
import com.renlevex.visiomoveessential.components.VMENavigationController;
import com.renlevex.visiomoveessential.components.VMESceneView;
import com.renlevex.visiomoveessential.components.VMEUiChoreographer;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;
import com.renlevex.visiomoveessential.interfaces.VMELifeCycleListener;
import com.renlevex.visiomoveessential.interfaces.VMEMapInterface;
import com.renlevex.visiomoveessential.interfaces.VMEPlaceListener;
import com.renlevex.visiomoveessential.model.VMEAppParams;
import com.renlevex.visiomoveessential.model.VMEPosition;
import com.renlevex.visiomoveessential.model.VMEState;
import com.renlevex.visiomoveessential.model.VMEVenueLayout;
import com.renlevex.visiomoveessential.signals.VMEComputeRouteFinishSignal;
import com.renlevex.visiomoveessential.signals.VMEMapLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMEParametersLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMEPlaceDataLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMEPositionUtilsReadySignal;
import com.renlevex.visiomoveessential.signals.VMESurfaceRenderRequestSignal;
import com.renlevex.visiomoveessential.utils.VMECategoryDao;
import com.renlevex.visiomoveessential.utils.VMEPlaceDao;
import com.renlevex.visiomoveessential.utils.VMEPoiDao;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VMEMapView extends FrameLayout implements VMEMapInterface, VMEComputeRouteInterface {

    private final VgAfStateMachine mStateMachine;
    private final RelativeLayout mViewGroup;
    private final FrameLayout mOverlayContainer;
    private final VMESurfaceView mSurfaceView;
    private final VMEAppParams mAppParams = new VMEAppParams();
    private final VMEVenueLayout mVenueLayout = new VMEVenueLayout();

    private VMELifeCycleListener mLifeCycleListener;
    private VMEPlaceListener mPlaceListener;
    private VMEPlaceDao mPlaceData = new VMEPlaceDao(null);
    private VMECategoryDao mCategoryData = new VMECategoryDao(null);
    private boolean mPlaceDataGiven = false;
    private boolean mLoaded = false;
    private final List<Object[]> mPendingRoutes = new ArrayList<>();
    private CameraUpdate mCameraUpdate;

    public VMEMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewGroup = new RelativeLayout(context);
        addView(mViewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlayContainer = new FrameLayout(context);
        addView(mOverlayContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateMachine = new VgAfStateMachine(context);
        try {
            mStateMachine.createComponents(componentConfiguration(), ComponentRepository.smComponentClasses);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ((VMEUiChoreographer) mStateMachine.getComponent("uiChoreographer")).setLayout(mViewGroup);
        mSurfaceView = ((VMESceneView) mStateMachine.getComponent("sceneView")).getSurfaceView();
        mSurfaceView.getTargetLabel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCameraTarget();
            }
        });
    }

    /**
     * Every component of the repository, under its name less "VME" with a small first letter
     * ("VMESceneView" is "sceneView"). The choreographer comes last, since it looks up the views.
     */
    private static JSONArray componentConfiguration() throws JSONException {
        List<String> names = new ArrayList<>(ComponentRepository.smComponentClasses.keySet());
        Collections.sort(names);
        names.remove("VMEUiChoreographer");
        names.add("VMEUiChoreographer");
        JSONArray config = new JSONArray();
        for (String name : names) {
            String role = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            config.put(new JSONObject().put("name", role).put("class", name));
        }
        return config;
    }

    public void setLifeCycleListener(VMELifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    public void setPlaceListener(VMEPlaceListener listener) {
        mPlaceListener = listener;
    }

    /** Loads the map on the next turn of the main thread, as the engine does. */
    public void loadMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mStateMachine.setState(VMEState.LOAD_PARAMETERS);
                mStateMachine.sendBroadcast(new VMEParametersLoadedSignal(mAppParams, mVenueLayout));
                mStateMachine.setState(VMEState.LOAD_PLACE_DATA);
                broadcastPlaceData();
                mStateMachine.setState(VMEState.LOAD_MAP);
                mStateMachine.sendBroadcast(new VMEMapLoadedSignal(mSurfaceView, mOverlayContainer));
                mStateMachine.sendBroadcast(new VMEPositionUtilsReadySignal(new VMEPositionUtils()));
                mStateMachine.setState(VMEState.MAP);
                mLoaded = true;
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.mapDidLoad(VMEMapView.this);
                    mLifeCycleListener.mapReadyForPlaceUpdate(VMEMapView.this);
                }
                runPendingRoutes();
            }
        });
    }

    public void onPause() {
        mStateMachine.sendBroadcast(new VMESurfaceRenderRequestSignal(false));
    }

    public void onResume() {
        mStateMachine.sendBroadcast(new VMESurfaceRenderRequestSignal(true));
    }

    /** Keeps the "places" and "categories" of the data; the camera's place names follow them. */
    public void updatePlaceData(JSONObject data) {
        mPlaceData = new VMEPlaceDao(data.optJSONObject("places"));
        mCategoryData = new VMECategoryDao(data.optJSONObject("categories"));
        mPlaceDataGiven = true;
        broadcastPlaceData();
        showPlaces();
        if (mCameraUpdate != null) {
            animateCamera(mCameraUpdate);
        }
        runPendingRoutes();
    }

    /** Lists the places floor by floor on the surface, which draws no map. */
    private void showPlaces() {
        TreeMap<Integer, TreeSet<String>> floors = new TreeMap<>();
        for (Iterator<String> ids = mPlaceData.getPlaceIDs(); ids.hasNext(); ) {
            String placeID = ids.next();
            int layer = mPlaceData.getLayer(placeID, mVenueLayout);
            if (!floors.containsKey(layer)) {
                floors.put(layer, new TreeSet<String>());
            }
            floors.get(layer).add(mPlaceData.getName(placeID));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, TreeSet<String>> floor : floors.entrySet()) {
            text.append(text.length() > 0 ? "\n\n" : "").append(mVenueLayout.getFloorName(floor.getKey()));
            for (String name : floor.getValue()) {
                text.append('\n').append(name);
            }
        }
        mSurfaceView.getPlacesLabel().setText(text);
    }

    private void broadcastPlaceData() {
        mStateMachine.sendBroadcast(new VMEPlaceDataLoadedSignal(mPlaceData, mCategoryData, new VMEPoiDao()));
    }

    /** Records the camera, which looks at the named places. */
    @Override
    public void animateCamera(CameraUpdate update) {
        mCameraUpdate = update;
        StringBuilder names = new StringBuilder();
        for (String placeID : update.getTargets()) {
            names.append(names.length() > 0 ? ", " : "").append(mPlaceData.getName(placeID));
        }
        mSurfaceView.getTargetLabel().setText(names);
    }

    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    public VMESurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public VgAfStateMachine getStateMachine() {
        return mStateMachine;
    }

    private void selectCameraTarget() {
        if (mCameraUpdate == null || mCameraUpdate.getTargets().isEmpty()) {
            return;
        }
        String placeID = mCameraUpdate.getTargets().get(0);
        if (!mPlaceData.hasPlace(placeID)) {
            return;
        }
        boolean handled = mPlaceListener != null
                && mPlaceListener.mapDidSelectPlace(this, placeID, new VMEPosition(mPlaceData.getLayer(placeID, mVenueLayout)));
        if (!handled) {
            mStateMachine.setState(VMEState.PLACE_INFO);
        }
    }

    /**
     * Links the origin to each destination in the order given. The request waits for the map and
     * the first place data; a place the data does not hold fails the request.
     */
    @Override
    public void computeRoute(RouteRequest request, ComputeRouteCallback callback) {
        if (!mLoaded || !mPlaceDataGiven) {
            mPendingRoutes.add(new Object[] {request, callback});
            return;
        }
        List<String> stops = new ArrayList<>();
        stops.add(request.getOrigin());
        stops.addAll(request.getDestinations());
        if (request.getDestinations().isEmpty()) {
            callback.computeRouteDidFail(this, request, "The route has no destination");
            return;
        }
        List<Integer> layers = new ArrayList<>();
        for (String placeID : stops) {
            if (!mPlaceData.hasPlace(placeID)) {
                callback.computeRouteDidFail(this, request, "Unknown place: " + placeID);
                return;
            }
            layers.add(mPlaceData.getLayer(placeID, mVenueLayout));
        }
        VgIApplication engine = mSurfaceView.getApplication();
        VgIRouteRefPtr route = engine.editRoutingModule().computeRoute(stops, layers);
        VMEComputeRouteFinishSignal finish =
                new VMEComputeRouteFinishSignal(UUID.randomUUID(), request, request, route, callback);
        RouteResult result = finish.mRouteResult;
        mStateMachine.sendBroadcast(finish);
        if (!callback.computeRouteDidFinish(this, request, result)) {
            VgINavigationRefPtr navigation = engine.editNavigationModule().computeNavigation(route);
            ((VMENavigationController) mStateMachine.getComponent("navigationController"))
                    .displayNavigation(navigation, request);
        }
    }

    private void runPendingRoutes() {
        if (!mLoaded || !mPlaceDataGiven) {
            return;
        }
        List<Object[]> pending = new ArrayList<>(mPendingRoutes);
        mPendingRoutes.clear();
        for (Object[] route : pending) {
            computeRoute((RouteRequest) route[0], (ComputeRouteCallback) route[1]);
        }
    }
}
