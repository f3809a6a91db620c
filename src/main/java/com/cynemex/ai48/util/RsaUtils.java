/*
 * Encrypts text with RSA under a public key supplied as a Base64 X.509 string, either the embedded
 * key or one the caller passes, and returns the ciphertext as Base64. encrypt only forwards to
 * encryptWithPublicKey with the fixed key.
 */
package com.cynemex.ai48.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    // RSA公钥
    private static final String PUBLIC_KEY_STR = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2jz2rqQXyO0jloAWDpom7xsVhDfHCiGtyDofrqwSGnfXqH80sY8FUJ8LhzDkWhXkZdmjuZ9PuYEs3TaJV0JA8yQ6pHh8o6bAP2RmnwBZySGXBSx6MJ/o36wvKdkW9AQ7At3q7cXRe1tVVyOftZnIS+tvYrBSP+1QkpZKVSsLdpVHXpSqiLp2vdrJBjYq8U+ifZDflxJF9hO1QSy1sNq8L96xwa7CB9mngr2wuQF96BFSjPOuoSJlRJ/CbLjbmRUUTCwIkOOfhmfqU6lox0f/t+2vBwfvaKM+EG9shimix1ivVexH9YSk6sChdb+roPf8DQfPUebG7BSzPdQLlW/yVQIDAQAB";

    public static String encrypt(String content) throws Exception {
        // 使用固定的公钥进行加密
        return RsaUtils.encryptWithPublicKey(content, PUBLIC_KEY_STR);
    }

    public static String encryptWithPublicKey(String content, String publicKeyStr) throws Exception {
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        // PKCS#1 v1.5 padding adds random bytes, so encrypting the same text twice gives different
        // output each time.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The whole input is one RSA block: its UTF-8 bytes may be at most the modulus length in
        // bytes minus 11, and longer input makes doFinal throw rather than being split.
        byte[] encryptedBytes = cipher.doFinal(content.getBytes("UTF-8"));
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the receiver
        // must accept line breaks.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }
}
