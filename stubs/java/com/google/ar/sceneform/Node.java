// Stand-in for Sceneform's scene-graph node: no renderer draws it. A node keeps its parent,
// children, renderable, local position and scale (rotation is not modelled), and is active while it
// is enabled and joined to a scene through active parents; onActivate and onDeactivate are called
// when that changes, as in Sceneform.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

import java.util.ArrayList;

public class Node extends NodeParent {

    private NodeParent parent;
    private boolean enabled = true;
    private boolean active;
    private Renderable renderable;
    private Vector3 localPosition = new Vector3(0f, 0f, 0f);
    private Vector3 localScale = new Vector3(1f, 1f, 1f);

    public void setParent(NodeParent newParent) {
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.children.add(this);
        }
        updateActive();
    }

    /** The parent node, or null when the parent is the scene or there is none. */
    public final Node getParent() {
        return parent instanceof Node ? (Node) parent : null;
    }

    public final Scene getScene() {
        return parent instanceof Scene ? (Scene) parent : parent instanceof Node ? ((Node) parent).getScene() : null;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateActive();
    }

    public final boolean isActive() {
        return active;
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = scale;
    }

    public final Vector3 getWorldPosition() {
        Node p = getParent();
        if (p == null) {
            return new Vector3(localPosition.x, localPosition.y, localPosition.z);
        }
        Vector3 at = p.getWorldPosition();
        Vector3 scale = p.getWorldScale();
        return new Vector3(at.x + scale.x * localPosition.x, at.y + scale.y * localPosition.y,
                at.z + scale.z * localPosition.z);
    }

    public final Vector3 getWorldScale() {
        Node p = getParent();
        if (p == null) {
            return new Vector3(localScale.x, localScale.y, localScale.z);
        }
        Vector3 scale = p.getWorldScale();
        return new Vector3(scale.x * localScale.x, scale.y * localScale.y, scale.z * localScale.z);
    }

    private void updateActive() {
        boolean shouldBeActive = enabled && (parent instanceof Scene || parent instanceof Node && ((Node) parent).active);
        if (shouldBeActive == active) {
            return;
        }
        active = shouldBeActive;
        if (active) {
            onActivate();
        } else {
            onDeactivate();
        }
        for (Node child : new ArrayList<>(children)) {
            child.updateActive();
        }
    }
}
