// Stand-in for the indoor-map SDK's VMESplashView: a line of text the choreographer places.
package com.renlevex.visiomoveessential.components;

import android.widget.TextView;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.runtime.VgAfStateMachine;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMESplashView extends VMEViewComponent {

    public VMESplashView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params, new TextView(stateMachine.getContext()));
        ((TextView) mView).setText("Loading the map");
    }
}
