/*
 * Hashes text to lower-case hex. digest encodes the text as UTF-8 and runs the named algorithm,
 * and hex writes two digits per byte. MD5SHA reuses both helpers.
 */
package com.common.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as text.
 */
public class MD5Util {

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits. Data files are named by it, so it
     * must stay the same for the same text.
     */
    public static String GetMD5Code(String text) {
        return hex(digest("MD5", text));
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so this is not expected for the
            // algorithms used here.
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Worked example: byte -1 (0xff) shifts to -1, and masking with 0xf gives 15 for each
            // half, so it prints "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
