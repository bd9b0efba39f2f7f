/*
 * Maps an instance id to a q_2 result; a_3 answers this from a JSON object keyed by instance id.
 */
package com.ironsource.mediationsdk.a;

import com.ironsource.mediationsdk.demandOnly.q_2;

import org.json.JSONObject;

public interface a_2 {
    q_2 a(String instanceId);


    final class a_3 implements a_2 {

        private final JSONObject a;

        public a_3(JSONObject json) {
            this.a = json;
        }

        /**
         * With no argument, it starts from an empty JSON object, so every lookup gives q_2.b_2.
         */
        public a_3() {
            this(new JSONObject());
        }

        /**
         * Wraps the entry's "plumbus" string in q_2.a_2. A null map, or an id whose entry is
         * missing or isn't an object, gives q_2.b_2.
         */
        @Override
        public final q_2 a(String instanceId) {
            JSONObject instances = a;
            JSONObject instanceJson = instances == null ? null : instances.optJSONObject(instanceId);
            if (instanceJson != null) {
                String value = instanceJson.optString("plumbus");
                if (value != null) {
                    return new q_2.a_2(value);
                }
            }
            return new q_2.b_2();
        }
    }
}
