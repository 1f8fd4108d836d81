// Stand-in for the indoor-map SDK's VMELocatePlaceView: an empty view the choreographer places.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMELocatePlaceView extends VMEViewComponent {

    public VMELocatePlaceView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }
}
