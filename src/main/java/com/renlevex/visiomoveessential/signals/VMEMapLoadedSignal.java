/*
 * Bundles a surface view, the application taken from it, and the map, routing, 3D and navigation
 * modules fetched from that application, plus an overlay container. Each receiver gets every
 * handle from this one signal.
 */
package com.renlevex.visiomoveessential.signals;

import android.widget.FrameLayout;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgI3DModule;
import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgIMapModule;
import com.renlevex.libVisioMove.VgINavigationModule;
import com.renlevex.libVisioMove.VgIRoutingModule;
import com.renlevex.visiomoveessential.views.VMESurfaceView;

/**
 * Signal emitted to notify all modules when a new map is loaded.
 * 
 */
@Signal(name = "MapLoaded")
public class VMEMapLoadedSignal extends AbstractSignal
{
    /**
     * Visiomove application
     */
    public VgIApplication mVgApplication;

    /**
     * Visiomove mapModule
     */
    public VgIMapModule mVgMapModule;

    /**
     * Visiomove 3d module
     */
    private VgI3DModule mVg3dModule;

    /**
     * Visiomove routing module
     */
    public VgIRoutingModule mVgRoutingModule;

    /**
     * Visiomove navigation module
     */
    public VgINavigationModule mVgNavigationModule;

    /**
     * Visiomove surface view
     */
    public VMESurfaceView mVgSurfaceView;

    /**
     * Overlay container
     */
    public FrameLayout mOverlayContainer;

    /**
     * Signal constructor
     */
    public VMEMapLoadedSignal(VMESurfaceView surface, FrameLayout overlayContainer)
    {
        super();
        // Must be assigned first because the next line reads the application from it; a null
        // surface or a null application throws here.
        mVgSurfaceView = surface;
        mVgApplication = mVgSurfaceView.getApplication();
        // The edit calls run only after the application is known, and each stores the module it
        // returns for receivers.
        mVgMapModule = mVgApplication.editMapModule();
        mVgRoutingModule = mVgApplication.editRoutingModule();
        mVg3dModule = mVgApplication.edit3dModule();
        mVgNavigationModule = mVgApplication.editNavigationModule();
        // The container is stored as given without any check, and nothing here reads it.
        mOverlayContainer = overlayContainer;
    }
}
