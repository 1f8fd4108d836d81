// Stand-in for the indoor-map SDK's place category: its id and data.
package com.renlevex.visiomoveessential.model;

import org.json.JSONObject;

public class VMECategory {

    public final String mID;
    public final JSONObject mData;

    public VMECategory(String id, JSONObject data) {
        mID = id;
        mData = data;
    }
}
