/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment.c;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class d_2 {
    /** The md (metadata) part made ready to send: entries without a value are dropped; null in, null out. */
    public static JSONObject a(JSONObject md) throws JSONException {
        if (md == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        for (Iterator<String> it = md.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!md.isNull(key)) {
                result.put(key, md.get(key));
            }
        }
        return result;
    }
}
