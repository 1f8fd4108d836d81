// Stand-in for Sceneform's hit-test result: the nearest node under a touch, if any.
package com.google.ar.sceneform;

public class HitTestResult {

    private Node node;
    private float distance = Float.MAX_VALUE;

    public Node getNode() {
        return node;
    }

    public float getDistance() {
        return distance;
    }

    void set(Node node, float distance) {
        this.node = node;
        this.distance = distance;
    }
}
