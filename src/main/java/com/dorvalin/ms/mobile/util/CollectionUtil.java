/*
 * Emptiness checks for collections in which null counts as empty.
 */
package com.dorvalin.ms.mobile.util;

import java.util.Collection;

public final class CollectionUtil {

    /**
     * A null or empty collection is empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
