// Stand-in for the indoor-map SDK's 3D surface (the renderer). Nothing is drawn: it holds the
// engine, the decorators of the route shown, a label naming the places the camera looks at and a
// plain list of the map's places by floor.
package com.renlevex.visiomoveessential.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.visiomoveessential.model.VMEInstructionDecorator;

import java.util.ArrayList;
import java.util.List;

public class VMESurfaceView extends FrameLayout {

    private final VgIApplication mApplication = new VgIApplication();
    private final List<VMEInstructionDecorator> mDecorators = new ArrayList<>();
    private final TextView mTargetLabel;
    private final TextView mPlacesLabel;

    public VMESurfaceView(Context context) {
        super(context);
        mTargetLabel = new TextView(context);
        addView(mTargetLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPlacesLabel = new TextView(context);
        mPlacesLabel.setGravity(Gravity.CENTER);
        addView(mPlacesLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VgIApplication getApplication() {
        return mApplication;
    }

    public void addDecorator(VMEInstructionDecorator decorator) {
        mDecorators.add(decorator);
    }

    public void removeDecorator(VMEInstructionDecorator decorator) {
        mDecorators.remove(decorator);
    }

    public List<VMEInstructionDecorator> getDecorators() {
        return mDecorators;
    }

    public TextView getPlacesLabel() {
        return mPlacesLabel;
    }

    public TextView getTargetLabel() {
        return mTargetLabel;
    }
}
