/*
 * Gzips a string's bytes in the given charset into a byte array.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips a string's bytes in the given charset; null when that fails.
 */
public class GzipUtil {

    public static byte[] gzipCompress(String data, String charsetName) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // An unknown charset name throws here and the result is null.
            gzip.write(data.getBytes(charsetName));
            // Closing writes the gzip trailer; reading the bytes before close would return
            // incomplete data.
            gzip.close();
            return out.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }
}
