/*
 * Wraps AES/CBC/PKCS5Padding. encrypt takes a separate key and iv. decrypt Base64-decodes its
 * input and reuses the key as the iv. Both go through crypt, which returns null on any failure.
 * toHexString formats digests and similar bytes.
 */
package app.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for the SDK's requests and answers. Request bodies are encrypted with a (key, iv) pair;
 * answers arrive as Base64 text encrypted with one secret used as both key and iv.
 */
public class CipherUtil {

    public static byte[] encrypt(byte[] data, String key, String iv) {
        return crypt(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static String decrypt(String payload, String key) {
        // NO_WRAP decoding; invalid Base64 throws here, outside crypt's catch, and reaches the
        // caller.
        byte[] plain = crypt(Cipher.DECRYPT_MODE, Base64.decode(payload, Base64.NO_WRAP), key, key);
        // A failed decryption yields "" instead of null.
        return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
    }

    public static byte[] crypt(int mode, byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The UTF-8 key must be 16, 24 or 32 bytes and the iv 16 bytes; other lengths make
            // init throw, which returns null.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The masks drop sign extension: byte 0xA5 (-91) gives high nibble 10 → "a" and low nibble 5 →
     * "5", so "a5"; output is always lowercase, two characters per byte.
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
