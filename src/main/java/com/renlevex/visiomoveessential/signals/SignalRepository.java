/*
 * Builds a process-wide lookup table from signal name strings to the classes of the signals that
 * carry them. A static initializer fills it once, when the class is first initialized. For every
 * signal class here that has a @Signal annotation, the key equals that annotation's name, so a
 * name string resolves to the matching class. A name that is not in the table yields null from
 * HashMap.get, and putting a key that already exists replaces its class.
 */
package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.runtime.VgAfStateSignal;

import java.util.HashMap;

/**
 * Holds only static state and has no instance behaviour, so callers reach the map through the
 * class name.
 */
public class SignalRepository
{
    /**
     * The map is public and mutable, so any code can add or replace entries after initialization.
     * The field must be declared above the static block because Java runs static initializers in
     * textual order; moving the block above it would leave the map null when put is called.
     */
    public static HashMap<String, Class<? extends AbstractSignal>> smSignalClasses = new HashMap<String, Class<? extends AbstractSignal>>();
    static
    {
        smSignalClasses.put("PlaceDataAdded", VMEPlaceDataAddedSignal.class);
        smSignalClasses.put("NavigationDisplayReady", VMENavigationDisplayReadySignal.class);
        smSignalClasses.put("CompassRequest", VMECompassRequestSignal.class);
        smSignalClasses.put("RouteRequest", VMERouteRequestSignal.class);
        smSignalClasses.put("PlaceConsumedMapRequest", VMEPlaceConsumedMapRequestSignal.class);
        smSignalClasses.put("PlaceInfoRequest", VMEPlaceInfoRequestSignal.class);
        smSignalClasses.put("MapLoaded", VMEMapLoadedSignal.class);
        smSignalClasses.put("RouteSetupViewRequest", VMERouteSetupViewRequestSignal.class);
        smSignalClasses.put("DidSelectPlace", VMEDidSelectPlaceSignal.class);
        smSignalClasses.put("ComputeRouteRequest", VMEComputeRouteRequestSignal.class);
        smSignalClasses.put("ManipulatorReady", VMEManipulatorReadySignal.class);
        smSignalClasses.put("SurfaceStable", VMESurfaceStableSignal.class);
        smSignalClasses.put("PlaceDataUpdated", VMEPlaceDataUpdatedSignal.class);
        smSignalClasses.put("DidSelectPlaceReply", VMEDidSelectPlaceReplySignal.class);
        smSignalClasses.put("RouteSetupFinish", VMERouteSetupFinishSignal.class);
        smSignalClasses.put("ComputeRouteFinish", VMEComputeRouteFinishSignal.class);
        smSignalClasses.put("LocatePlaceRequest", VMELocatePlaceRequestSignal.class);
        smSignalClasses.put("MapListener", VMEMapListenerSignal.class);
        smSignalClasses.put("PlaceInfoFinish", VMEPlaceInfoFinishSignal.class);
        smSignalClasses.put("PositionUtilsReady", VMEPositionUtilsReadySignal.class);
        smSignalClasses.put("LocationTrackerRequest", VMELocationTrackerRequestSignal.class);
        smSignalClasses.put("StatisticsParamsUpdated", VMEStatisticsParamsUpdatedSignal.class);
        smSignalClasses.put("NavigationOverlayGenerated", VMENavigationOverlayGeneratedSignal.class);
        smSignalClasses.put("NavigationDisplayRequest", VMENavigationDisplayRequestSignal.class);
        smSignalClasses.put("PlaceDataRemoved", VMEPlaceDataRemovedSignal.class);
        smSignalClasses.put("CompassData", VMECompassDataSignal.class);
        smSignalClasses.put("InstructionsGenerated", VMEInstructionsGeneratedSignal.class);
        smSignalClasses.put("NavigationOverlayDestroyed", VMENavigationOverlayDestroyedSignal.class);
        smSignalClasses.put("PlaceInfo", VMEPlaceInfoSignal.class);
        smSignalClasses.put("FrameDrawn", VMEFrameDrawnSignal.class);
        smSignalClasses.put("CompassState", VMECompassStateSignal.class);
        smSignalClasses.put("Instruction", VMEInstructionSignal.class);
        smSignalClasses.put("NavigationDestroyRequest", VMENavigationDestroyRequestSignal.class);
        smSignalClasses.put("LocatePlaceFinish", VMELocatePlaceFinishSignal.class);
        smSignalClasses.put("PlaceListener", VMEPlaceListenerSignal.class);
        smSignalClasses.put("InstructionRequest", VMEInstructionRequestSignal.class);
        smSignalClasses.put("MapRequest", VMEMapRequestSignal.class);
        smSignalClasses.put("ExploreRequest", VMEExploreRequestSignal.class);
        // Keys are case-sensitive strings, so a lookup must use exactly this spelling.
        smSignalClasses.put("Error", VMEErrorSignal.class);
        smSignalClasses.put("IssueReportListener", VMEIssueReportListenerSignal.class);
        smSignalClasses.put("SurfaceChanged", VMESurfaceChangedSignal.class);
        smSignalClasses.put("LocationData", VMELocationDataSignal.class);
        smSignalClasses.put("MapReadyForPlaceUpdateReply", VMEMapReadyForPlaceUpdateReplySignal.class);
        smSignalClasses.put("BundleReady", VMEBundleReadySignal.class);
        smSignalClasses.put("RouteSetupViewFinish", VMERouteSetupViewFinishSignal.class);
        smSignalClasses.put("DatasetSelected", VMEDatasetSelectedSignal.class);
        smSignalClasses.put("SurfaceRenderRequest", VMESurfaceRenderRequestSignal.class);
        smSignalClasses.put("NavigationDestroyFinish", VMENavigationDestroyFinishSignal.class);
        smSignalClasses.put("PlaceDataLoaded", VMEPlaceDataLoadedSignal.class);
        smSignalClasses.put("RouteSetupRequest", VMERouteSetupRequestSignal.class);
        smSignalClasses.put("ParametersLoaded", VMEParametersLoadedSignal.class);
        smSignalClasses.put("MapInteraction", VMEMapInteractionSignal.class);
        smSignalClasses.put("Explore", VMEExploreSignal.class);
        smSignalClasses.put("LocationTrackerState", VMELocationTrackerStateSignal.class);
        smSignalClasses.put("LifeCycleListener", VMELifeCycleListenerSignal.class);
        smSignalClasses.put("MapReadyForPlaceUpdate", VMEMapReadyForPlaceUpdateSignal.class);
        // This is the one entry whose class comes from the framework's runtime package rather than
        // this package, mapping the name State to the framework's own state signal.
        smSignalClasses.put("State", VgAfStateSignal.class);
    }
}
