/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.sdk.e.a;

public final class a_2 {
    /** The version of the viewability (OMID) library bundled with the SDK. */
    public static final String OMID_LIB_VERSION = "1.4.0";
}
