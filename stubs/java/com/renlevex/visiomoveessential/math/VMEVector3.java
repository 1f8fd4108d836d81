// Stand-in for the indoor-map SDK's 3-vector.
package com.renlevex.visiomoveessential.math;

public class VMEVector3 {

    public double[] mVals = new double[3];

    public VMEVector3(double x, double y, double z) {
        mVals[0] = x;
        mVals[1] = y;
        mVals[2] = z;
    }
}
