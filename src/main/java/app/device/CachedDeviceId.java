/*
 * Caches one device id per process in a static field, filled by the first construction that finds
 * the cache empty.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

public class CachedDeviceId extends IdProvider {
    public static String cachedDeviceId;

    public CachedDeviceId(Context context) {
        // An empty or null result leaves the cache empty, so the next construction asks the
        // provider again.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = IdProvider.createProvider(context).getId();
        }
    }

    @Override
    public String getId() {
        return cachedDeviceId;
    }
}
