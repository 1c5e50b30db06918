/*
 * Emptiness checks for text in which null counts as empty; a string of spaces is not empty.
 */
package com.dorvalin.ms.mobile.util;

public final class StringUtil {

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
