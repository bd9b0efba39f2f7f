/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment.e;

public final class a_2 {
    /** Keys a token carries. */
    public static String[] a() {
        return new String[]{"asid", "tcs", "md"};
    }
}
