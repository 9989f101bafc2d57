/*
 * Hashes strings into lowercase hex digests, using an algorithm and an encoding that are both
 * named by lookup.
 */
package app.device;

import android.text.TextUtils;

import app.StringLookup;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class HashUtils {
    public static final String charsetName = StringLookup.get("");

    /**
     * Null or empty input, an unsupported encoding and an unknown algorithm all give null instead
     * of throwing.
     */
    public static String hashString(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return digestToHex(data.getBytes(StringLookup.get("")), StringLookup.get(""));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String digestToHex(byte[] data, String algorithm) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(data);
        } catch (Exception ignored) {
            return null;
        }
        byte[] digest = messageDigest.digest();
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte d : digest) {
            // Masking with 255 turns the signed byte into 0-255, and each nibble becomes one hex
            // digit with leading zeros kept. Byte -1 gives ff and byte 10 gives 0a, so the text is
            // twice the digest length.
            int b = d & 255;
            hexString.append(Integer.toHexString(b >> 4));
            hexString.append(Integer.toHexString(b & 15));
        }
        return hexString.toString();
    }
}
