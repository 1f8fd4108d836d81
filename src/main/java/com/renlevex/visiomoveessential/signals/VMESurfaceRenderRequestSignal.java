package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal emitted to notify all modules when a surface render start or stop
 * rendering.
 * 
 */
@Signal(name = "SurfaceRenderRequest")
public class VMESurfaceRenderRequestSignal extends AbstractSignal
{

    /**
     * True if we must activate rendering (false otherwise)
     */
    public boolean mEnableRenderer;

    /**
     * Signal constructor
     */
    public VMESurfaceRenderRequestSignal(boolean enableRender)
    {
        // true asks for rendering to start and false asks for it to stop. No other state is
        // carried.
        super();
        mEnableRenderer = enableRender;

    }
}
