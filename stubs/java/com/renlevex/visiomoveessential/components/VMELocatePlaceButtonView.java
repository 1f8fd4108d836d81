// Stand-in for the indoor-map SDK's VMELocatePlaceButtonView: an empty view the choreographer places.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMELocatePlaceButtonView extends VMEViewComponent {

    public VMELocatePlaceButtonView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }
}
