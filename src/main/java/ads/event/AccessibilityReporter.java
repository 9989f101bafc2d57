/*
 * Reports each enabled accessibility service to the SDK reporter once and keeps the reported
 * service ids in SpUtil storage so later calls skip them. reportAccessibilityServices reads the
 * enabled list and resolves each service's label. It sends an event with code 4002 for every id
 * not yet cached and writes the grown id set back only when something new was sent.
 */
package ads.event;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.utils.SpUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.StringLookup;

public class AccessibilityReporter {

    public static final String logTag = StringLookup.decode("");
    /**
     * Preference key for the set of already-reported service ids; entries are only ever added, so
     * an id whose service is later disabled stays listed.
     */
    public static final String reportedServicesKey = StringLookup.decode("");


    public static void reportAccessibilityServices(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(StringLookup.decode(""));
        // FEEDBACK_ALL_MASK lists enabled services of every feedback type; a null list ends the
        // call without touching the cache.
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        if (enabledServices == null) {
            LogUtil.e(logTag, StringLookup.decode(""));
            return;
        }

        boolean needUpdate = false;

        Set<String> reportedIds = SpUtil.getDefault().getStringSet(reportedServicesKey);
        LogUtil.d(logTag, StringLookup.decode("") + enabledServices.size() + StringLookup.decode("") + reportedIds);

        // New ids go into this copy, and the stored set is replaced only at the end; e.g. with {A}
        // cached and A and B enabled, only B is sent and {A, B} is saved.
        Set<String> cachedIds = new HashSet<String>(reportedIds);

        PackageManager packageManager = context.getPackageManager();
        for (AccessibilityServiceInfo accessibilityServiceInfo : enabledServices) {
            String serviceId = accessibilityServiceInfo.getId();
            ServiceInfo serviceInfo = accessibilityServiceInfo.getResolveInfo().serviceInfo;
            ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            // The label stays empty when the service lookup or label loading fails, and the event
            // is still sent with it.
            String label = "";
            try {
                label = packageManager.getServiceInfo(componentName, PackageManager.MATCH_ALL).loadLabel(packageManager).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            LogUtil.d(logTag, StringLookup.decode("") + serviceId + StringLookup.decode("") + label);

            // A service without an id cannot be deduplicated, so it is never reported.
            if (TextUtils.isEmpty(serviceId)) {
                continue;
            }
            //check cache
            if (cachedIds.contains(serviceId)) {
                LogUtil.d(logTag, StringLookup.decode(""));
                continue;
            }
            LogUtil.d(logTag, StringLookup.decode(""));

            try {
                JSONObject jsonObject = new JSONObject();
                // 4002 is also one of the codes that EventTracker.getEventName maps to a name.
                jsonObject.put(StringLookup.decode(""), 4002);
                jsonObject.put(StringLookup.decode(""), serviceId);
                jsonObject.put(StringLookup.decode(""), label);
                ((SdkCore) WelsaLinAds.getDefault()).getReporter().sendEvent(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed send leaves the id uncached, so it is tried again on the next call.
                continue;
            } catch (Error e) {
                e.printStackTrace();
                continue;
            }

            needUpdate = true;

            cachedIds.add(serviceId);
        }

        // Skips the storage write when nothing new was sent.
        if (needUpdate) {
            LogUtil.d(logTag, StringLookup.decode("") + cachedIds);
            SpUtil.getDefault().putStringSet(reportedServicesKey, cachedIds);
        }
    }

}
