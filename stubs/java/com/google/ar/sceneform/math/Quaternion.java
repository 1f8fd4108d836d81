// Stand-in for Sceneform's Quaternion (com.google.ar.sceneform.math): a rotation about an axis.
package com.google.ar.sceneform.math;

public class Quaternion {

    public float x;
    public float y;
    public float z;
    public float w;

    /** The rotation of {@code degrees} about {@code axis}. */
    public Quaternion(Vector3 axis, float degrees) {
        float length = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half) / length;
        x = axis.x * s;
        y = axis.y * s;
        z = axis.z * s;
        w = (float) Math.cos(half);
    }
}
