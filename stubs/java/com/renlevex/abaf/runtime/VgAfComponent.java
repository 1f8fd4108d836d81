// Stand-in for the indoor-map SDK's application framework (abaf): the base of the SDK's components.
// Each component sees the state machine and the components built before it, by role name.
package com.renlevex.abaf.runtime;

import com.renlevex.abaf.api.AbstractComponent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VgAfComponent extends AbstractComponent {

    protected VgAfStateMachine mStateMachine;
    protected Map<String, AbstractComponent> mComponents;
    protected JSONObject mParams;

    public VgAfComponent(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        mStateMachine = stateMachine;
        mComponents = stateMachine.getComponents();
        mParams = params;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
