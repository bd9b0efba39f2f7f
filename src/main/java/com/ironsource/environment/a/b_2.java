/*
 * Builds the JSON payload for auction from a fixed key list. If the constructor got params, data
 * is first read with them, and that result goes to c_2.a together with the keys. If there were no
 * params, or that path gives null, it falls back to reading by key list. Finally, the "md" object
 * is replaced by d_2.a's result when that result is non-null.
 */
package com.ironsource.environment.a;

import com.ironsource.environment.ContextProvider;
import com.ironsource.environment.c.c_2;
import com.ironsource.environment.c.d_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for reading the keys & values required for Auction
 */
public final class b_2 {
    private final com.ironsource.environment.c.a_2.a_3 a;
    private final ArrayList<String> mAuctionKeyList;
    private final c_2 mGlobalDataReader;

    public b_2(final com.ironsource.environment.c.a_2.a_3 params) {
        this.a = params;
        mAuctionKeyList = new ArrayList<>(new a_2().a);
        mGlobalDataReader = new c_2();
    }

    public final JSONObject a() throws JSONException {
        JSONObject data = null;

        if (a != null) {
            data = mGlobalDataReader.a(ContextProvider.getInstance().getApplicationContext(),
                    a);

            data = c_2.a(data, mAuctionKeyList.toArray(new String[0]));
        }

        // Handles both a null params and a null result from the params path.
        if (data == null) {
            data = mGlobalDataReader.getDataByKeys(mAuctionKeyList);
        }

        JSONObject md = data.optJSONObject("md");
        JSONObject processed = d_2.a(md);
        if (processed != null) {
            data.put("md", processed);
        }

        return data;
    }
}
