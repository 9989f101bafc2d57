/*
 * Holds one process-wide id string. getAdId returns DEFAULT_AD_ID until a value is stored.
 * fetchAdId asks AdIdCache asynchronously and stores the returned id, or the CachedDeviceId value
 * when that id is empty.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.StringLookup;
import app.adid.AdIdCache;
import app.device.CachedDeviceId;

public class AdIdHolder {
    public final static String ID_NAME = StringLookup.lookup("");
    public final static String DEFAULT_AD_ID = StringLookup.lookup("");

    public static String cachedAdId = null;

    /**
     * 获取缓存的 id，未缓存时返回默认值
     *
     * @return 缓存的 id 或默认值
     */
    public static String getAdId() {
        return cachedAdId == null ? DEFAULT_AD_ID : cachedAdId;
    }
    //存储下来adid 或deviceId
    public static String setAdId(String id) {
        cachedAdId = id;
        return id;
    }

    public static void fetchAdId(final Context context) {
        AdIdCache.loadIdAsync(context, new AdIdCache.Callback() {
            @Override
            public void onResult(@Nullable String id) {
                // If the device id is also empty, nothing is stored, so any earlier value or the
                // default stays.
                if (TextUtils.isEmpty(id)) {
                    id = new CachedDeviceId(context).getId();
                    if (!TextUtils.isEmpty(id)) {
                        setAdId(id);
                    }
                } else {
                    setAdId(id);
                }
            }
        });
    }

}
