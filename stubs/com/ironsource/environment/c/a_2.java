/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment.c;

import org.json.JSONObject;

public final class a_2 {
    /** Values of one request, read on top of the global data. */
    public static final class a_3 {
        final JSONObject values;

        public a_3(JSONObject values) {
            this.values = values;
        }
    }
}
