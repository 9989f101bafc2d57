/*
 * Collects debug data about ad networks and ad units. One shared instance, created on first use,
 * holds a set of app ids and, for each ad type, a set of ad-unit infos that setAdUnit keeps unique
 * by id. The getters hand out these same collections. getMediationInfo builds a network's helper
 * class name from a fixed prefix plus a per-network suffix and loads that class by reflection. It
 * then calls two of the class's declared methods to read the SDK and mediation versions and adds
 * the network's debug and test flags from WelsaLinAds.
 */
package com.welsalin.ads.core.internal.debug;

import android.text.TextUtils;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DebugHelper {

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DebugHelper instance;
    public Set<String> appIds = new HashSet<>();
    /**
     * Each set holds at most one info per non-null id, a rule kept by setAdUnit.
     */
    public Map<AdType, Set<AdUnitInfo>> adUnitMap = new HashMap<>();

    public static DebugHelper getInstance() {
        if (instance == null) {
            synchronized (DebugHelper.class) {
                if (instance == null) {
                    instance = new DebugHelper();
                }
            }
        }

        return instance;
    }

    // Reads the SDK and mediation versions from the network helper class by reflection.
    public static MediationInfo getMediationInfo(Network network) {
        String className = getInstance().getNetworkHelperClassName(network);
        Class<?> clazz = null;
        try {
            // An absent class throws ClassNotFoundException, and linking or initialization can
            // throw an Error; both are caught here. Either way clazz stays null and the method
            // returns null instead of throwing.
            clazz = Class.forName(className);
        } catch (Exception | Error e) {
        }

        if (clazz != null) {

            // Starts empty, so a missing method, a failed access or a non-String result, which
            // raises a ClassCastException, leaves the version empty rather than aborting the whole
            // call.
            String sdkVersion = "";
            try {
                Method method = clazz.getDeclaredMethod(StringLookup.decode(""));
                method.setAccessible(true);
                // The class object is passed as the receiver, which invoke ignores for a static
                // method. An instance method would throw here; that is caught and leaves the
                // version empty.
                sdkVersion = (String) method.invoke(clazz);
            } catch (Exception | Error e) {
            }

            String mediationVersion = "";
            try {
                Method method = clazz.getDeclaredMethod(StringLookup.decode(""));
                method.setAccessible(true);
                mediationVersion = (String) method.invoke(clazz);
            } catch (Exception | Error e) {
            }

            boolean debugMode = WelsaLinAds.getDefault().isNetworkDebugMode(network);
            boolean testMode = WelsaLinAds.getDefault().isNetworkTestMode(network);
            return new MediationInfo(network.getNetworkName(), sdkVersion, mediationVersion, debugMode, testMode);
        }

        return null;
    }

    /**
     * Maps each listed network to its class-name suffix. Any constant without a case returns an
     * empty string, so getNetworkHelperClassName then returns the prefix with nothing appended.
     */
    public final String getNetworkClassSuffix(Network network) {
        switch (network) {
            case APPLOVIN:
                return StringLookup.decode("");
            case APPLOVIN_MAX:
                return StringLookup.decode("");
            case ADMOB:
                return StringLookup.decode("");
            case FACEBOOK:
                return StringLookup.decode("");
            case UNITY:
                return StringLookup.decode("");
            case INMOBI:
                return StringLookup.decode("");
            case VUNGLE:
                return StringLookup.decode("");
            case ADCOLONY:
                return StringLookup.decode("");
            case DFP:
                return StringLookup.decode("");
            case CHARTBOOST:
                return StringLookup.decode("");
            case DAP:
                return StringLookup.decode("");
            case BAIDU:
                return StringLookup.decode("");
            case IRON_SOURCE:
                return StringLookup.decode("");
            case DISPLAYIO:
                return StringLookup.decode("");
            case FYBER:
                return StringLookup.decode("");
            case TOUTIAO:
                return StringLookup.decode("");
            case GDT:
                return StringLookup.decode("");
            case AMAZON:
                return StringLookup.decode("");
            case FLURRY:
                return StringLookup.decode("");
            case _360:
                return StringLookup.decode("");
            case XIAOMI:
                return StringLookup.decode("");
            case _4399:
                return StringLookup.decode("");
            case OPPO:
                return StringLookup.decode("");
            case VIVO:
                return StringLookup.decode("");
            case MINTEGRAL:
                return StringLookup.decode("");
            case NEND:
                return StringLookup.decode("");
            case ADGENERATION:
                return StringLookup.decode("");
            case MAIO:
                return StringLookup.decode("");
            case ALIGAMES:
                return StringLookup.decode("");
            case CRITEO:
                return StringLookup.decode("");
            case TAPJOY:
                return StringLookup.decode("");
            case MOBRAIN:
                return StringLookup.decode("");
            case SIGMOB:
                return StringLookup.decode("");
            case IFLY:
                return StringLookup.decode("");
            case PANGLE:
                return StringLookup.decode("");
            case APPNEXUS:
                return StringLookup.decode("");
            case IMOBILE:
                return StringLookup.decode("");
            case TUIA:
                return StringLookup.decode("");
            case YOUDAO:
                return StringLookup.decode("");
            case JAD:
                return StringLookup.decode("");
            case ZHONGHUI_ADS:
                return StringLookup.decode("");
            case MOPUB:
                return StringLookup.decode("");
            case TMS:
                return StringLookup.decode("");
            case FIVE:
                return StringLookup.decode("");
            case KUAISHOU:
                return StringLookup.decode("");
            case PREBID:
                return StringLookup.decode("");
            case OUPENG:
                return StringLookup.decode("");
            case TOPON:
                return StringLookup.decode("");
            case MEISHU:
                return StringLookup.decode("");
            case TRADPLUS:
                return StringLookup.decode("");
            case QTT:
                return StringLookup.decode("");
            case ALIBC:
                return StringLookup.decode("");
            case LINKAI:
                return StringLookup.decode("");
            case YKY:
                return StringLookup.decode("");
            case SAN:
                return StringLookup.decode("");
            case MINT:
                return StringLookup.decode("");
            default:
                return "";
        }
    }

    /**
     * Returns the map itself, not a copy, so changes made through it bypass the lock that
     * setAdUnit holds.
     */
    public Map<AdType, Set<AdUnitInfo>> getAdUnitMap() {
        return adUnitMap;
    }

    /**
     * Returns the set itself, so callers see every id added later by setAppId.
     */
    public Set<String> getAppIdSet() {
        return appIds;
    }

    public String getNetworkHelperClassName(Network network) {
        String suffix = getNetworkClassSuffix(network);
        return StringLookup.decode("") + suffix;
    }

    /**
     * Finds an existing info with the same id by a linear scan. Example: the set holds A with id
     * "x". Adding B with id "x" keeps A when override is false and swaps in B when it is true; B
     * with id "y" is added either way. An info with a null id never matches, so every such info is
     * added. A null info changes nothing.
     */
    public synchronized void setAdUnit(AdType adType, AdUnitInfo info, boolean override) {
        if (info != null) {
            Set<AdUnitInfo> infoSet = adUnitMap.get(adType);
            if (infoSet == null) {
                infoSet = new HashSet<>();
            }

            AdUnitInfo previousInfo = null;
            for (AdUnitInfo item : infoSet) {
                String id = item.getId();
                if (id != null && id.equals(info.getId())) {
                    previousInfo = item;
                    break;
                }
            }

            if (previousInfo != null) {
                if (override) {
                    // Removing first makes sure the old object goes even when the set treats both
                    // infos as equal; in that case add alone would keep the old one.
                    infoSet.remove(previousInfo);
                    infoSet.add(info);
                }
            } else {
                infoSet.add(info);
            }

            // Putting the set back stores a newly created set the first time an ad type is seen.
            adUnitMap.put(adType, infoSet);
        }
    }

    /**
     * Null or empty ids are skipped, and repeated ids collapse into one entry in the set.
     */
    public void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            appIds.add(appId);
        }
    }
}
