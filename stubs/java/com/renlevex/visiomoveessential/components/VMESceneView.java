// Stand-in for the indoor-map SDK's scene view: its view is the 3D surface.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMESceneView extends VMEViewComponent {

    public VMESceneView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params, new VMESurfaceView(stateMachine.getContext()));
    }

    public VMESurfaceView getSurfaceView() {
        return (VMESurfaceView) mView;
    }
}
