/*
 * Provides a name-to-class registry of component types, filled once by a static initializer when
 * the class is first initialized. Each key is the simple name of the class it maps to. Code that
 * holds a component's name as a string can therefore get its Class object with one map lookup
 * instead of a chain of conditionals.
 */
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.AbstractComponent;

import java.util.HashMap;

public class ComponentRepository {

    /**
     * The bounded wildcard lets the compiler reject any entry that is not a subclass of
     * AbstractComponent, so every value can be treated as a component type. A name with no entry,
     * including one that differs only in letter case, gives null from get.
     */
    public static HashMap<String, Class<? extends AbstractComponent>> smComponentClasses;

    static {
        // The initializer runs before the field is first read, so ordinary lookups find the map
        // already filled. Adding a component means adding a put line here, keyed by the class's
        // simple name.
        smComponentClasses = new HashMap<>();
        // These classes need no imports because they sit in this same package. A key spelled
        // differently from its class name would still compile, but the class could then be found
        // only under that spelling.
        smComponentClasses.put("VMEBuildingOverlay", VMEBuildingOverlay.class);
        smComponentClasses.put("VMEBundleUpdater", VMEBundleUpdater.class);
        smComponentClasses.put("VMEOverlayViewManager", VMEOverlayViewManager.class);
        smComponentClasses.put("VMEPlaceInfoSolver", VMEPlaceInfoSolver.class);
        smComponentClasses.put("VMEPlaceInfoView", VMEPlaceInfoView.class);
        smComponentClasses.put("VMERouteView", VMERouteView.class);
        smComponentClasses.put("VMEParametersLoader", VMEParametersLoader.class);
        smComponentClasses.put("VMEExploreSolver", VMEExploreSolver.class);
        smComponentClasses.put("VMEMarkerOverlay", VMEMarkerOverlay.class);
        smComponentClasses.put("VMELocatePlaceButtonView", VMELocatePlaceButtonView.class);
        smComponentClasses.put("VMEPlaceDataSource", VMEPlaceDataSource.class);
        smComponentClasses.put("VMECameraDrivenExplorer", VMECameraDrivenExplorer.class);
        smComponentClasses.put("VMEExploreRequestAPIBridge", VMEExploreRequestAPIBridge.class);
        smComponentClasses.put("VMECompassView", VMECompassView.class);
        smComponentClasses.put("VMELocationAPIBridge", VMELocationAPIBridge.class);
        smComponentClasses.put("VMEResourceManager", VMEResourceManager.class);
        smComponentClasses.put("VMEErrorView", VMEErrorView.class);
        smComponentClasses.put("VMERouteSetupView", VMERouteSetupView.class);
        smComponentClasses.put("VMESceneView", VMESceneView.class);
        smComponentClasses.put("VMEStyleAPIBridge", VMEStyleAPIBridge.class);
        smComponentClasses.put("VMENavigationOverlay", VMENavigationOverlay.class);
        smComponentClasses.put("VMEStatisticsManager", VMEStatisticsManager.class);
        smComponentClasses.put("VMELocatePlaceAPIBridge", VMELocatePlaceAPIBridge.class);
        smComponentClasses.put("VMELocationTrackerView", VMELocationTrackerView.class);
        smComponentClasses.put("VMELocationTracker", VMELocationTracker.class);
        smComponentClasses.put("VMENavigationController", VMENavigationController.class);
        smComponentClasses.put("VMESelectorView", VMESelectorView.class);
        smComponentClasses.put("VMEMapListenerMediator", VMEMapListenerMediator.class);
        smComponentClasses.put("VMERouteComputer", VMERouteComputer.class);
        smComponentClasses.put("VMERouteController", VMERouteController.class);
        smComponentClasses.put("VMEUtilsController", VMEUtilsController.class);
        smComponentClasses.put("VMELocationOverlay", VMELocationOverlay.class);
        smComponentClasses.put("VMEPlaceListenerMediator", VMEPlaceListenerMediator.class);
        smComponentClasses.put("VMEStatisticsAPIBridge", VMEStatisticsAPIBridge.class);
        smComponentClasses.put("VMEManipulator", VMEManipulator.class);
        smComponentClasses.put("VMESplashView", VMESplashView.class);
        smComponentClasses.put("VMECompassDataSource", VMECompassDataSource.class);
        smComponentClasses.put("VMELifeCycleListenerMediator", VMELifeCycleListenerMediator.class);
        smComponentClasses.put("VMEMapInteractionDispatcher", VMEMapInteractionDispatcher.class);
        smComponentClasses.put("VMEPlaceSelectedDispatcher", VMEPlaceSelectedDispatcher.class);
        smComponentClasses.put("VMEComputeRouteAPIBridge", VMEComputeRouteAPIBridge.class);
        smComponentClasses.put("VMEUiChoreographer", VMEUiChoreographer.class);
        smComponentClasses.put("VMENavigationView", VMENavigationView.class);
        smComponentClasses.put("VMELocatePlaceView", VMELocatePlaceView.class);
        smComponentClasses.put("VMENavigationInstructionSource", VMENavigationInstructionSource.class);
        smComponentClasses.put("VMEPlaceOverlay", VMEPlaceOverlay.class);
        // Because put replaces an existing value, repeating a key anywhere in this block would
        // silently drop the earlier class rather than fail.
        smComponentClasses.put("VMERouteSetupController", VMERouteSetupController.class);
    }
}
