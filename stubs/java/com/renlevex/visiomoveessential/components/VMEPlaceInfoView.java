// Stand-in for the indoor-map SDK's VMEPlaceInfoView: an empty view the choreographer places.
package com.renlevex.visiomoveessential.components;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMEPlaceInfoView extends VMEViewComponent {

    public VMEPlaceInfoView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params);
    }
}
