// Stand-in for the indoor-map SDK's venue layout: names the floors, numbered from 0.
package com.renlevex.visiomoveessential.model;

public class VMEVenueLayout {

    public String getFloorName(int layer) {
        return "floor " + layer;
    }
}
