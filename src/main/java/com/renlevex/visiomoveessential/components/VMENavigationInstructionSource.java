/*
 * Turns a route held by the navigation library into a list of localized instruction entries, each
 * pairing a text with an icon resource, and broadcasts that list. Other handlers give the
 * localizer the venue layout and the place data. Each display request gives it the route request,
 * then clears the list, stores the navigation, generates the entries and broadcasts them. A map
 * request resets the stored navigation, the list and the localizer's route request.
 */
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgINavigation;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.visiomoveessential.model.VMEInstruction;
import com.renlevex.visiomoveessential.signals.VMEInstructionsGeneratedSignal;
import com.renlevex.visiomoveessential.signals.VMEMapRequestSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDisplayRequestSignal;
import com.renlevex.visiomoveessential.signals.VMEParametersLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMEPlaceDataLoadedSignal;
import com.renlevex.visiomoveessential.utils.VMEInstructionLocalizer;
import com.renlevex.visiomoveessential.utils.VMENavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component responsible for generating navigation instructions. Sends them in a broadcast signal.
 * Instruction generation is triggered by VMENavigationDisplayRequestSignal signal.
 */
@Component
public class VMENavigationInstructionSource extends VgAfComponent {

    public VMENavigationInstructionSource(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }

    // Data
    private VgINavigationRefPtr mVgNavigation = VgINavigationRefPtr.getNull();
    /**
     * One list is kept for the component's life. It is cleared at the start of every display
     * request and on a map request but never replaced, and this same list object is handed to the
     * generated signal.
     */
    private List<VMEInstruction> mInstructions = new ArrayList<>();

    // Helpers
    private VMEInstructionLocalizer mInstructionLocalizer = new VMEInstructionLocalizer(mStateMachine.getContext());


    /**
     * Generate the localized VMEInstruction list from the Vg Navigation object.
     */
    private synchronized void generateNavigationInstructions() {
        // Generate navigation instructions from RenleVex navigation instructions
        if (mVgNavigation == null || !mVgNavigation.isValid()) return;
        // Makes one entry per navigation instruction, in instruction order, so entry i describes
        // instruction i. Entries are appended, so the caller must clear the list first.
        for (int i = 0; i < mVgNavigation.getNumInstructions(); i++) {
            String text = mInstructionLocalizer.generateInstruction(mVgNavigation, i);
            // The icon is picked from the maneuver type as corrected by the navigation utils for
            // index i, the same correction the overlay component uses when it chooses decorators.
            int drawableId = VMENavigationUtils.getIconResForManeuverType(VMENavigationUtils.correctManeuverType(mVgNavigation, i) );
            VMEInstruction instruction = new VMEInstruction(text, drawableId);
            mInstructions.add(instruction);
        }
    }

    /**
     * Store navigation locally.
     * @param vgNavigation Instance to be stored.
     */
    private synchronized void setNavigation(VgINavigationRefPtr vgNavigation) {
        // The existing reference holder is kept and repointed. It receives the underlying
        // navigation when the argument is non-null and valid, and null otherwise, so passing null
        // clears it.
        VgINavigation newValidNavigation = (vgNavigation != null && vgNavigation.isValid()) ?
                vgNavigation.get() : null;
        mVgNavigation.set(newValidNavigation);
    }

    // Signal handlers

    @SignalHandler(signal = VMENavigationDisplayRequestSignal.class)
    public class NavigationHandler extends VgAfSignalHandler<VMENavigationDisplayRequestSignal> {

        @Override
        public void handleSignal(VMENavigationDisplayRequestSignal requestSignal) {
            // Cleared first because generation appends; without this a second request would add
            // its entries after those of the previous route.
            mInstructions.clear();
            setNavigation(requestSignal.mVgNavigation);
            // Set before generation so this navigation's texts are produced with this request's
            // route request and not the previous one's.
            mInstructionLocalizer.setRouteRequest(requestSignal.mRouteRequest);
            generateNavigationInstructions();
            // Sent even when the navigation was null or invalid; generation then returned early
            // and the broadcast list is empty.
            mStateMachine.sendBroadcast(new VMEInstructionsGeneratedSignal(mInstructions));
        }
    }

    @SignalHandler(signal = VMEParametersLoadedSignal.class)
    public class ParametersLoadedHandler extends VgAfSignalHandler<VMEParametersLoadedSignal> {

        @Override
        public void handleSignal(VMEParametersLoadedSignal vmeParametersLoadedSignal) {
            mInstructionLocalizer.setVenueLayout(vmeParametersLoadedSignal.mVenueLayout);
        }
    }

    @SignalHandler(signal = VMEPlaceDataLoadedSignal.class)
    public class PlaceDataLoadedHandler extends VgAfSignalHandler<VMEPlaceDataLoadedSignal> {

        @Override
        public void handleSignal(VMEPlaceDataLoadedSignal vmePlaceDataLoadedSignal) {
            mInstructionLocalizer.setPlaceData(vmePlaceDataLoadedSignal.mPlaceDao);
        }
    }

    @SignalHandler(signal = VMEMapRequestSignal.class)
    public class MapRequestHandler extends VgAfSignalHandler<VMEMapRequestSignal> {

        @Override
        public void handleSignal(VMEMapRequestSignal mapRequestSignal) {
            // Resets all three pieces of state that a display request sets.
            setNavigation(null);
            mInstructions.clear();
            mInstructionLocalizer.setRouteRequest(null);
        }
    }

}
