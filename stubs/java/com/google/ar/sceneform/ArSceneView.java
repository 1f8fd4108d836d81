// Stand-in for Sceneform's AR scene view: a plain view (no camera feed, no rendering) that holds the
// scene and passes its touches to it.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ArSceneView extends View {

    private final Scene scene = new Scene(this);

    public ArSceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scene.onTouchEvent(motionEvent);
        return true;
    }
}
