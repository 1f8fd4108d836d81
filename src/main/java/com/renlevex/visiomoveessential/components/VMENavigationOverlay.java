/*
 * Builds, updates and disposes the map decorators that draw a route: a start pin, a maneuver
 * marker or pin per instruction, path segments and labels on floor-change steps. Decorators are
 * kept in a map keyed by instruction index. A display request stores the navigation and index and
 * creates the decorators, counting their creation callbacks, and broadcasts a generated signal
 * when that count drops to zero. A display-ready signal repaints all decorators for the current
 * index and shows them, and later instruction signals repaint only the affected range. A destroy
 * request or dispose tears them down with a similar count and broadcasts a destroyed signal.
 */
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgINavigation;
import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.visiomoveessential.model.VMEAppParams;
import com.renlevex.visiomoveessential.model.VMEChangeFloorLabelInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEManeuverInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEPathInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEPinInstructionDecorator;
import com.renlevex.visiomoveessential.model.VMEVenueLayout;
import com.renlevex.visiomoveessential.signals.VMEInstructionSignal;
import com.renlevex.visiomoveessential.signals.VMEMapLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDestroyRequestSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDisplayReadySignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDisplayRequestSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationOverlayDestroyedSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationOverlayGeneratedSignal;
import com.renlevex.visiomoveessential.signals.VMEParametersLoadedSignal;
import com.renlevex.visiomoveessential.signals.VMEPositionUtilsReadySignal;
import com.renlevex.visiomoveessential.utils.VMENavigationUtils;
import com.renlevex.visiomoveessential.utils.VMEPositionUtils;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component responsible for generating all decorators representing navigation instructions:
 *  * paths,
 *  * pins,
 *  * going up/down labels.
 * Overlay generation is triggered by a VMENavigationDisplayRequestSignal signal.
 * The component updates decorators when instructions change.
 * The component is responsible to dispose decorators when navigation is over.
 */
@Component
public class VMENavigationOverlay extends VgAfComponent {

    private static final String TAG = "VisioMoveEssential";
    private static final boolean DEBUG = false;

    public VMENavigationOverlay(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }

    // Components
    private VMEVenueLayout mVenueLayout;
    private VMEAppParams mAppParams;
    private VMEResourceManager mResourceManager;
    private VMESurfaceView mVgSurfaceView;
    private VMEPositionUtils mPositionUtils;
    private VMEOverlayViewManager mOverlayViewManager;

    // Data
    private Map<Integer, List<VMEInstructionDecorator>> mNavigationOverlay = new HashMap<>();
    /**
     * A reference holder that setNavigation repoints rather than replaces; createNavigation reads
     * its instruction count and instructions.
     */
    private VgINavigationRefPtr mVgNavigation = VgINavigationRefPtr.getNull();

    /**
     * False until a display-ready signal arrives, and reset by a destroy request. While it is
     * false, instruction changes only record the index.
     */
    private boolean mNavigationDisplayReady = false;

    /**
     * Index of the instruction to highlight. It is set by the display request and then by each
     * instruction signal, and is kept before display is ready so the ready handler repaints with
     * the latest value.
     */
    private int mCurrentInstructionIndex;

    /**
     * Pending creation and disposal callbacks. Each counter is reset to zero at the start of its
     * pass, and its signal is sent when it drops back to zero.
     */
    private int mInstructionDecoratorInProgressCounter = 0;
    private int mInstructionDecoratorDisposingCounter = 0;


    /**
     * Create the VMEInstructionDecorators for each instruction in the current VgINavigation.
     */
    private synchronized void createNavigation() {
        // Counts pending creation callbacks. For example, instructions turn, go-up, end give 3 at
        // index 0 (start pin, maneuver, path), 2 at index 1 (maneuver, path; the floor label has
        // no callback and is not counted) and 2 at index 2 (end pin, path), so 7 callbacks are
        // needed. With zero instructions the count stays 0 and no generated signal is sent.
        mInstructionDecoratorInProgressCounter = 0;
        Runnable decoratorCreatedCallback = new Runnable() {
            @Override
            public void run() {
                // Runs once per counted decorator; the broadcast comes from the callback that
                // brings the count to zero.
                mInstructionDecoratorInProgressCounter--;
                if (mInstructionDecoratorInProgressCounter == 0) {
                    mStateMachine.sendBroadcast(new VMENavigationOverlayGeneratedSignal());
                }
            }
        };

        // Each instruction gets one list keyed by its index cast to int. Its decorators are added
        // in the order start pin, floor label, maneuver or pin, then path.
        for (long i = 0; i < mVgNavigation.getNumInstructions(); i++) {

            List<VMEInstructionDecorator> instructionDecorators = new ArrayList<>();
            VgINavigationInstructionConstRefPtr instruction = mVgNavigation.getInstruction(i);
            VgManeuverType maneuverType = VMENavigationUtils.correctManeuverType(mVgNavigation, (int) i);

            //Add the pin on the start
            if (i == 0) {
                // Only the first instruction gets a start pin, always given the start maneuver
                // type whatever its corrected type is.
                mInstructionDecoratorInProgressCounter++;
                instructionDecorators.add(new VMEPinInstructionDecorator(mStateMachine.getContext(), mResourceManager,
                        mVgSurfaceView,
                        instruction,
                        VgManeuverType.eVgManeuverTypeStart,
                        decoratorCreatedCallback));
            }

            //Decorate go up/down instructions with a change floor label
            if ( maneuverType == VgManeuverType.eVgManeuverTypeGoUp
                    || maneuverType == VgManeuverType.eVgManeuverTypeGoDown) {
                // The label needs the following instruction, so a go-up or go-down that comes last
                // gets no label.
                if (i + 1 < mVgNavigation.getNumInstructions()) {
                    VgINavigationInstructionConstRefPtr nextInstruction = mVgNavigation.getInstruction(i + 1);
                    instructionDecorators.add(new VMEChangeFloorLabelInstructionDecorator(mStateMachine.getContext(), mResourceManager,
                            mVgSurfaceView, instruction,
                            nextInstruction,
                            maneuverType,
                            mPositionUtils,
                            mOverlayViewManager,
                            mVenueLayout));
                }
            }

            //Decorate maneuver instructions with a maneuver decorator, waypoints and the end with a pin
            if ((maneuverType != VgManeuverType.eVgManeuverTypeWaypoint &&
                    maneuverType != VgManeuverType.eVgManeuverTypeEnd)){
                // Ordinary maneuvers get a marker drawn at the route width from the app
                // parameters, so parameters must be loaded before a display request.
                mInstructionDecoratorInProgressCounter++;
                instructionDecorators.add(new VMEManeuverInstructionDecorator(mStateMachine.getContext(),
                        mResourceManager,
                        mVgSurfaceView,
                        instruction,
                        maneuverType, mPositionUtils, mAppParams.mRoutingParams.mRouteWidth,
                        decoratorCreatedCallback));
            }else{
                // Waypoints and the end get a pin of their own maneuver type in place of a
                // maneuver marker.
                mInstructionDecoratorInProgressCounter++;
                instructionDecorators.add(new VMEPinInstructionDecorator(mStateMachine.getContext(),
                        mResourceManager,
                        mVgSurfaceView,
                        instruction,
                        maneuverType,
                        decoratorCreatedCallback));
            }

            //Add path to a current instruction
            mInstructionDecoratorInProgressCounter++;
            // Every instruction gets a path, so every list holds at least two counted decorators.
            instructionDecorators.add(new VMEPathInstructionDecorator(mStateMachine.getContext(),
                    mResourceManager,
                    mPositionUtils,
                    mVgSurfaceView,
                    mAppParams.mRoutingParams.mRouteWidth,
                    instruction,
                    decoratorCreatedCallback));

            // Entries are stored under keys 0 to n-1, which updateNavigationRelevant relies on
            // when it looks them up by position.
            mNavigationOverlay.put((int) i, instructionDecorators);
        }
    }

    /**
     * Dispose all decorators.
     */
    private void destroyNavigation() {
        // Counts decorators still being disposed. If the map is empty no dispose call is made, so
        // no destroyed signal is sent.
        mInstructionDecoratorDisposingCounter = 0;
        Runnable decoratorDisposedCallback = new Runnable() {
            @Override
            public void run() {
                mInstructionDecoratorDisposingCounter--;
                if (mInstructionDecoratorDisposingCounter == 0) {
                    // The map is emptied only after the last decorator has reported disposal.
                    mNavigationOverlay.clear();
                    mStateMachine.sendBroadcast(new VMENavigationOverlayDestroyedSignal());
                }
            }
        };
        for (List<VMEInstructionDecorator> instructionDecorators : mNavigationOverlay.values()) {
            for (VMEInstructionDecorator instructionDecorator : instructionDecorators) {
                // Every decorator is counted here, floor labels included, so the three-instruction
                // example in createNavigation needs 8 disposal callbacks although creation waited
                // for 7.
                mInstructionDecoratorDisposingCounter++;
                instructionDecorator.dispose(decoratorDisposedCallback);
            }
        }
    }

    /**
     * Keeps local copy of a navigation corresponding to currently displayed overlay.
     * @param vgNavigation Instance to be stored.
     */
    private synchronized void setNavigation(VgINavigationRefPtr vgNavigation) {
        VgINavigation newValidNavigation = (vgNavigation != null && vgNavigation.isValid()) ?
                vgNavigation.get() : null;
        mVgNavigation.set(newValidNavigation);
    }

    /**
     * Set visibility on all decorators.
     * @param navigationVisible Whether the decorators are visible.
     */
    private void setNavigationVisible(boolean navigationVisible) {
        for (List<VMEInstructionDecorator> instructionDecorators : mNavigationOverlay.values()) {
            for (VMEInstructionDecorator instructionDecorator : instructionDecorators) {
                instructionDecorator.setVisible(navigationVisible);
            }
        }
    }

    /**
     * Repaints all decorators.
     * @param instructionIndex Instruction index to be highlighted.
     */
    private void updateNavigationAll(int instructionIndex) {
        for (List<VMEInstructionDecorator> instructionDecorators : mNavigationOverlay.values()) {
            for (VMEInstructionDecorator instructionDecorator : instructionDecorators) {
                instructionDecorator.update(instructionIndex);
            }
        }
    }

    /**
     * Updates decorators of the instructions between the old and the new instruction index.
     * @param oldInstructionIndex Previous instruction index.
     * @param newInstructionIndex Current instruction index.
     */
    private void updateNavigationRelevant(int oldInstructionIndex, int newInstructionIndex) {
        // Walks keys 0 to size-1 and repaints the inclusive range between the two indices with the
        // new index. For example, old 2 and new 5 repaint instructions 2, 3, 4 and 5, while 0, 1
        // and 6 onward keep their last state.
        for (int i = 0; i < mNavigationOverlay.size(); i++) {
            if (i<=Math.max(oldInstructionIndex,newInstructionIndex) && i >= Math.min(oldInstructionIndex,newInstructionIndex)) {
                for (VMEInstructionDecorator instructionDecorator : mNavigationOverlay.get(i)) {
                    instructionDecorator.update(newInstructionIndex);
                }
            }
        }
    }


    // Signal handlers

    @SignalHandler(signal = VMENavigationDisplayReadySignal.class)
    public class NavigationReadyHandler extends VgAfSignalHandler<VMENavigationDisplayReadySignal> {

        @Override
        public void handleSignal(VMENavigationDisplayReadySignal vmeNavigationDisplayReadySignal) {
            // Set first so that instruction signals from now on repaint directly.
            mNavigationDisplayReady = true;
            // Repaints everything with the latest index, which instruction signals may have
            // changed before readiness, then shows all decorators.
            updateNavigationAll(mCurrentInstructionIndex);
            setNavigationVisible(true);
        }
    }

    @SignalHandler(signal = VMENavigationDestroyRequestSignal.class)
    public class NavigationDestroyRequestHandler extends VgAfSignalHandler<VMENavigationDestroyRequestSignal> {

        @Override
        public void handleSignal(VMENavigationDestroyRequestSignal vmeNavigationDestroyRequestSignal) {
            // Cleared before disposal so instruction signals during or after teardown no longer
            // repaint.
            mNavigationDisplayReady = false;
            destroyNavigation();
        }
    }

    @SignalHandler(signal = VMENavigationDisplayRequestSignal.class)
    public class NavigationHandler extends VgAfSignalHandler<VMENavigationDisplayRequestSignal> {

        @Override
        public void handleSignal(VMENavigationDisplayRequestSignal navigationRequestSignal) {
            setNavigation(navigationRequestSignal.mVgNavigation);
            // The index is recorded before creation. This handler neither updates nor shows the
            // decorators; that waits for the display-ready signal.
            mCurrentInstructionIndex = navigationRequestSignal.mInstructionIndex;
            createNavigation();
        }
    }

    @SignalHandler(signal = VMEInstructionSignal.class)
    public class InstructionHandler extends VgAfSignalHandler<VMEInstructionSignal> {

        @Override
        public void handleSignal(VMEInstructionSignal instructionSignal) {
            int oldInstructionIndex = mCurrentInstructionIndex;
            // The signal's index is narrowed to int here.
            mCurrentInstructionIndex = (int) instructionSignal.mInstructionIndex;
            if (mNavigationDisplayReady) {
                updateNavigationRelevant(oldInstructionIndex, mCurrentInstructionIndex);
            }
        }
    }

    @SignalHandler(signal = VMEPositionUtilsReadySignal.class)
    public class PositionUtilsReadyHandler extends VgAfSignalHandler<VMEPositionUtilsReadySignal> {

        @Override
        public void handleSignal(VMEPositionUtilsReadySignal vmePositionUtilsReadySignal) {
            mPositionUtils = vmePositionUtilsReadySignal.mPositionUtils;
        }
    }

    @SignalHandler(signal = VMEParametersLoadedSignal.class)
    public class ParametersLoadedHandler extends VgAfSignalHandler<VMEParametersLoadedSignal> {

        @Override
        public void handleSignal(VMEParametersLoadedSignal parametersLoadedSignal) {
            mAppParams = parametersLoadedSignal.mAppParams;
            mVenueLayout = parametersLoadedSignal.mVenueLayout;
            // Both helper components are looked up by name from the state machine here, and
            // createNavigation passes them into the decorators.
            mResourceManager = (VMEResourceManager) mStateMachine.getComponent("resourceManager");
            mOverlayViewManager = (VMEOverlayViewManager)mStateMachine.getComponent("overlayViewManager");
        }
    }

    @SignalHandler(signal = VMEMapLoadedSignal.class)
    public class MapLoadedHandler extends VgAfSignalHandler<VMEMapLoadedSignal> {

        @Override
        public void handleSignal(VMEMapLoadedSignal requestSignal) {
            // Both the surface view and the position utils must arrive before a display request,
            // since createNavigation passes them to every decorator.
            mVgSurfaceView = requestSignal.mVgSurfaceView;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs the same counted disposal, then clears the held navigation by passing an empty
        // reference to setNavigation.
        destroyNavigation();
        setNavigation(VgINavigationRefPtr.getNull());
    }
}
