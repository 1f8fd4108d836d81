// Stand-in for Sceneform's scene camera: fixed at the origin, looking down -z with a 60 degree
// vertical field of view over its view (there is no device pose here).
package com.google.ar.sceneform;

import android.view.View;

import com.google.ar.sceneform.math.Vector3;

public class Camera {

    private static final double VERTICAL_FOV_DEGREES = 60;

    private final View view;

    Camera(View view) {
        this.view = view;
    }

    private float focalLength() {
        return view.getHeight() / 2f / (float) Math.tan(Math.toRadians(VERTICAL_FOV_DEGREES / 2));
    }

    /** Where a point in front of the camera shows in the view, in pixels. */
    public Vector3 worldToScreenPoint(Vector3 point) {
        float f = focalLength();
        return new Vector3(view.getWidth() / 2f + f * point.x / -point.z,
                view.getHeight() / 2f - f * point.y / -point.z, 0f);
    }

    /** The direction from the camera through a view pixel, scaled so that its z is -1. */
    Vector3 screenPointToDirection(float x, float y) {
        float f = focalLength();
        return new Vector3((x - view.getWidth() / 2f) / f, (view.getHeight() / 2f - y) / f, -1f);
    }
}
