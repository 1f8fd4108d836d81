// Stand-in for the indoor-map SDK's position. The engine stand-in has no geometry: a position is a
// floor.
package com.renlevex.visiomoveessential.model;

public class VMEPosition {

    public final int mLayer;

    public VMEPosition(int layer) {
        mLayer = layer;
    }
}
