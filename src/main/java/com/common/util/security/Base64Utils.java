/*
 * Encodes bytes as Base64 text with the platform encoder.
 */
package com.common.util.security;

import android.util.Base64;

/**
 * Base64 text for binary data.
 */
public class Base64Utils {

    /**
     * Standard Base64 on one line, without line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
