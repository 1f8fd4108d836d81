// Stand-in for the indoor-map engine's native bindings: the engine instance and its modules.
package com.renlevex.libVisioMove;

public class VgIApplication {

    private final VgIMapModule mMapModule = new VgIMapModule();
    private final VgIRoutingModule mRoutingModule = new VgIRoutingModule();
    private final VgI3DModule m3dModule = new VgI3DModule();
    private final VgINavigationModule mNavigationModule = new VgINavigationModule();

    public VgIMapModule editMapModule() {
        return mMapModule;
    }

    public VgIRoutingModule editRoutingModule() {
        return mRoutingModule;
    }

    public VgI3DModule edit3dModule() {
        return m3dModule;
    }

    public VgINavigationModule editNavigationModule() {
        return mNavigationModule;
    }
}
