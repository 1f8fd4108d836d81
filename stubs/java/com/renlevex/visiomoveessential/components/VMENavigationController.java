// Stand-in for the indoor-map SDK's navigation controller: shows a navigation in the route state.
// A navigation already shown is destroyed first, and the new one waits until its overlay is gone.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgINavigationRefPtr;
import com.renlevex.visiomoveessential.interfaces.VMEComputeRouteInterface;
import com.renlevex.visiomoveessential.model.VMEState;
import com.renlevex.visiomoveessential.signals.VMENavigationDestroyFinishSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDestroyRequestSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDisplayReadySignal;
import com.renlevex.visiomoveessential.signals.VMENavigationDisplayRequestSignal;
import com.renlevex.visiomoveessential.signals.VMENavigationOverlayDestroyedSignal;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMENavigationController extends VgAfComponent {

    private final VgINavigationRefPtr mPendingNavigation = VgINavigationRefPtr.getNull();
    private VMEComputeRouteInterface.RouteRequest mPendingRequest;
    private boolean mDisplayed = false;

    public VMENavigationController(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }

    public void displayNavigation(VgINavigationRefPtr navigation, VMEComputeRouteInterface.RouteRequest request) {
        mPendingNavigation.set(navigation.get());
        mPendingRequest = request;
        if (mDisplayed) {
            mStateMachine.sendBroadcast(new VMENavigationDestroyRequestSignal());
        } else {
            display();
        }
    }

    private void display() {
        mDisplayed = true;
        mStateMachine.setState(VMEState.ROUTE);
        mStateMachine.sendBroadcast(new VMENavigationDisplayRequestSignal(mPendingNavigation, 0, mPendingRequest));
        mStateMachine.sendBroadcast(new VMENavigationDisplayReadySignal());
        mPendingNavigation.set(null);
    }

    @SignalHandler(signal = VMENavigationOverlayDestroyedSignal.class)
    public class OverlayDestroyedHandler extends VgAfSignalHandler<VMENavigationOverlayDestroyedSignal> {

        @Override
        public void handleSignal(VMENavigationOverlayDestroyedSignal signal) {
            mDisplayed = false;
            mStateMachine.sendBroadcast(new VMENavigationDestroyFinishSignal());
            if (mPendingNavigation.isValid()) {
                display();
            }
        }
    }
}
