/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.sdk.utils;

public class SDKUtils {
    /** The version of the SDK these stand-ins take the place of. */
    public static String getSDKVersion() {
        return "7.0.0";
    }
}
