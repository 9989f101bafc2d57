/*
 * Reads a character stream fully into one String using the charset the caller gives.
 */
package app.device;

import app.StringLookup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamUtils {
    public static final String defaultCharsetName = StringLookup.get("");

    /**
     * Lines are appended with their terminators removed, so a stream holding the lines a and b
     * reads as ab. Failures are printed and rethrown unchanged. The finally block closes the
     * reader on success and on failure, and that also closes the given stream.
     */
    public static String readStreamToString(InputStream stream, Charset charset) throws IOException {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(stream, charset);
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(reader);
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Error e2) {
            e2.printStackTrace();
            throw e2;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
