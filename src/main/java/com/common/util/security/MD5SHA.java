/*
 * Chains MD5Util's helpers: the MD5 hex text is hashed again with SHA-1 and turned into hex.
 */
package com.common.util.security;

/**
 * The password hash sent to the server.
 */
public class MD5SHA {

    /**
     * SHA-1 of the MD5 hex of the text, as 40 lower-case hex digits.
     */
    public static String Md5Sha(String text) {
        return MD5Util.hex(MD5Util.digest("SHA-1", MD5Util.GetMD5Code(text)));
    }
}
