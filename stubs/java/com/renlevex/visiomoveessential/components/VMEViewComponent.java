// Stand-in for the indoor-map SDK's view components: each owns one Android view, which the
// choreographer adds to and removes from its view group with the layout params of the state.
package com.renlevex.visiomoveessential.components;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renlevex.abaf.runtime.VgAfComponent;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.utils.VMEViewInterface;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VMEViewComponent extends VgAfComponent implements VMEViewInterface {

    protected final View mView;

    protected VMEViewComponent(VgAfStateMachine stateMachine, JSONObject params, View view) throws JSONException {
        super(stateMachine, params);
        mView = view;
        mView.setId(View.generateViewId());
    }

    protected VMEViewComponent(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        this(stateMachine, params, new FrameLayout(stateMachine.getContext()));
    }

    public View getView() {
        return mView;
    }

    @Override
    public int getViewID() {
        return mView.getId();
    }

    @Override
    public boolean onKeyHandler(View view, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void addView(ViewGroup viewGroup, RelativeLayout.LayoutParams params) {
        if (mView.getParent() == viewGroup) {
            mView.setLayoutParams(params);
        } else {
            viewGroup.addView(mView, params);
        }
    }

    @Override
    public void removeView(ViewGroup viewGroup) {
        viewGroup.removeView(mView);
    }
}
