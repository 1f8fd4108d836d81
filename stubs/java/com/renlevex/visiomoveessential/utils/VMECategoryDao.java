// Stand-in for the indoor-map SDK's category store: the "categories" of the place data.
package com.renlevex.visiomoveessential.utils;

import org.json.JSONObject;

public class VMECategoryDao {

    private final JSONObject mCategories;

    public VMECategoryDao(JSONObject categories) {
        mCategories = categories != null ? categories : new JSONObject();
    }

    public JSONObject getCategoryData(String categoryID) {
        return mCategories.optJSONObject(categoryID);
    }
}
