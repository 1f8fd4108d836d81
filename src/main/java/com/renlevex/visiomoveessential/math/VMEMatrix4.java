/*
 * Holds a 4x4 matrix of doubles in a row-major array, entry (r, c) at index 4*r + c, built from a
 * unit quaternion or a 16-element array and combined only through mult, which returns a new
 * matrix.
 */
package com.renlevex.visiomoveessential.math;

class VMEMatrix4 {

    private double mVals[];

    /**
     * Private, so only mult creates the all-zero matrix it then fills.
     */
    private VMEMatrix4() {
        mVals = new double[4 * 4];
    }

    /**
     * Reads the scalar from index 3 and assumes unit length, like VMEMatrix3. The upper-left 3x3
     * holds the rotation and (3, 3) is 1; the rest of row 3 and column 3 stay 0 from allocation.
     */
    public VMEMatrix4(VMEQuaternion q) {
        mVals = new double[4 * 4];

        double wx, wy, wz, xx, yy, yz, xy, xz, zz;
        double qx = q.mVals[0];
        double qy = q.mVals[1];
        double qz = q.mVals[2];
        double qw = q.mVals[3];

        double inv2_mag2 = 1.0f * 2.0f; // since (1/q.length2()) == 1
        // (q is normalized)
        double x2 = qx * inv2_mag2;
        double y2 = qy * inv2_mag2;
        double z2 = qz * inv2_mag2;
        wx = qw * x2;
        wy = qw * y2;
        wz = qw * z2;
        xx = qx * x2;
        xy = qx * y2;
        xz = qx * z2;
        yy = qy * y2;
        yz = qy * z2;
        zz = qz * z2;

        set(0, 0, 1.0f - (yy + zz));
        set(0, 1, (xy - wz));
        set(0, 2, (xz + wy));

        set(1, 0, (xy + wz));
        set(1, 1, 1.0f - (xx + zz));
        set(1, 2, (yz - wx));

        set(2, 0, (xz - wy));
        set(2, 1, (yz + wx));
        set(2, 2, 1.0f - (xx + yy));

        set(3, 3, 1.0f);
    }

    /**
     * Copies the first 16 values; a shorter array makes System.arraycopy throw.
     */
    public VMEMatrix4(double[] m) {
        mVals = new double[4 * 4];
        System.arraycopy(m, 0, mVals, 0, 16);
    }

    /**
     * Widens each of the first 16 floats to double; a shorter array throws inside the loop.
     */
    public VMEMatrix4(float[] m) {
        mVals = new double[4 * 4];
        for (int i = 0; i < 16; i++) {
            mVals[i] = m[i];
        }
    }

    private void set(int r, int c, double v) {
        mVals[4 * r + c] = v;
    }

    public double get(int r, int c) {
        return mVals[4 * r + c];
    }

    /**
     * Returns this * m2 in a new matrix; for two matrices built from quaternions, entry (3, 3) of
     * the product stays 1 because both have 0, 0, 0, 1 in that row and column.
     */
    public VMEMatrix4 mult(VMEMatrix4 m2) {
        VMEMatrix4 result = new VMEMatrix4();

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += this.get(i, k) * m2.get(k, j);
                }
                result.set(i, j, sum);
            }
        }

        return result;
    }

}
