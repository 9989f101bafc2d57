/*
 * Reads a whole packaged asset into a String, 4096 bytes at a time.
 */
package app.device;

import android.content.Context;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;

public class AssetReader {
    public static String readAssetText(Context context, String path) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bufferedInputStream = new BufferedInputStream(context.getAssets().open(path));
            byte[] buff = new byte[4096];
            while (true) {
                int len = bufferedInputStream.read(buff);
                // read returns -1 at end of stream, and treating 0 as the end as well stops the
                // loop.
                if (len <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buff, 0, len);
            }
        } catch (Exception e) {
            LogUtil.e("", StringLookup.get("") + e.getMessage());
        } catch (Error e2) {
            LogUtil.e("", StringLookup.get("") + e2.getMessage());
        } finally {
            closeQuietly(bufferedInputStream);
        }
        // Decodes the bytes with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    /**
     * Closes a possibly null stream and swallows every Exception and Error, so cleanup never
     * replaces the read result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            } catch (Error e2) {
            }
        }
    }
}
