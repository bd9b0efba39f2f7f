/*
 * Reads token data for the key list taken from a_2.a(), then post-processes its "md" entry.
 */
package com.ironsource.environment.e;

import com.ironsource.environment.c.c_2;
import com.ironsource.environment.c.d_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for reading the keys & values required for token
 */
public final class b_2 {
    public final String[] mTokenKeyList;
    public final c_2 mGlobalDataReader;

    public b_2() {
        this.mTokenKeyList = a_2.a();
        this.mGlobalDataReader = new c_2();
    }

    public final JSONObject a() throws JSONException {
        JSONObject data = mGlobalDataReader.getDataByKeys(mTokenKeyList);

        return a(data);
    }

    /**
     * Replaces "md" only when d_2.a returns non-null; otherwise the old value stays. The same
     * object is changed and returned, so a null data argument throws NullPointerException.
     */
    public static JSONObject a(JSONObject data) throws JSONException {
        JSONObject processed = d_2.a(data.optJSONObject("md"));
        if (processed != null) {
            data.put("md", processed);
        }
        return data;
    }
}
