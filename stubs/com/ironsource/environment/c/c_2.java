/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment.c;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/** The SDK's global device data, read back by key. */
public final class c_2 {
    private static final JSONObject globalData = new JSONObject();

    public static synchronized void put(String key, Object value) throws JSONException {
        globalData.put(key, value);
    }

    public synchronized JSONObject getDataByKeys(List<String> keys) throws JSONException {
        return a(globalData, keys.toArray(new String[0]));
    }

    public synchronized JSONObject getDataByKeys(String[] keys) throws JSONException {
        return a(globalData, keys);
    }

    /** All global data with the request's own values over it; null without a context. */
    public synchronized JSONObject a(Context context, a_2.a_3 params) throws JSONException {
        if (context == null) {
            return null;
        }
        JSONObject data = new JSONObject(globalData.toString());
        for (Iterator<String> it = params.values.keys(); it.hasNext(); ) {
            String key = it.next();
            data.put(key, params.values.get(key));
        }
        return data;
    }

    /** A new object with only those of the keys that data holds. */
    public static JSONObject a(JSONObject data, String[] keys) throws JSONException {
        JSONObject result = new JSONObject();
        for (String key : keys) {
            if (data.has(key)) {
                result.put(key, data.get(key));
            }
        }
        return result;
    }
}
