/*
 * Stores a 3x3 matrix of doubles in one row-major array, entry (r, c) at index 3*r + c, built from
 * literals, arrays or a unit quaternion. The set, setRow, setColumn, swap and inverse methods
 * overwrite this instance and return it for chaining, while mult leaves both operands untouched
 * and returns a new matrix. The quaternion constructor reads the scalar from index 3 and
 * fromQuaternion reads it from index 0, so callers must pick the one matching their component
 * order.
 */
package com.renlevex.visiomoveessential.math;

public class VMEMatrix3 {

    /**
     * A single shared instance, so any in-place call made on it changes the value every other user
     * of the constant sees.
     */
    public static final VMEMatrix3 IDENTITY = new VMEMatrix3(1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    /**
     * Nine entries in row-major order; row and column indices are not checked against 0..2, so a
     * column of 3 or more lands in the next row until the index passes 8.
     */
    private double mVals[];

    public VMEMatrix3() {
        mVals = new double[3 * 3];
    }

    private VMEMatrix3(double v00, double v01, double v02, double v10,
            double v11, double v12, double v20, double v21, double v22) {
        mVals = new double[3 * 3];
        mVals[0] = v00;
        mVals[1] = v01;
        mVals[2] = v02;
        mVals[3] = v10;
        mVals[4] = v11;
        mVals[5] = v12;
        mVals[6] = v20;
        mVals[7] = v21;
        mVals[8] = v22;
    }

    private VMEMatrix3(VMEMatrix3 v) {
        mVals = new double[3 * 3];
        set(v);
    }

    public VMEMatrix3(VMEQuaternion q) {
        mVals = new double[3 * 3];

        double wx, wy, wz, xx, yy, yz, xy, xz, zz;
        double qx = q.mVals[0];
        double qy = q.mVals[1];
        double qz = q.mVals[2];
        double qw = q.mVals[3];

        // The factor is 2 / |q|^2 evaluated for |q| = 1, so a non-unit quaternion yields a scaled,
        // non-orthogonal matrix rather than a pure rotation.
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
    }

    /**
     * Copies the first nine values; a shorter array makes System.arraycopy throw, and any extra
     * values are ignored.
     */
    public VMEMatrix3(double[] m) {
        mVals = new double[3 * 3];
        System.arraycopy(m, 0, mVals, 0, 9);
    }

    /**
     * Widens each float to double through set(float[]), with the same nine-element requirement.
     */
    public VMEMatrix3(float[] m) {
        mVals = new double[3 * 3];
        set(m);
    }

    private VMEMatrix3 copy() {
        return new VMEMatrix3(this);
    }

    /**
     * Cofactor expansion along the first column; for the identity it gives 1 * (1*1 - 0*0) = 1.
     */
    private double determinant() {
        return mVals[0]
                * (mVals[3 + 1] * mVals[6 + 2] - mVals[6 + 1] * mVals[3 + 2])
                - mVals[3]
                * (mVals[1] * mVals[6 + 2] - mVals[6 + 1] * mVals[2])
                + mVals[6]
                * (mVals[1] * mVals[3 + 2] - mVals[3 + 1] * mVals[2]);
    }

    private VMEMatrix3 set(VMEMatrix3 m) {
        System.arraycopy(m.mVals, 0, mVals, 0, 9);
        return this;
    }

    private void set(int r, int c, double v) {
        mVals[3 * r + c] = v;
    }

    // Reads the quaternion with its scalar part at index 0
    public void fromQuaternion(VMEQuaternion q) {
        // The vector part is indices 1..3, and each term is rounded to float before being stored,
        // so results carry only float accuracy; q = (1, 0, 0, 0) gives the identity.
        mVals[0] = (float) (1.0f - 2.0f * q.mVals[2] * q.mVals[2] - 2.0f
                * q.mVals[3] * q.mVals[3]);
        mVals[1] = (float) (2.0f * q.mVals[1] * q.mVals[2] - 2.0f * q.mVals[3]
                * q.mVals[0]);
        mVals[2] = (float) (2.0f * q.mVals[1] * q.mVals[3] + 2.0f * q.mVals[2]
                * q.mVals[0]);

        mVals[3] = (float) (2.0f * q.mVals[1] * q.mVals[2] + 2.0f * q.mVals[3]
                * q.mVals[0]);
        mVals[4] = (float) (1.0f - 2.0f * q.mVals[1] * q.mVals[1] - 2.0f
                * q.mVals[3] * q.mVals[3]);
        mVals[5] = (float) (2.0f * q.mVals[2] * q.mVals[3] - 2.0f * q.mVals[1]
                * q.mVals[0]);

        mVals[6] = (float) (2.0f * q.mVals[1] * q.mVals[3] - 2.0f * q.mVals[2]
                * q.mVals[0]);
        mVals[7] = (float) (2.0f * q.mVals[2] * q.mVals[3] + 2.0f * q.mVals[1]
                * q.mVals[0]);
        mVals[8] = (float) (1.0f - 2.0f * q.mVals[1] * q.mVals[1] - 2.0f
                * q.mVals[2] * q.mVals[2]);

    }

    /**
     * Row-major lookup; (0, 4) reads entry (1, 1) rather than failing.
     */
    public double get(int r, int c) {
        return mVals[3 * r + c];
    }

    /**
     * Column c is the stride-3 slice c, c+3, c+6.
     */
    public VMEVector3 getColumn(int index) {
        return new VMEVector3(mVals[index], mVals[index + 3], mVals[index + 6]);
    }

    public VMEVector3 getRow(int index) {
        return new VMEVector3(mVals[3 * index], mVals[3 * index + 1],
                mVals[3 * index + 2]);
    }

    /**
     * Overwrites this matrix with adjugate / determinant and returns it; for diag(2, 4, 8) the
     * determinant is 64 and entry 0 becomes 32 / 64 = 0.5. A singular matrix makes invDet
     * infinite, so entries become infinite or NaN.
     */
    public VMEMatrix3 inverse() {
        // The adjugate terms read from this copy because mVals is rewritten entry by entry and
        // later terms still need the original values.
        VMEMatrix3 c = copy();
        double invDet = 1.0f / determinant();

        mVals[0] = invDet * (c.mVals[4] * c.mVals[8] - c.mVals[7] * c.mVals[5]);
        mVals[1] = -invDet
                * (c.mVals[1] * c.mVals[8] - c.mVals[7] * c.mVals[2]);
        mVals[2] = invDet * (c.mVals[1] * c.mVals[5] - c.mVals[4] * c.mVals[2]);

        mVals[3] = -invDet
                * (c.mVals[3] * c.mVals[8] - c.mVals[6] * c.mVals[5]);
        mVals[4] = invDet * (c.mVals[0] * c.mVals[8] - c.mVals[6] * c.mVals[2]);
        mVals[5] = -invDet
                * (c.mVals[0] * c.mVals[5] - c.mVals[3] * c.mVals[2]);

        mVals[6] = invDet * (c.mVals[3] * c.mVals[7] - c.mVals[6] * c.mVals[4]);
        mVals[7] = -invDet
                * (c.mVals[0] * c.mVals[7] - c.mVals[6] * c.mVals[1]);
        mVals[8] = invDet * (c.mVals[0] * c.mVals[4] - c.mVals[3] * c.mVals[1]);

        return this;
    }

    /**
     * Row-by-column product this * m2 written into a fresh matrix; order matters, since a.mult(b)
     * generally differs from b.mult(a).
     */
    public VMEMatrix3 mult(VMEMatrix3 m2) {
        VMEMatrix3 result = new VMEMatrix3();

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                double sum = 0.0f;
                for (int k = 0; k < 3; k++) {
                    sum += this.get(i, k) * m2.get(k, j);
                }
                result.set(i, j, sum);
            }
        }

        return result;
    }

    public VMEMatrix3 set(double v00, double v01, double v02, double v10,
            double v11, double v12, double v20, double v21, double v22) {
        mVals[0] = v00;
        mVals[1] = v01;
        mVals[2] = v02;
        mVals[3] = v10;
        mVals[4] = v11;
        mVals[5] = v12;
        mVals[6] = v20;
        mVals[7] = v21;
        mVals[8] = v22;

        return this;
    }

    public VMEMatrix3 set(float[] m) {
        for (int i = 0; i < 9; i++) {
            mVals[i] = m[i];
        }
        return this;
    }

    public VMEMatrix3 setColumn(int index, VMEVector3 v) {
        mVals[index] = v.mVals[0];
        mVals[index + 3] = v.mVals[1];
        mVals[index + 6] = v.mVals[2];
        return this;
    }

    public VMEMatrix3 setRow(int index, VMEVector3 v) {
        mVals[3 * index] = v.mVals[0];
        mVals[3 * index + 1] = v.mVals[1];
        mVals[3 * index + 2] = v.mVals[2];
        return this;
    }

    /**
     * Exchanges indices c, c+3 and c+6 in all three rows; passing the same index twice leaves the
     * matrix unchanged.
     */
    public VMEMatrix3 swapColumns(int c0, int c1) {
        double v = mVals[c0];
        mVals[c0] = mVals[c1];
        mVals[c1] = v;
        v = mVals[c0 + 3];
        mVals[c0 + 3] = mVals[c1 + 3];
        mVals[c1 + 3] = v;
        v = mVals[c0 + 6];
        mVals[c0 + 6] = mVals[c1 + 6];
        mVals[c1 + 6] = v;
        return this;
    }

    public VMEMatrix3 swapRows(int r0, int r1) {
        double v = mVals[3 * r0];
        mVals[3 * r0] = mVals[3 * r1];
        mVals[3 * r1] = v;
        v = mVals[3 * r0 + 1];
        mVals[3 * r0 + 1] = mVals[3 * r1 + 1];
        mVals[3 * r1 + 1] = v;
        v = mVals[3 * r0 + 2];
        mVals[3 * r0 + 2] = mVals[3 * r1 + 2];
        mVals[3 * r1 + 2] = v;
        return this;
    }

    @Override
    public String toString() {
        // Formats with the default locale and six decimals per entry, one row per line.
        return String.format(
                "VMEMatrix3 : \n%f, %f, %f\n%f, %f, %f\n%f, %f, %f", mVals[0],
                mVals[1], mVals[2], mVals[3], mVals[4], mVals[5], mVals[6],
                mVals[7], mVals[8]);
    }

}
