// Stand-in for the indoor-map SDK's navigation view: lists the texts of the generated instructions;
// a tap on one makes it the instruction followed.
package com.renlevex.visiomoveessential.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevex.abaf.api.Component;
import com.renlevex.abaf.api.SignalHandler;
import com.renlevex.abaf.runtime.VgAfSignalHandler;
import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.visiomoveessential.model.VMEInstruction;
import com.renlevex.visiomoveessential.signals.VMEInstructionSignal;
import com.renlevex.visiomoveessential.signals.VMEInstructionsGeneratedSignal;

import org.json.JSONException;
import org.json.JSONObject;

@Component
public class VMENavigationView extends VMEViewComponent {

    public VMENavigationView(VgAfStateMachine stateMachine, JSONObject params) throws JSONException {
        super(stateMachine, params, new LinearLayout(stateMachine.getContext()));
        ((LinearLayout) mView).setOrientation(LinearLayout.VERTICAL);
    }

    @SignalHandler(signal = VMEInstructionsGeneratedSignal.class)
    public class InstructionsHandler extends VgAfSignalHandler<VMEInstructionsGeneratedSignal> {

        @Override
        public void handleSignal(VMEInstructionsGeneratedSignal signal) {
            LinearLayout list = (LinearLayout) mView;
            list.removeAllViews();
            for (VMEInstruction instruction : signal.mInstructions) {
                TextView line = new TextView(list.getContext());
                line.setText(instruction.mText);
                line.setCompoundDrawablesWithIntrinsicBounds(instruction.mDrawableId, 0, 0, 0);
                final int index = list.getChildCount();
                // A tap on a step makes it the instruction followed.
                line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStateMachine.sendBroadcast(new VMEInstructionSignal(index));
                    }
                });
                list.addView(line);
            }
        }
    }
}
