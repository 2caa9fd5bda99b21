/*
 * Loads a server-supplied RSA public key and encrypts single blocks with it.
 */
package com.common.util.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key the server hands out.
 */
public class RSAUtils {

    /**
     * The key from its Base64 X.509 (SubjectPublicKeyInfo) form.
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // DEFAULT decoding also accepts Base64 text that contains line breaks.
        byte[] encoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // Throws InvalidKeySpecException when the bytes are not an X.509 public key.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Encrypts data with RSA and PKCS#1 v1.5 padding.
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Encrypts in one block: with PKCS#1 v1.5 padding, data can be at most the key size in
        // bytes minus 11, for example 117 bytes for a 1024-bit key; longer data throws.
        return cipher.doFinal(data);
    }
}
