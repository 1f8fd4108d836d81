// Stand-in for Sceneform's scene: the root of the node tree, with its camera and touch listener.
// There is no renderer: for hit tests each active node with a renderable is a flat square facing
// the camera, one meter a side at scale 1, centred on its world position.
package com.google.ar.sceneform;

import android.view.MotionEvent;
import android.view.View;

import com.google.ar.sceneform.math.Vector3;

import java.util.List;

public class Scene extends NodeParent {

    public interface OnTouchListener {
        boolean onSceneTouched(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private final Camera camera;
    private OnTouchListener onTouchListener;

    Scene(View view) {
        camera = new Camera(view);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public HitTestResult hitTest(MotionEvent motionEvent) {
        HitTestResult result = new HitTestResult();
        hitTest(children, camera.screenPointToDirection(motionEvent.getX(), motionEvent.getY()), result);
        return result;
    }

    private static void hitTest(List<Node> nodes, Vector3 ray, HitTestResult result) {
        for (Node node : nodes) {
            if (!node.isActive()) {
                continue;
            }
            Vector3 at = node.getWorldPosition();
            Vector3 scale = node.getWorldScale();
            if (node.getRenderable() != null && at.z < 0) {
                float t = -at.z;
                float distance = t * (float) Math.sqrt(ray.x * ray.x + ray.y * ray.y + 1);
                if (Math.abs(ray.x * t - at.x) <= scale.x / 2 && Math.abs(ray.y * t - at.y) <= scale.y / 2
                        && distance < result.getDistance()) {
                    result.set(node, distance);
                }
            }
            hitTest(node.children, ray, result);
        }
    }

    void onTouchEvent(MotionEvent motionEvent) {
        if (onTouchListener != null) {
            onTouchListener.onSceneTouched(hitTest(motionEvent), motionEvent);
        }
    }
}
