// Stand-in for the indoor-map SDK's quaternion: (x, y, z, w), the scalar last.
package com.renlevex.visiomoveessential.math;

public class VMEQuaternion {

    public double[] mVals = new double[4];

    public VMEQuaternion(double x, double y, double z, double w) {
        mVals[0] = x;
        mVals[1] = y;
        mVals[2] = z;
        mVals[3] = w;
    }
}
