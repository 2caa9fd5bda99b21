/*
 * Null-tolerant string tests.
 */
package com.common.util.lang;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * true for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String str) {
        // trim drops every character up to U+0020, so control characters also count as blank.
        return str == null || str.trim().length() == 0;
    }
}
