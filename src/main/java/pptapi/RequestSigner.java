/*
 * Builds the signature for a PPT service request: appId and timestamp are joined as text and
 * hashed with MD5, and the lowercase hex digest is then keyed with secret under HmacSHA1. The MAC
 * comes back as single-line Base64, or as an empty string if any step fails.
 */
package pptapi;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs a request to the AI PPT service: Base64 of HmacSHA1(secret, md5Hex(appId + timestamp)). */
public class RequestSigner {
    public String sign(String appId, String secret, long timestamp) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            // The two parts are joined by plain concatenation, so appId "a" and timestamp 17 hash
            // the text "a17". Each digest byte becomes two lowercase hex digits, which makes 32
            // characters.
            for (byte b : md5.digest((appId + timestamp).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the value on one line so it fits in a header. The 20-byte HmacSHA1
            // result encodes to 28 characters.
            return Base64.encodeToString(mac.doFinal(hex.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a null secret, gives an empty signature instead of an
            // exception.
            return "";
        }
    }
}
