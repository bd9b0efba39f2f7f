package com.ironsource.environment.d;

import com.ironsource.environment.c.c_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for reading the keys & values required for init
 */
public final class b_2 {
    private final ArrayList<String> mInitKeyList;
    private final c_2 mGlobalDataReader;

    public b_2() {
        // Copying means later edits to mInitKeyList leave a_2's list unchanged.
        mInitKeyList = new ArrayList<>(new a_2().a);
        mGlobalDataReader = new c_2();
    }

    /**
     * Returns the reader's data for the init keys as is, with no md processing.
     */
    public final JSONObject a() throws JSONException {
        JSONObject data = mGlobalDataReader.getDataByKeys(mInitKeyList);

        return data;
    }
}
