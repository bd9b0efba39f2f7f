package com.ironsource.c;

import com.ironsource.sdk.utils.SDKUtils;

/**
 * Version strings: a() from SDKUtils, b() from the OMID library constant, c() always "7".
 */
public final class b_2 {

    /**
     * Return the current SDK version.
     *
     * @return the SDK version string
     */
    public static String a() {
        String version = SDKUtils.getSDKVersion();

        return version;
    }

    /**
     * Get the OMID library version.
     */
    public static String b() {
        String version = com.ironsource.sdk.e.a.a_2.OMID_LIB_VERSION;

        return version;
    }

    public static String c() {
        return "7";
    }

}
