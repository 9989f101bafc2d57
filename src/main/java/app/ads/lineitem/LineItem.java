/*
 * Holds one ad line item's configuration, read from a server JSON object: ad type and banner size,
 * network and its extras, priority, weight, eCPM values, timeouts, pacing and eCPM drop rules.
 * parse fills the fields in order, turns the network extras JSON into the serverExtras map, reads
 * the header-bidding flag from that map, and finally builds the short description. The effective
 * eCPM is layered: an updated value first, then the configured one, then a default. That value
 * drives sorting through compareTo and is shown in the descriptions, and the eCPM setters rebuild
 * the description. Per-network lookups in getNetworkAdUnitId and checkServerFlag read keys from
 * serverExtras, so they depend on parse or on serverExtras being set beforehand.
 */
package app.ads.lineitem;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.StringLookup;

import app.ads.pacing.CacheTimeout;
import app.ads.pacing.PaceRule;
import app.ads.pacing.PaceWindow;
import app.ads.pacing.EcpmDropRule;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineItem implements ILineItem, Comparable {
    /**
     * JSON keys for parse; each is resolved once through StringLookup when the class loads.
     */
    public static final String KEY_ID = StringLookup.lookup("");
    public static final String KEY_OWNER_ID = StringLookup.lookup("");
    public static final String KEY_NAME = StringLookup.lookup("");
    public static final String KEY_AD_TYPE = StringLookup.lookup("");
    public static final String KEY_BANNER_SIZE = StringLookup.lookup("");
    public static final String KEY_NETWORK = StringLookup.lookup("");
    public static final String KEY_NETWORK_DATA = StringLookup.lookup("");
    public static final String KEY_NETWORK_NAME = StringLookup.lookup("");
    public static final String KEY_EXTRAS_JSON = StringLookup.lookup("");
    public static final String KEY_PRIORITY = StringLookup.lookup("");
    public static final String KEY_ECPM = StringLookup.lookup("");
    public static final String KEY_WEIGHT = StringLookup.lookup("");
    public static final String KEY_REFRESH = StringLookup.lookup("");
    public static final String KEY_ECPM_TEXT = StringLookup.lookup("");
    public static final String KEY_BID_INFO = StringLookup.lookup("");
    public static final String KEY_FLOOR_INFO = StringLookup.lookup("");
    public static final String KEY_EXTRA_INFO = StringLookup.lookup("");
    public static final String KEY_SERVER_FLAG = StringLookup.lookup("");
    public static final String KEY_LOAD_TIMEOUT = StringLookup.lookup("");
    public static final String KEY_SHOW_TIMEOUT = StringLookup.lookup("");
    public static final String KEY_EXPIRE = StringLookup.lookup("");
    public static final String KEY_SLOT_NAME = StringLookup.lookup("");
    public static final String KEY_UP = StringLookup.lookup("");
    public static final String KEY_DROP_RULES = StringLookup.lookup("");
    public AdType adType;
    public AdUnitInfo adUnitHolder;
    public BannerAdSize bannerAdSize;
    public int bannerRefreshInterval;
    public int priority;
    /**
     * eCPM configured by the server; 0 when the field is absent or empty, in which case
     * getEcpmOrDefault falls back to defaultEcpm.
     */
    public float ecpmFloat;
    public String ecpmString;
    /**
     * Fallback eCPM, parsed from the ecpmText field, used only while ecpmFloat is not positive.
     */
    public float defaultEcpm;
    /**
     * Runtime eCPM set through updateEcpm; any positive value overrides both configured values in
     * getEcpm, and 0 (see resetUpdatedEcpm) switches the override off.
     */
    public float updatedEcpm;

    public int weight;
    public Network network;
    public String id;
    public String slotName;
    public String up;
    public String description;
    public String networkData;
    public String networkSdkVersion;
    public String mediationVersion;
    public String extrasJson;
    public String rwvvid;
    public String tId;
    /**
     * Key/value view of extrasJson built by parseServerExtras; stays null for an item built by
     * create() or parsed from a null object.
     */
    public Map<String, String> serverExtras;
    public String name;
    public String ownerId;
    public PaceRule paceRule;
    public PaceWindow paceWindow;
    public CacheTimeout cacheTimeout;
    public boolean headerBidding;
    public int requestTimeOut;
    public String ecpmText;
    public int cacheExpireMillis;
    public int headerBiddingTimeOut;
    /**
     * Starts true; flipped through enableEventTrack.
     */
    public boolean eventTrackEnabled = true;
    public int loadTimeoutMillis;//millisconds
    public int showTimeoutMillis;//millisconds
    public int expireMillis;//millisconds
    /**
     * Position assigned by the caller through setSortIndex; it plays no part in compareItems or
     * equals.
     */
    public int sortIndex;
    public List<EcpmDropRule> dropRules = new ArrayList<>();
    public String extraData;
    public SecondaryLineItem secondaryLineItem;
    public int loadedCount;

    public static LineItem create() {
        return new LineItem();
    }

    /**
     * Returns -1 when the key is missing or its value is blank, so callers comparing against 0 to
     * 3 treat an absent flag as false. Surrounding spaces are trimmed, e.g. " 1 " gives 1. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException, and the map must not
     * be null.
     */
    public static int parseIntExtra(Map<String, String> serverExtras, String key) {
        String serverFlagStr = serverExtras.get(key);
        if (serverFlagStr != null && !TextUtils.isEmpty(serverFlagStr.trim())) {
            return Integer.parseInt(serverFlagStr.trim());
        }
        return -1;
    }

    /**
     * A null object yields an item with every field at its default and serverExtras left null.
     * Otherwise the steps run in order: extrasJson is set before parseServerExtras reads it, and
     * refreshDescription runs last so the description sees the final name, network, priority, eCPM
     * and weight.
     */
    public static LineItem parse(JSONObject object) {
        LineItem holder = new LineItem();
        if (object != null) {
            holder.ownerId = object.optString(KEY_OWNER_ID);
            holder.name = object.optString(KEY_NAME);
            holder.adType = AdType.from(object.optInt(KEY_AD_TYPE));
            // -1 is passed as the default when the banner size key is missing, so
            // BannerAdSize.getSize decides what an absent size maps to.
            holder.bannerAdSize = BannerAdSize.getSize(object.optInt(KEY_BANNER_SIZE, -1));
            JSONObject networkJsonObject = object.optJSONObject(KEY_NETWORK);
            if (networkJsonObject != null) {
                holder.network = Network.fromId(networkJsonObject.optInt(KEY_OWNER_ID));
                holder.networkData = networkJsonObject.optString(KEY_NETWORK_NAME);

                // opt returns the raw value, so extras given as either a JSON object or a string
                // end up as their string form in extrasJson.
                Object originExtrasJson = networkJsonObject.opt(KEY_EXTRAS_JSON);
                if (originExtrasJson != null) {
                    holder.extrasJson = originExtrasJson.toString();
                }
            }
            holder.serverExtras = holder.parseServerExtras();
            // Only a trimmed value of exactly 1 turns header bidding on. A non-numeric flag throws
            // inside this block, the error is printed, and headerBidding stays false.
            try {
                Map<String, String> exs = holder.getServerExtras();
                if (exs.containsKey(KEY_SERVER_FLAG)) {
                    String serverFlagStr = exs.get(KEY_SERVER_FLAG);
                    if (!TextUtils.isEmpty(serverFlagStr)) {
                        holder.headerBidding = Integer.valueOf(serverFlagStr.trim()) == 1;
                    }
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // Priority defaults to 1 when missing; lower values sort first in compareItems.
            holder.priority = object.optInt(KEY_PRIORITY, 1);
            holder.ecpmString = object.optString(KEY_ECPM);
            // Only a non-empty eCPM string is converted, so a missing eCPM leaves ecpmFloat at 0.
            if (!TextUtils.isEmpty(holder.ecpmString)) {
                holder.ecpmFloat = Float.valueOf(holder.ecpmString);
            }
            holder.weight = object.optInt(KEY_WEIGHT);
            holder.id = object.optString(KEY_REFRESH);
            holder.ecpmText = object.optString(KEY_ECPM_TEXT);
            if (!TextUtils.isEmpty(holder.ecpmText)) {
                holder.defaultEcpm = Float.valueOf(holder.ecpmText);
            }
            holder.paceRule = PaceRule.parse(object.optJSONObject(KEY_BID_INFO));
            holder.paceWindow = PaceWindow.parse(object.optJSONObject(KEY_FLOOR_INFO));
            holder.cacheTimeout = CacheTimeout.parse(object.optJSONObject(KEY_EXTRA_INFO));
            // The server gives timeouts in seconds, so each is multiplied by 1000, e.g. 5 becomes
            // 5000 ms; a missing key gives 0.
            holder.loadTimeoutMillis = object.optInt(KEY_LOAD_TIMEOUT) * 1000;//millisconds
            holder.showTimeoutMillis = object.optInt(KEY_SHOW_TIMEOUT) * 1000;//millisconds
            holder.expireMillis = object.optInt(KEY_EXPIRE) * 1000;//millisconds
            holder.slotName = object.optString(KEY_SLOT_NAME);
            holder.up = object.optString(KEY_UP);
            // Drop rules keep the array's order, one EcpmDropRule per element, appended to the
            // list created at field initialisation.
            JSONArray itemArray = object.optJSONArray(KEY_DROP_RULES);
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    EcpmDropRule dropRule = EcpmDropRule.parse(itemArray.optJSONObject(i));
                    holder.dropRules.add(dropRule);
                }
            }
            holder.refreshDescription();
        }
        return holder;
    }

    public PaceWindow getPaceWindow() {
        return paceWindow;
    }

    public CacheTimeout getCacheTimeout() {
        return cacheTimeout;
    }

    public int getCacheExpireMillis() {
        return cacheExpireMillis;
    }

    public int getLoadTimeoutMillis() {
        return loadTimeoutMillis;
    }

    public int getShowTimeoutMillis() {
        return showTimeoutMillis;
    }

    public int getExpireMillis() {
        return expireMillis;
    }

    public String getSlotName() {
        return slotName;
    }

    /**
     * Returns a new list each call, so callers can change it without touching this item's rules;
     * the rule objects themselves are shared.
     */
    public @NonNull
    List<EcpmDropRule> getDropRules() {
        return new ArrayList<>(dropRules);
    }

    public String getDescription() {
        return description;
    }

    public AdUnitInfo getAdUnitHolder() {
        return adUnitHolder;
    }

    public boolean isEventTrackEnabled() {
        return eventTrackEnabled;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Builds a long multi-field text of the whole item, including the SDK and mediation versions
     * set after parsing. Banner size and refresh interval appear only for banner items, the
     * updated eCPM only when it is positive, and interaction types only when an ad unit is
     * attached. getEcpm shows the eCPM that is currently in effect.
     */
    public String describe() {
        return StringLookup.lookup("") + name + StringLookup.lookup("") + network.toString() +
                StringLookup.lookup("") + networkSdkVersion + StringLookup.lookup("") +
                mediationVersion + StringLookup.lookup("") + adType.getName() + StringLookup.lookup("") +
                getExtrasJson() + (adType == AdType.Banner ? StringLookup.lookup("") + bannerAdSize.getDesc() : "") +
                (adType == AdType.Banner ? StringLookup.lookup("") + bannerRefreshInterval : "") + StringLookup.lookup("") +
                priority + StringLookup.lookup("") + String.valueOf(ecpmFloat) + StringLookup.lookup("") +
                String.valueOf(defaultEcpm) + (updatedEcpm > 0 ? StringLookup.lookup("") + updatedEcpm : "") + StringLookup.lookup("") +
                getEcpm() + StringLookup.lookup("") + weight +
                StringLookup.lookup("") + headerBidding + StringLookup.lookup("") + String.valueOf(paceRule) + StringLookup.lookup("") +
                String.valueOf(paceWindow) + StringLookup.lookup("") + String.valueOf(cacheTimeout) + StringLookup.lookup("") +
                (adUnitHolder != null ? adUnitHolder.getInteractionTypes() + StringLookup.lookup("") + adUnitHolder.getInteractionTypeNames() : "") + StringLookup.lookup("");
    }

    /**
     * Rebuilds the short description from name, network name, priority, effective eCPM and weight,
     * and appends extrasJson only for partner networks. It must be called again after any of these
     * change, which setEcpm, updateEcpm and resetUpdatedEcpm do.
     */
    public final void refreshDescription() {
        if (isPartnerNetwork()) {
            description = name + StringLookup.lookup("") + network.getNetworkName() + StringLookup.lookup("") +
                    priority + StringLookup.lookup("") + getEcpm() + StringLookup.lookup("") + weight + StringLookup.lookup("") + extrasJson;
        } else {
            description = name + StringLookup.lookup("") + network.getNetworkName() + StringLookup.lookup("") +
                    priority + StringLookup.lookup("") + getEcpm() + StringLookup.lookup("") + weight;
        }
    }

    /**
     * True for every network except MARKETPLACE and CREATIVE, including a null network.
     */
    public final boolean isPartnerNetwork() {
        return network != Network.MARKETPLACE && network != Network.CREATIVE;
    }

    /**
     * Returns a fresh map on each call, built from the top-level keys of extrasJson. optString
     * turns non-string values into their string form, e.g. a number 3 becomes "3". Empty extras
     * give an empty map. Malformed JSON is caught and printed, and the map holds whatever was
     * added before the failure.
     */
    public final Map<String, String> parseServerExtras() {
        if (TextUtils.isEmpty(extrasJson)) {
            return new HashMap<>();
        }
        Map<String, String> exs = new HashMap<>();
        try {
            JSONObject nObject = new JSONObject(extrasJson);
            Iterator<String> keys = nObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = nObject.optString(key);
                exs.put(key, value);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return exs;
    }

    @Override
    public int compareTo(@NonNull Object object) {
        LineItem another = (LineItem) object;
        return compareItems(another);
    }

    /**
     * Sorts ascending by priority, then by descending effective eCPM among equal priorities. For
     * example, two priority-1 items with eCPM 2.0 and 3.0 give -1 for the 3.0 item, so it comes
     * first. Equal priority and equal eCPM give 0.
     */
    public int compareItems(@NonNull LineItem another) {
        if (priority > another.priority) {
            return 1;
        } else if (priority < another.priority) {
            return -1;
        } else {
            if (getEcpm() > another.getEcpm()) {
                return -1;
            } else if (getEcpm() < another.getEcpm()) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void enableEventTrack(boolean enabled) {
        this.eventTrackEnabled = enabled;
    }


    @Override
    public boolean equals(Object o) {
        // Requires the exact LineItem class, so subclass instances never equal a LineItem.
        if (o == null || o.getClass() != LineItem.class) {
            return false;
        }
        LineItem another = (LineItem) o;
        // Compares configuration fields only; id, name, ownerId, slot name, pacing, drop rules and
        // runtime values such as updatedEcpm, sortIndex and loadedCount do not take part.
        boolean general = adType == another.adType
                && bannerAdSize == another.bannerAdSize
                && bannerRefreshInterval == another.bannerRefreshInterval
                && network == another.network
                && TextUtils.equals(networkData, another.networkData)
                && TextUtils.equals(extrasJson, another.extrasJson)
                && priority == another.priority
                && weight == another.weight
                && headerBidding == another.headerBidding
                && requestTimeOut == another.requestTimeOut
                && cacheExpireMillis == another.cacheExpireMillis
                && headerBiddingTimeOut == another.headerBiddingTimeOut
                && loadTimeoutMillis == another.loadTimeoutMillis
                && showTimeoutMillis == another.showTimeoutMillis
                && expireMillis == another.expireMillis
                && TextUtils.equals(up, another.up);
        // The eCPM strings are compared only for items without header bidding, so two
        // header-bidding items with different configured prices still count as equal.
        if (!isHeaderBidding()) {
            return general && TextUtils.equals(ecpmString, another.ecpmString) && TextUtils.equals(ecpmText, another.ecpmText);
        } else {
            return general;
        }
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public IAdUnit getAdUnit() {
        return getAdUnitHolder();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    @Override
    public float getEcpm() {
        // Three-level fallback: a positive updatedEcpm wins, otherwise a positive ecpmFloat,
        // otherwise defaultEcpm. For example, with updatedEcpm 0, ecpmFloat 0 and defaultEcpm 1.5
        // the result is 1.5.
        return updatedEcpm > 0 ? updatedEcpm : getEcpmOrDefault();
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return headerBiddingTimeOut;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getMediationVersion() {
        return mediationVersion;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * Most networks read their ad unit id from a network-specific key in serverExtras and return
     * null when that key is absent. CREATIVE, TMS, AMAZON and any network not listed return the
     * item id instead.
     */
    @Override
    public String getNetworkAdUnitId() {
        Map<String, String> s = getServerExtras();
        switch (getNetwork()) {
            case UNITY:
                return s.get(StringLookup.lookup(""));
            case ADMOB:
                return s.get(StringLookup.lookup(""));
            case INMOBI:
                return s.get(StringLookup.lookup(""));
            case IRON_SOURCE:
                return s.get(StringLookup.lookup(""));
            case MOPUB:
                return s.get(StringLookup.lookup(""));
            case FYBER:
                return s.get(StringLookup.lookup(""));
            case VUNGLE:
                return s.get(StringLookup.lookup(""));
            case FACEBOOK:
                return s.get(StringLookup.lookup(""));
            case APPLOVIN:
                return s.get(StringLookup.lookup(""));
            case CREATIVE:
            case TMS:
            case AMAZON:
                return getFallbackAdUnitId();
            // MARKETPLACE prefers the id from its extras key and falls back to the attached ad
            // unit's id when that value is empty.
            case MARKETPLACE:
                String adUnitId = s.get(StringLookup.lookup(""));
                return !TextUtils.isEmpty(adUnitId) ? adUnitId : getAdUnitHolder().getId();
            case CHARTBOOST:
                return s.get(StringLookup.lookup(""));
            case DFP:
                return s.get(StringLookup.lookup(""));
            case ADCOLONY:
                return s.get(StringLookup.lookup(""));
            case TOUTIAO:
                return s.get(StringLookup.lookup(""));
            case DAP:
                return s.get(StringLookup.lookup(""));
            case _360:
                return s.get(StringLookup.lookup(""));
            case TAPJOY:
                return s.get(StringLookup.lookup(""));
            case FLURRY:
                return s.get(StringLookup.lookup(""));
            case OPPO:
                return s.get(StringLookup.lookup(""));
            case VIVO:
                return s.get(StringLookup.lookup(""));
            case XIAOMI:
                return s.get(StringLookup.lookup(""));
            case MINTEGRAL:
                return s.get(StringLookup.lookup(""));
            case BAIDU:
                return s.get(StringLookup.lookup(""));
            case _4399:
                return s.get(StringLookup.lookup(""));
            case TUIA:
                return s.get(StringLookup.lookup(""));
            case YOUDAO:
                return s.get(StringLookup.lookup(""));
            case OUPENG:
                return s.get(StringLookup.lookup(""));
            case DISPLAYIO:
                return s.get(StringLookup.lookup(""));
            case APPNEXUS:
                return s.get(StringLookup.lookup(""));
            case NEND:
                return s.get(StringLookup.lookup(""));
            case TRADPLUS:
                return s.get(StringLookup.lookup(""));
            case TOPON:
                return s.get(StringLookup.lookup(""));
            case CRITEO:
                return s.get(StringLookup.lookup(""));
            case MAIO:
                return s.get(StringLookup.lookup(""));
            case KUAISHOU:
                return s.get(StringLookup.lookup(""));
            case GDT:
                return s.get(StringLookup.lookup(""));
            case ZHONGHUI_ADS:
                return s.get(StringLookup.lookup(""));
            case JAD:
                return s.get(StringLookup.lookup(""));
            case SIGMOB:
                return s.get(StringLookup.lookup(""));
            case SNEBULAM:
                return s.get(StringLookup.lookup(""));
            case YKY:
                return s.get(StringLookup.lookup(""));
            case LINKAI:
                return s.get(StringLookup.lookup(""));
            case MEISHU:
                return s.get(StringLookup.lookup(""));
            case ADGENERATION:
                return s.get(StringLookup.lookup(""));
            case ALIGAMES:
                return s.get(StringLookup.lookup(""));
            case FIVE:
                return s.get(StringLookup.lookup(""));
            case IFLY:
                return s.get(StringLookup.lookup(""));
            case MOBRAIN:
                return s.get(StringLookup.lookup(""));
            case ALIBC:
                return s.get(StringLookup.lookup(""));
            case IMOBILE:
                return s.get(StringLookup.lookup(""));
            case SAN:
                return s.get(StringLookup.lookup(""));
            case MINT:
                return s.get(StringLookup.lookup(""));
            case PREBID:
                return s.get(StringLookup.lookup(""));
            case QTT:
                return s.get(StringLookup.lookup(""));
            case APPLOVIN_MAX:
                return s.get(StringLookup.lookup(""));
            case PANGLE:
                return s.get(StringLookup.lookup(""));
            default:
                return getFallbackAdUnitId();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return networkSdkVersion;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getRWVVID() {
        return rwvvid;
    }

    @Override
    public int getRequestTimeOut() {
        return requestTimeOut;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public String getTId() {
        return tId;
    }

    public String getUp() {
        return up;
    }

    /**
     * Keeps ecpmString in step with ecpmFloat so that equals and the description see the new
     * value. updatedEcpm is left untouched and still overrides this value while it is positive.
     */
    public void setEcpm(float ecpm) {
        ecpmFloat = ecpm;
        ecpmString = String.valueOf(ecpmFloat);
        refreshDescription();
    }

    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    @Override
    public boolean isHeaderBidding() {
        return headerBidding;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.bannerAdSize = size;
    }

    public void setNetworkSdkVersion(String version) {
        this.networkSdkVersion = version;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setMediationVersion(String version) {
        this.mediationVersion = version;
    }

    public String getNetworkData() {
        return networkData;
    }

    public void setRwvvid(String rwvvid) {
        this.rwvvid = rwvvid;
    }

    /**
     * Hidden, as an empty string, for MARKETPLACE and CREATIVE, matching refreshDescription, which
     * leaves the extras out for those networks.
     */
    public String getExtrasJson() {
        return isPartnerNetwork() ? extrasJson : "";
    }

    public void setTid(String tId) {
        this.tId = tId;
    }

    /**
     * Reads one or two network-specific integer flags from serverExtras and checks them against
     * the accepted values. For example, OPPO needs 1, XIAOMI needs 0, TOUTIAO accepts 1 or 3, and
     * GDT needs two flags both equal to 1. A missing flag reads as -1 and fails every check, and
     * networks not listed always give false.
     */
    public boolean checkServerFlag() {
        boolean isOk = false;
        Map<String, String> s = getServerExtras();
        switch (getNetwork()) {
            case OPPO:
                int isAdx = parseIntExtra(s, StringLookup.lookup(""));
                isOk = isAdx == 1;
                break;
            case XIAOMI:
                int xiaomiOrigin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = xiaomiOrigin == 0;
                break;
            case TOUTIAO:
                int origin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = origin == 1 || origin == 3;
                break;
            case BAIDU:
                int bd_isAdx = parseIntExtra(s, StringLookup.lookup(""));
                isOk = bd_isAdx == 1;
                break;
            case MINTEGRAL:
                int markAdsOrigin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = markAdsOrigin == 1;
                break;
            case KUAISHOU:
                int kshomeOrigin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = kshomeOrigin == 0;
                break;
            case PANGLE:
                int origin4pangle = parseIntExtra(s, StringLookup.lookup(""));
                isOk = origin4pangle == 1 || origin4pangle == 3;
                break;
            case NEND:
                int nendOrigin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = nendOrigin == 1;
                break;
            case MOBRAIN:
                int mobSrcType = parseIntExtra(s, StringLookup.lookup(""));
                isOk = mobSrcType == 1 || mobSrcType == 2;
                break;
            case GDT:
                int gdtTplEnabled = parseIntExtra(s, StringLookup.lookup(""));
                isOk = gdtTplEnabled == 1 && parseIntExtra(s, StringLookup.lookup("")) == 1;
                break;
            case PREBID:
                int preOrigin = parseIntExtra(s, StringLookup.lookup(""));
                isOk = preOrigin == 1;
                break;
            case IFLY:
                int iflyStatus = parseIntExtra(s, StringLookup.lookup(""));
                isOk = iflyStatus == 1;
                break;
        }
        return isOk;
    }

    /**
     * Formats the effective eCPM, not the stored ecpmString, so it reflects any positive updated
     * value.
     */
    public String getEcpmString() {
        return String.valueOf(getEcpm());
    }

    @Override
    public void setExtraData(String data) {
        this.extraData = data;
    }

    public void setLoadedCount(int count) {
        loadedCount = count;
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem item) {
        this.secondaryLineItem = item;
    }

    public float getEcpmOrDefault() {
        return ecpmFloat > 0 ? ecpmFloat : defaultEcpm;
    }

    /**
     * Setting 0 makes hasUpdatedEcpm false and returns getEcpm to the configured or default value.
     */
    public void resetUpdatedEcpm() {
        updatedEcpm = 0;
        refreshDescription();
    }

    /**
     * A value of 0 or below leaves the override inactive, because getEcpm and hasUpdatedEcpm only
     * honour positive values.
     */
    @Override
    public void updateEcpm(float ecpm) {
        updatedEcpm = ecpm;
        refreshDescription();
    }

    public boolean hasUpdatedEcpm() {
        return updatedEcpm > 0;
    }

    public float getUpdatedEcpm() {
        return updatedEcpm;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Uses the item id read during parse.
     */
    public String getFallbackAdUnitId() {
        return id;
    }

    public PaceRule getPaceRule() {
        return paceRule;
    }
}
