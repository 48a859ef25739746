package com.bumptech.glide;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf(element) (not Glide's), under the short name the app's Java code calls. */
public final class d_2 {
    public static List r(Object element) {
        return CollectionsKt.listOf(element);
    }
}
