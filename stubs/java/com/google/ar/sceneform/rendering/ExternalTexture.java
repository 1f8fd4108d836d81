// Stand-in for Sceneform's external texture: a surface a producer (such as a MediaPlayer) draws
// into; nothing samples it here.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {

    private final Surface surface = new Surface(new SurfaceTexture(0));

    public Surface getSurface() {
        return surface;
    }
}
