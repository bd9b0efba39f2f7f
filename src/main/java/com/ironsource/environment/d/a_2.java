/*
 * Lists the four keys read by the init data reader.
 */
package com.ironsource.environment.d;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class a_2 {

    final List<String> a = CollectionsKt.listOf(new String[]{"asid", "lat", "tca", "tcs"});

}
