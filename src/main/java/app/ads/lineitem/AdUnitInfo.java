/*
 * Turns one ad unit's JSON configuration into a mutable IAdUnit model that holds its timeouts,
 * load mode, segment, reward settings and the line items it may serve. fromJson reads only the
 * first entry of the ad units array. It parses the unit config block first, because every accepted
 * line item then copies that unit's timeout and refresh values and keeps a back-reference to the
 * unit. Later code reads the model through getters, narrows line items with filterLineItems, and
 * may stamp a request id, a priority, a parent unit or a banner size before loading.
 */
package app.ads.lineitem;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.stream.ClientPosition;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUnitInfo implements IAdUnit {
    public static final String TAG = StringLookup.a("");
    public static final String KEY_ADUNIT_COUNT = StringLookup.a("");
    // array
    public static final String KEY_AD_UNITS = StringLookup.a("");
    // json
    public static final String KEY_AD_UNIT_CONFIG = StringLookup.a("");
    public static final String KEY_NAME = StringLookup.a("");
    public static final String KEY_ID = StringLookup.a("");
    public static final String KEY_SOURCE = StringLookup.a("");
    public static final String KEY_SOURCE_TAG = StringLookup.a("");
    public static final String KEY_AD_TYPE = StringLookup.a("");
    public static final String KEY_LOAD_MODE = StringLookup.a("");
    public static final String KEY_WATERFALL_CACHE_FIRST = StringLookup.a("");
    public static final String KEY_AUTO_LOAD = StringLookup.a("");
    public static final String KEY_LOAD_TIMEOUT = StringLookup.a("");
    public static final String KEY_CACHE_TIMEOUT = StringLookup.a("");
    public static final String KEY_REQUEST_TIMEOUT = StringLookup.a("");
    public static final String KEY_SEGMENT = StringLookup.a("");
    public static final String KEY_POSITION = StringLookup.a("");
    public static final String KEY_LINE_ITEMS = StringLookup.a("");
    public static final String KEY_BANNER_REFRESH = StringLookup.a("");
    public static final String KEY_REWARD_NAME = StringLookup.a("");
    public static final String KEY_REWARD_AMOUNT = StringLookup.a("");
    public static final String KEY_REWARD_ENABLED = StringLookup.a("");
    public static final String KEY_WATERFALL = StringLookup.a("");
    public static final String KEY_EXTRA = StringLookup.a("");
    public static final String KEY_REWARD_TIP = StringLookup.a("");
    public static final String KEY_INTERACTION_TYPES = StringLookup.a("");

    /**
     * Text fields start as empty strings rather than null, and isEmpty treats a unit as blank only
     * when the name and id are empty and the type is still Unknown.
     */
    public String displayName = "";
    public String adUnitId = "";
    public String adSource = "";
    public String adSourceTag = "";
    public AdType adType = AdType.Unknown;
    public boolean cacheFirst = false;
    /**
     * Null until generateRequestId or setRequestId assigns it.
     */
    public String requestId;
    public LoadMode loadMode = new LoadMode();
    public RewardTipConfig rewardTipConfig;
    public WaterfallConfig waterfallConfig;
    /**
     * Held in milliseconds, converted in fromJson from the seconds value in the config; it stays 0
     * when the config block is absent.
     */
    public int loadTimeoutMs;
    public int cacheExpireMs;
    /**
     * Unlike the other two timeouts this is taken as given without multiplying, and it is passed
     * to each line item as its header bidding timeout.
     */
    public int requestTimeoutMs;

    /**
     * Filled in config order by fromJson, minus items whose network the global config excludes.
     */
    public List<LineItem> lineItems = new ArrayList<>();

    public Segment segment;
    public int adCount;
    public boolean rewardEnabled;
    public ClientPosition clientPosition;
    /**
     * Milliseconds; 0 means banner refresh is off, as isBannerRefreshEnabled tests for a positive
     * value.
     */
    public int bannerRefreshInterval;
    public RewardedVideoAd.RewardItem rewardItem;
    public String extraData;
    public String interactionTypes;

    public int priority;
    public IAdUnit parentAdUnit;
    public boolean trackingEnabled = false;

    /**
     * Shorthand for createWithType with an Unknown ad type.
     */
    public static AdUnitInfo create(String adUnitId) {
        return createWithType(adUnitId, AdType.Unknown);
    }

    /**
     * Gives the unit non-null load mode, segment, waterfall and reward tip objects, so a unit
     * built here without JSON still returns usable defaults; fromJson later replaces them with
     * whatever their parsers return.
     */
    public static AdUnitInfo createWithType(String adUnitId, AdType adType) {
        AdUnitInfo config = new AdUnitInfo();
        config.adUnitId = adUnitId;
        config.adType = adType;
        config.loadMode = new LoadMode();
        config.segment = Segment.Builder().build();
        config.waterfallConfig = new WaterfallConfig();
        config.rewardTipConfig = new RewardTipConfig();

        return config;
    }

    /**
     * With a null jsonObject, or an empty ad units array, the result is the bare unit from create
     * with only the id set. Otherwise the first array entry supplies both the unit config and its
     * line items.
     */
    public static AdUnitInfo fromJson(String scene, String adUnitId, JSONObject jsonObject) {
        AdUnitInfo adUnitInfo = create(adUnitId);
        if (jsonObject != null) {
            // Read from the outer object before the array is checked, so it is set even when no
            // units follow.
            adUnitInfo.adCount = jsonObject.optInt(KEY_ADUNIT_COUNT);
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_AD_UNITS);
            if (jsonArray != null && jsonArray.length() > 0) {
                LogUtil.d(scene, StringLookup.a(""));
                JSONObject adInfo = jsonArray.optJSONObject(0);
                // ad unit config
                JSONObject adUnitJson = adInfo.optJSONObject(KEY_AD_UNIT_CONFIG);
                // When the config block is missing, every timeout stays 0 and the line items below
                // inherit those zeros.
                if (adUnitJson != null) {
                    adUnitInfo.displayName = adUnitJson.optString(KEY_NAME);
                    adUnitInfo.adUnitId = adUnitJson.optString(KEY_ID);
                    adUnitInfo.adSource = adUnitJson.optString(KEY_SOURCE);
                    adUnitInfo.adSourceTag = adUnitJson.optString(KEY_SOURCE_TAG);
                    adUnitInfo.adType = AdType.from(adUnitJson.optInt(KEY_AD_TYPE));

                    JSONObject object;
                    // The load mode may arrive as a JSON string or as a nested object; a string
                    // that fails to parse, or any other type, leaves null for LoadMode.fromJson to
                    // handle.
                    Object value = adUnitJson.opt(KEY_LOAD_MODE);
                    if (value instanceof String) {
                        try {
                            object = new JSONObject((String) value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                    } else if (value instanceof JSONObject) {
                        object = (JSONObject) value;
                    } else {
                        object = null;
                    }
                    adUnitInfo.loadMode = LoadMode.fromJson(object);
                    // An absent key defaults to 1, so waterfall cache-first is on unless the
                    // config sends another value.
                    boolean cacheFirst = (1 == adUnitJson.optInt(KEY_WATERFALL_CACHE_FIRST, 1));
                    adUnitInfo.loadMode.setUseWaterfallCacheAdFirst(cacheFirst);
                    // Must follow the loadMode assignment: the auto-load config takes its parallel
                    // count from the load mode just parsed. The null check is there because the
                    // parser can return null.
                    AutoLoadConfig loadConfig = AutoLoadConfig.fromJson(adUnitJson.optJSONObject(KEY_AUTO_LOAD));
                    if (loadConfig != null) {
                        loadConfig.setParallelCount(adUnitInfo.loadMode.getParallelCount());
                    }
                    adUnitInfo.loadMode.setAutoLoadConfig(loadConfig);
                    // Seconds to milliseconds, e.g. the default 15 gives 15000 ms.
                    adUnitInfo.loadTimeoutMs = adUnitJson.optInt(KEY_LOAD_TIMEOUT, 15) * 1000;
                    // Default 30 * 60 seconds, so an absent value gives 1,800,000 ms, thirty
                    // minutes.
                    adUnitInfo.cacheExpireMs = adUnitJson.optInt(KEY_CACHE_TIMEOUT, 30 * 60) * 1000;
                    adUnitInfo.requestTimeoutMs = adUnitJson.optInt(KEY_REQUEST_TIMEOUT, 1000);
                    adUnitInfo.segment = Segment.fromJson(adUnitJson.optJSONObject(KEY_SEGMENT));
                    adUnitInfo.waterfallConfig = WaterfallConfig.fromJson(adUnitJson.optJSONObject(KEY_WATERFALL));
                    adUnitInfo.rewardTipConfig = RewardTipConfig.parse(adUnitJson.optJSONObject(KEY_REWARD_TIP));
                    adUnitInfo.clientPosition = ClientPosition.fromJson(adUnitJson.optJSONObject(KEY_POSITION));
                    // Seconds to milliseconds; the default 0 leaves refresh disabled.
                    adUnitInfo.bannerRefreshInterval = adUnitJson.optInt(KEY_BANNER_REFRESH, 0) * 1000;

                    String rewardName = adUnitJson.optString(KEY_REWARD_NAME, StringLookup.a(""));
                    // The reward amount defaults to 1, and the reward counts as enabled only when
                    // its flag equals exactly 1.
                    int amount = adUnitJson.optInt(KEY_REWARD_AMOUNT, 1);
                    adUnitInfo.rewardItem = new RewardedVideoAd.RewardItem(rewardName, amount);
                    adUnitInfo.rewardEnabled = adUnitJson.optInt(KEY_REWARD_ENABLED, 0) == 1;

                    adUnitInfo.extraData = adUnitJson.optString(KEY_EXTRA);
                    adUnitInfo.interactionTypes = adUnitJson.optString(KEY_INTERACTION_TYPES);
                }
                // When the global config is null, no network is excluded and every line item is
                // kept.
                Global global = WelsaLinAds.getDefault().getGlobal();
                // load items
                JSONArray lineItemJsonArray = adInfo.optJSONArray(KEY_LINE_ITEMS);
                if (lineItemJsonArray != null) {
                    for (int i = 0; i < lineItemJsonArray.length(); i++) {
                        // Each item is parsed before the exclusion check, so even an excluded
                        // item's network and description come from the parsed object.
                        LineItem item = LineItem.parse(lineItemJsonArray.optJSONObject(i));
                        if (global != null && global.isNetworkExcluded(item.getNetwork())) {
                            LogUtil.d(scene, StringLookup.a("") + item.getDescription());
                        } else {
                            // Each kept item inherits the unit-level timeouts read above, which is
                            // why the config block must be parsed first.
                            item.requestTimeOut = adUnitInfo.loadTimeoutMs;
                            // An item's own cache timeout wins when enabled, e.g. 10 minutes gives
                            // 10 * 60 * 1000 = 600000 ms. Otherwise the unit's cacheExpireMs
                            // applies.
                            if (item.getCacheTimeout().isEnabled()) {
                                item.cacheExpireMillis = item.getCacheTimeout().getMinutes() * 60 * 1000;
                            } else {
                                item.cacheExpireMillis = adUnitInfo.cacheExpireMs;
                            }
                            item.headerBiddingTimeOut = adUnitInfo.requestTimeoutMs;
                            item.bannerRefreshInterval = adUnitInfo.bannerRefreshInterval;
                            // ad unit
                            item.adUnitHolder = adUnitInfo;
                            adUnitInfo.lineItems.add(item);
                        }
                    }
                }
            } else {
                LogUtil.d(scene, StringLookup.a(""));
            }
        }
        return adUnitInfo;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    /**
     * Uses the first line item's size as the unit's size, and UNKNOWN when there are no items;
     * applyBannerAdSize sets the same size on every item.
     */
    @Override
    public BannerAdSize getBannerAdSize() {
        if (lineItems != null && !lineItems.isEmpty()) {
            return lineItems.get(0).getBannerAdSize();
        }
        return BannerAdSize.UNKNOWN;
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    @Override
    public String getId() {
        return adUnitId;
    }

    @Override
    public List<ILineItem> getLineItemList() {
        // Returns a new list on each call, so adding or removing entries does not change
        // lineItems, though the items themselves are shared.
        return new ArrayList<ILineItem>(lineItems);
    }

    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    @Override
    public String getName() {
        return displayName;
    }

    @Override
    public RewardedVideoAd.RewardItem getRewardItem() {
        return rewardItem;
    }

    @Nullable
    @Override
    public Segment getSegment() {
        // Merges the SDK default user segment into the stored segment on every call, so the stored
        // object itself is updated, not a copy.
        if (segment != null) {
            segment.mergeUserSegment(WelsaLinAds.getDefault().getSegment());
        }
        return segment;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public boolean isBannerRefreshEnabled() {
        return bannerRefreshInterval > 0;
    }

    public void setTrackingEnabled(boolean enable) {
        this.trackingEnabled = enable;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getInteractionTypes() {
        return interactionTypes;
    }

    /**
     * Builds a readable list of interaction type names from the stored id string. Each piece that
     * fails to parse as an integer is mapped to the ERROR type, so one bad id still yields a name.
     * The suffix appended after every name is cut by two characters at the end. For example, ids
     * for types A and B give A plus the separator plus B.
     */
    public String getInteractionTypeNames() {
        String types = "";
        if (!TextUtils.isEmpty(interactionTypes)) {
            String[] array = interactionTypes.split(StringLookup.a(""));
            for (String s : array) {
                int id;
                try {
                    id = Integer.parseInt(s);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    id = AdContentInfo.InteractionType.ERROR.getId();
                }
                AdContentInfo.InteractionType type = AdContentInfo.InteractionType.fromId(id);
                types += type.name() + StringLookup.a("");
            }
            if (types.endsWith(StringLookup.a(""))) {
                types = types.substring(0, types.length() - 2);
            }
        }
        return types;
    }

    public boolean isCacheFirst() {
        return cacheFirst;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * get filtered line items collection
     *
     * @param filter line item filter
     * @return filtered line items
     */
    public List<LineItem> filterLineItems(LineItemFilter filter) {
        // A null filter means no filtering and returns a copy of every item; otherwise items keep
        // their original order.
        if (filter == null) {
            return new ArrayList<LineItem>(lineItems);
        } else {
            List<LineItem> list = new ArrayList<>();
            for (LineItem item : lineItems
            ) {
                if (filter.accept(item)) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    /**
     * if there are any line items passed the filter
     *
     * @param filter line item filter
     * @return true if any line items left, otherwise false
     */
    public boolean hasMatchingLineItems(LineItemFilter filter) {
        // Builds the full filtered list just to test it for emptiness.
        return !filterLineItems(filter).isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        try {
            // Compares exact classes, so a subclass instance never equals an AdUnitInfo.
            if (other != null && other.getClass() == AdUnitInfo.class) {
                AdUnitInfo info = (AdUnitInfo) other;
                // Equality covers id, type, load mode and the three timeouts, plus line items
                // compared pairwise in order; name, segment, reward and other fields are ignored.
                // Any exception during comparison, such as from a null adUnitId, is caught and
                // gives false.
                result = (adUnitId.equals(info.adUnitId) &&
                        adType == info.adType &&
                        loadMode.equals(info.loadMode) &&
                        loadTimeoutMs == info.loadTimeoutMs &&
                        cacheExpireMs == info.cacheExpireMs &&
                        requestTimeoutMs == info.requestTimeoutMs);
                if (result) {
                    if (lineItems.size() == info.lineItems.size()) {
                        for (int i = 0; i < lineItems.size(); i++) {
                            result = lineItems.get(i).equals(info.lineItems.get(i));
                            if (!result) {
                                break;
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public IAdUnit getParentAdUnit() {
        return parentAdUnit;
    }

    /**
     * Returns the first line item whose owner id matches, or null when none does.
     */
    public LineItem findLineItem(String ownerId) {
        for (LineItem l : lineItems
        ) {
            if (l.getOwnerId().equals(ownerId)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Replaces any earlier request id with a fresh lower-cased random UUID and logs it.
     */
    public void generateRequestId() {
        requestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d(TAG, StringLookup.a("") + requestId);
    }

    public String getRequestId() {
        return requestId;
    }

    public void applyBannerAdSize(BannerAdSize size) {
        if (lineItems != null) {
            for (LineItem item : lineItems
            ) {
                item.setBannerAdSize(size);
            }
        }
    }

    public void setParentAdUnit(IAdUnit parentAdUnit) {
        this.parentAdUnit = parentAdUnit;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceTag() {
        return adSourceTag;
    }

    public String getShortId() {
        return truncateForLog(adUnitId);
    }

    public String getAdTypeName() {
        return adType.getName();
    }

    /**
     * Keeps at most the first 18 characters for log output, e.g. a 36-character id is cut to 18;
     * null or empty input gives an empty string.
     */
    public static String truncateForLog(String name) {
        return !TextUtils.isEmpty(name) ? name.substring(0, Math.min(name.length(), 18)) : "";
    }

    @Override
    public String toString() {
        // Appends a description of each line item after the unit's own fields, so the output grows
        // with the item count.
        String lineItemInfo = "";
        for (LineItem item : lineItems
        ) {
            lineItemInfo += StringLookup.a("") + item.describe();
        }
        return StringLookup.a("") + displayName +
                StringLookup.a("") + adUnitId +
                StringLookup.a("") + getAdTypeName() +
                StringLookup.a("") + loadMode +
                StringLookup.a("") + waterfallConfig +
                StringLookup.a("") + rewardTipConfig +
                StringLookup.a("") + loadTimeoutMs +
                StringLookup.a("") + cacheExpireMs +
                StringLookup.a("") + requestTimeoutMs +
                StringLookup.a("") + lineItemInfo +
                StringLookup.a("");
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(displayName)
                && TextUtils.isEmpty(adUnitId) && adType == AdType.Unknown;
    }

    public int getLineItemCount() {
        return lineItems.size();
    }

    public int getRequestTimeout() {
        return requestTimeoutMs;
    }

    public WaterfallConfig getWaterfallConfig() {
        return waterfallConfig;
    }

    public RewardTipConfig getRewardTipConfig() {
        return rewardTipConfig;
    }

    public ClientPosition getClientPosition() {
        return clientPosition;
    }

}
