// Stand-in for the indoor-map SDK's overlay view manager: puts views (such as floor labels) in the
// overlay container of the loaded map.
package com.renlevex.visiomoveessential.components;

import android.view.View;
import android.widget.FrameLayout;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.signals.VMEMapLoadedSignal;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMEOverlayViewManager extends VgAfComponent {

    private FrameLayout mOverlayContainer;

    public VMEOverlayViewManager(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }

    public void addOverlayView(View view) {
        mOverlayContainer.addView(view);
    }

    public void removeOverlayView(View view) {
        mOverlayContainer.removeView(view);
    }

    @SignalHandler(signal = VMEMapLoadedSignal.class)
    public class MapLoadedHandler extends VgAfSignalHandler<VMEMapLoadedSignal> {

        @Override
        public void handleSignal(VMEMapLoadedSignal signal) {
            mOverlayContainer = signal.mOverlayContainer;
        }
    }
}
