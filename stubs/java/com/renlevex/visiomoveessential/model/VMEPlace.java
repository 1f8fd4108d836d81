// Stand-in for the indoor-map SDK's place: its id and data.
package com.renlevex.visiomoveessential.model;

import org.json.JSONObject;

public class VMEPlace {

    public final String mID;
    public final JSONObject mData;

    public VMEPlace(String id, JSONObject data) {
        mID = id;
        mData = data;
    }
}
