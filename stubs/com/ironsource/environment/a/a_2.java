/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment.a;

import java.util.Arrays;
import java.util.List;

public final class a_2 {
    /** Keys an auction request sends. */
    final List<String> a = Arrays.asList("asid", "lat", "md");
}
