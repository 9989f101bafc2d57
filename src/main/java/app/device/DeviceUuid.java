/*
 * Derives a per-app device UUID from the cached device id, the package name and the app id. It
 * stores the UUID through SpUtil so later calls reuse it while those inputs stay the same.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.StringLookup;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.utils.SpUtil;

import java.util.UUID;

public class DeviceUuid {
    public static synchronized String generateUuid(Context context) {
        String deviceId = new CachedDeviceId(context).getId();
        String packageName = context.getPackageName();
        String appId = WelsaLinAds.getDefault().getAppId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        // The high 64 bits are the sign-extended hashCode of a digest over the three joined parts.
        // The low 64 bits combine three hashes with OR: the device id hash in bits 32-63, the
        // package hash shifted into bits 16-47, and the app id hash in bits 0-31. These fields
        // overlap rather than sit side by side.
        return new UUID((long) HashUtils.hashString(deviceId + StringLookup.get("") + packageName + StringLookup.get("") + appId).hashCode(), ((((long) deviceId.hashCode()) << 32) | ((packageName.hashCode() & 0xFFFFFFFFL) << 16)) | (appId.hashCode() & 0xFFFFFFFFL)).toString();
    }

    // Returns the stored UUID, replacing it when it no longer matches a freshly generated one.
    public static String loadOrCreateUuid(Context context) {
        String hashString;
        String uuid = SpUtil.getDefault().getString(StringLookup.get(""));
        if (TextUtils.isEmpty(uuid)) {
            hashString = generateUuid(context);
            SpUtil.getDefault().putString(StringLookup.get(""), hashString);
            return hashString;
        }
        hashString = generateUuid(context);
        // If the stored value no longer matches the fresh one, for example after the app id
        // changes, it is replaced below.
        if (HashUtils.hashString(uuid).equals(HashUtils.hashString(hashString))) {
            return uuid;
        }
        SpUtil.getDefault().putString(StringLookup.get(""), hashString);
        return hashString;
    }

    public static String getDeviceUuid(Context context) {
        // Only delegates, so it keeps the same store-and-compare behaviour.
        return loadOrCreateUuid(context);
    }
}
