package com.ironsource.environment.d;

import java.util.List;

import collections.ListUtils;

public final class a_2 {

    /**
     * Init keys, which b_2 in this package copies into its own list.
     */
    final List<String> a = ListUtils.listOf(new String[]{"asid", "lat", "tca", "tcs"});

}
