// Stand-in for the indoor-map SDK's route decorators (drawn by the renderer): a decorator registers
// on the surface for one instruction, and reports creation and disposal through callbacks posted to
// the main thread, as the renderer does.
package com.renlevex.visiomoveessential.model;

import android.os.Handler;
import android.os.Looper;

import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

public abstract class VMEInstructionDecorator {

    protected final VMESurfaceView mSurfaceView;
    protected final VgINavigationInstructionConstRefPtr mInstruction;
    private boolean mVisible;
    private int mCurrentIndex = -1;

    protected VMEInstructionDecorator(VMESurfaceView surfaceView, VgINavigationInstructionConstRefPtr instruction,
            Runnable createdCallback) {
        mSurfaceView = surfaceView;
        mInstruction = instruction;
        mSurfaceView.addDecorator(this);
        post(createdCallback);
    }

    private static void post(Runnable callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    public void dispose(Runnable disposedCallback) {
        setVisible(false);
        mSurfaceView.removeDecorator(this);
        post(disposedCallback);
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** Highlights against the instruction now followed. */
    public void update(int currentInstructionIndex) {
        mCurrentIndex = currentInstructionIndex;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public VgINavigationInstructionConstRefPtr getInstruction() {
        return mInstruction;
    }
}
