package com.renlevex.visiomoveessential.signals;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

/**
 * Signal emitted when a new direction has been provided by the compass (in degrees)
 */
@Signal(name = "CompassData")
public class VMECompassDataSignal extends AbstractSignal
{
    /**
     * Data Buffer for compass data pre-normalisation
     */
    public double[] mData;
    /**
     * Direction (in degree)
     */
    public float mDirection;
    
    /**
     * Default constructor
     */
    public VMECompassDataSignal()
    {
        super();
    }
    
    /**
     * Signal constructor, normalises the first value into [0, 360]
     */
    public VMECompassDataSignal(double[] data)
    {
        // data must be non-null with at least one element. Otherwise the copy or the read of
        // data[0] throws.
        super();
        mData = new double[data.length];
        // Keeps a private copy, so later changes to the caller's array do not affect the signal.
        System.arraycopy(data,0,mData,0, data.length);
        mDirection = (float) mData[0];
        // Examples: -30 becomes 330 and 725 becomes 5. Exactly 360 is left as it is, so the range
        // includes both 0 and 360.
        while (mDirection < 0.0f)
        {
            mDirection += 360.0f;
        }
        while (mDirection > 360.0f)
        {
            mDirection -= 360.0f;
        }
    }
}
