/*
 * Holds the single key, "asid", read by the event data reader.
 */
package com.ironsource.environment.b;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class a_2 {

    final List<String> a = CollectionsKt.listOf(
        "asid"
    );

}
