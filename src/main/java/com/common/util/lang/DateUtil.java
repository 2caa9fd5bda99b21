/*
 * Formats dates and parses the two date shapes the server sends, trying each shape in turn.
 */
package com.common.util.lang;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and parsing in the default time zone.
 */
public class DateUtil {

    /**
     * The shapes parseDate accepts, longest first; numbers need no leading zeros.
     */
    private static final String[] PARSE_PATTERNS = { "yyyy-M-d H:m:s", "yyyy-M-d H" };

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call, since one instance is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses "2016-3-5 9" or "2016-3-5 9:23:5". A pattern counts only when it takes the whole
     * text, so a shorter pattern never drops the minutes and seconds.
     *
     * @throws IllegalArgumentException when no pattern takes the whole text
     */
    public static Date parseDate(String text) {
        for (String pattern : PARSE_PATTERNS) {
            ParsePosition position = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern).parse(text, position);
            // For "2016-3-5 9" the first pattern stops at the missing colon and returns null; the
            // second takes all 10 characters. For "2016-3-5 9:23" the first pattern lacks seconds
            // and fails, and the second stops at index 10 of 13, so the method throws.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        throw new IllegalArgumentException("Unparseable date: " + text);
    }
}
