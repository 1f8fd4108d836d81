// Stand-in for the indoor-map SDK's component VMELocationOverlay. Its work is the engine's or the renderer's,
// so it does nothing here.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMELocationOverlay extends VgAfComponent {

    public VMELocationOverlay(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }
}
