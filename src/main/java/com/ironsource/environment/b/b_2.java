package com.ironsource.environment.b;

import com.ironsource.environment.c.c_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for reading the keys & values required for events
 */
public final class b_2 {
    private final ArrayList<String> mEventsKeyList;
    private final c_2 mGlobalDataReader;

    /**
     * Copies the key list, so changes here never reach the list held by a_2.
     */
    public b_2() {
        mEventsKeyList = new ArrayList<>(new a_2().a);
        mGlobalDataReader = new c_2();
    }

    /**
     * Reads only the configured keys, with no md processing, unlike the auction and token readers.
     */
    public final JSONObject a() throws JSONException {
        JSONObject data = mGlobalDataReader.getDataByKeys(mEventsKeyList);

        return data;
    }

}
