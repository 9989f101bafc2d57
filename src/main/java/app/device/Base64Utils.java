/*
 * Decodes Base64 text into a String using a charset named by lookup, and returns a fixed looked-up
 * string if that charset is unsupported.
 */
package app.device;

import android.util.Base64;

import app.StringLookup;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String decodeBase64(String base64Str) {
        // Malformed input makes decode throw IllegalArgumentException, which this method does not
        // catch.
        byte[] cdata = Base64.decode(base64Str, Base64.DEFAULT);
        String code = StringLookup.get("");
        try {
            return new String(cdata, StringLookup.get(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return code;
        }
    }
}
