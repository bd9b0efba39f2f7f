/*
 * Calls IronSource readers and lookups through their public methods and checks the JSON they
 * return. The @Before method puts a fixed set of values through c_2.put before every test; each
 * reader is then expected to copy only its own keys, and metadata objects must come back without
 * entries holding JSONObject.NULL. A separate test covers the instance lookup and the version
 * getters.
 */
package com.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.environment.ContextProvider;
import com.ironsource.environment.c.c_2;
import com.ironsource.mediationsdk.demandOnly.q_2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's IronSource readers and lookups through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

    /**
     * The md object carries one real entry and one JSONObject.NULL entry, so each reader can be
     * checked for keeping the first and dropping the second.
     */
    @Before
    public void globalData() throws Exception {
        c_2.put("asid", "session");
        c_2.put("lat", false);
        c_2.put("tca", "consent");
        c_2.put("tcs", "string");
        c_2.put("other", 1);
        c_2.put("md", new JSONObject().put("kept", "yes").put("empty", JSONObject.NULL));
    }

    @Test
    public void auctionReaderTakesRequestValuesAndCleansTheMetadata() throws Exception {
        // The auction reader is called only after the application context is set.
        ContextProvider.getInstance().updateAppContext(RuntimeEnvironment.getApplication());
        JSONObject params = new JSONObject().put("lat", true).put("md", new JSONObject().put("a", 1).put("gone", JSONObject.NULL));
        // Request values win where both have a key: lat comes back true from the request although
        // the shared value is false, asid still comes from the shared values, and "other" is not
        // copied at all.
        JSONObject data = new com.ironsource.environment.a.b_2(new com.ironsource.environment.c.a_2.a_3(params)).a();
        assertEquals("session", data.getString("asid"));
        assertTrue(data.getBoolean("lat"));
        assertFalse(data.has("other"));
        assertEquals(1, data.getJSONObject("md").getInt("a"));
        assertFalse(data.getJSONObject("md").has("gone"));

        // Without request values the global data is read by the auction keys.
        JSONObject plain = new com.ironsource.environment.a.b_2(null).a();
        assertFalse(plain.getBoolean("lat"));
        assertFalse(plain.getJSONObject("md").has("empty"));
    }

    @Test
    public void eventsInitAndTokenReadersReturnTheirKeys() throws Exception {
        JSONObject events = new com.ironsource.environment.b.b_2().a();
        // The events reader returns exactly one key, asid.
        assertEquals(1, events.length());
        assertEquals("session", events.getString("asid"));

        JSONObject init = new com.ironsource.environment.d.b_2().a();
        // The init reader returns four keys, tca among them.
        assertEquals(4, init.length());
        assertEquals("consent", init.getString("tca"));

        JSONObject token = new com.ironsource.environment.e.b_2().a();
        assertEquals("string", token.getString("tcs"));
        assertTrue(token.getJSONObject("md").has("kept"));
        assertFalse(token.getJSONObject("md").has("empty"));
        // Given an object with no md key, the static form adds no md key.
        JSONObject noMd = com.ironsource.environment.e.b_2.a(new JSONObject().put("x", 1));
        assertFalse(noMd.has("md"));
    }

    @Test
    public void instanceLookupAndVersions() throws Exception {
        // A key that holds an object with a "plumbus" value is expected to give a q_2.a_2 carrying
        // that value; a key holding a plain string, a missing key, and a lookup built with no
        // instances all give q_2.b_2.
        JSONObject instances = new JSONObject().put("nested", new JSONObject().put("plumbus", "p1")).put("flat", "v");
        com.ironsource.mediationsdk.a.a_2 lookup = new com.ironsource.mediationsdk.a.a_2.a_3(instances);
        q_2 nested = lookup.a("nested");
        assertTrue(nested instanceof q_2.a_2);
        assertEquals("p1", ((q_2.a_2) nested).getValue());
        assertTrue(lookup.a("flat") instanceof q_2.b_2);
        assertTrue(lookup.a("missing") instanceof q_2.b_2);
        assertTrue(new com.ironsource.mediationsdk.a.a_2.a_3().a("nested") instanceof q_2.b_2);

        // The first two version getters must match SDKUtils.getSDKVersion and the OMID_LIB_VERSION
        // constant, and the third must return "7".
        assertEquals(com.ironsource.sdk.utils.SDKUtils.getSDKVersion(), com.ironsource.c.b_2.a());
        assertEquals(com.ironsource.sdk.e.a.a_2.OMID_LIB_VERSION, com.ironsource.c.b_2.b());
        assertEquals("7", com.ironsource.c.b_2.c());
    }
}
