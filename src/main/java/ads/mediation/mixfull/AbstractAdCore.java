/*
 * Manages the loading lifecycle of one ad unit and turns the results into listener callbacks and
 * analytics events. loadAd checks its preconditions and reports the unit request, then loadAdImpl
 * reuses the cached AdUnitInfo or fetches it through AdConfigManager. doLoad then builds a
 * mediator whose type follows the unit's load mode, and the mediator asks createAdapter for each
 * line item. Mediator results come back through the AdListener2 methods, which run on the main
 * thread and notify either the old-style or the new-style listener. A main-looper Handler carries
 * the 5-second retries, the posted mediator start and the periodic refresh of the unit config, and
 * destroy cancels all of them.
 */
package ads.mediation.mixfull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.NetworkUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.config.AdConfig;
import com.welsalin.ads.core.api.ad.config.AdSize;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.AdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.tracker.WelsaLinAdsTracker;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adcore.BannerAdCore;
import com.welsalin.ads.core.internal.debug.DebugHelper;

import ad.request.AdConfigManager;
import ads.adapter.base.AbstractNativeFeedAd;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.RewardedVideoAdapter;
import ads.event.AdEventInfo;
import ads.event.EventReporter;
import ads.listener.AdListener2;
import ads.unit.loader.AdLoader;
import ads.unit.loader.LoadedFirstAdLoader;
import ads.unit.loader.AdUnitLoader;
import ads.unit.loader.CachedAdLoader;
import ads.unit.loader.MediatorListener;
import ads.unit.loader.WorthFirstMediator;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.lineitem.LineItemDelegate;
import app.StringLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告基类.
 *
 */
public abstract class AbstractAdCore<T extends AdWrapper> implements AdListener2 {

    /**
     * Message code for the delayed retry; the handler ignores it once the core is destroyed.
     */
    private final int MSG_RETRY = 1;

    public Context mContext;

    /**
     * 广告单元Id.
     */
    public String mAdUnitId;

    /**
     * 广告单元.
     */
    public AdUnitInfo mAdUnit;

    /**
     * 广告回调.
     */
    public AdListener mAdListener;

    /**
     * 广告回调.
     */
    public BaseAdListener mNewAdListener;

    /**
     * 广告配置.
     */
    public AdConfig mAdConfig;

    /**
     * Created lazily by startMediator on the first successful doLoad and reused for later loads;
     * every ready-ad query returns null while it is null.
     */
    public MediatorListener<T> mMediator;

    /**
     * 广告平台配置.
     */
    public NetworkConfigs mNetworkConfigs;

    /**
     * Set only by destroy; checked by loadAd, the retry handler and the config refresh so that no
     * new work starts after teardown.
     */
    private boolean mIsDestroyed;

    /**
     * True while a config fetch from loadAdImpl is in flight, so that loadAd calls made in that
     * window are dropped instead of starting a second fetch.
     */
    private boolean mIsRequestingAdUnit;

    /**
     * Bound to the main looper; runOnUiThread, retries, the posted mediator start and the refresh
     * timer all go through it, so destroy can cancel them with one call.
     */
    private Handler mHandler;

    /**
     * Log tag built from the ad type name; setAdUnitId appends the truncated unit id after a
     * separator.
     */
    public String TAG;

    /**
     * 是否为 WelsaLin M 的请求.
     *
     */
    public boolean mIsWelsaLinM;

    /**
     * Parent unit passed to setIsWelsaLinM; it is copied onto fetched units and onto the request
     * event when mIsWelsaLinM is set.
     */
    public IAdUnit mParentAdUnit;

    /**
     * Banner size chosen by the caller; it takes precedence over the size carried by the fetched
     * unit.
     */
    private BannerAdSize mAdSize;

    /**
     * Request id produced in reportAdUnitStart; it is stamped on fetched units, on the temporary
     * unit used for failure tracking and on the config events.
     */
    private String mRequestId;
    /**
     * Set in loadAd and used to compute the time spent before a unit-level failure.
     */
    private long mStartLoadTime;

    /**
     * Filter supplied by the caller; when null, the global default filter from the SDK is used.
     */
    private LineItemFilter mLineItemFilter;

    public abstract AdType getAdType();

    /**
     * 广告构造方法.
     *
     * @param context the context
     */
    public AbstractAdCore(Context context) {
        // getAdType is called here from the constructor, so implementations must be able to return
        // their type before their own fields are initialised.
        TAG = this.getAdType().getName();
        mContext = context;

        // Retries fire on the main thread; loadAdImpl(true) marks them as delayed, which keeps
        // them from reporting failures to the listener a second time.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RETRY && !mIsDestroyed) {
                    loadAdImpl(true);
                }
            }
        };

        mAdConfig = new AdConfig();
        // Interstitial, rewarded-video and mix-full cores start with sound on; every other type
        // starts muted until setMuted is called.
        if (this instanceof InterstitialAdAdapter
                || this instanceof RewardedVideoAdWrapper
                || this instanceof MixFullAdAdapter) {
            mAdConfig.setMuted(false);
        } else {
            mAdConfig.setMuted(true);
        }
    }

    /**
     * 创建广告、开始加载过程.
     */
    @NonNull
    public abstract AdLoader.LoadResult createAdapter(LineItem lineItem);

    /**
     * 广告单元配置加载完成之后的调用.
     */
    private void doLoad() {
        // Loading starts only when a unit exists and at least one of its line items passes the
        // current filter; otherwise the failure kind depends on the unit's ad count.
        if (mAdUnit != null && mAdUnit.hasMatchingLineItems(getLineItemFilterOrDefault())) {
            LogUtil.d(TAG, StringLookup.get("") + mAdUnit.getName());
            startMediator();
        } else {
            // The ad count serves as the blocked code. For example, a unit whose line items are
            // all filtered out and whose getAdCount returns 3 yields BLOCKED with code 3, while a
            // null unit or a count of 0 yields INVALID_REQUEST.
            final int blockedCode = mAdUnit != null ? mAdUnit.getAdCount() : 0;
            String errorMessage = String.format(Locale.getDefault(), StringLookup.get(""), blockedCode);
            LogUtil.e(TAG, errorMessage + StringLookup.get(""));
            if (blockedCode != 0) {
                reportAdFailedToLoad(AdError.BLOCKED().setBlockedCode(blockedCode), errorMessage + StringLookup.get(""));
            } else {
                reportAdFailedToLoad(AdError.INVALID_REQUEST(), errorMessage + StringLookup.get(""));
            }
        }
    }

    /**
     * Resolved on every call, so a filter set before the mediator exists takes effect;
     * startMediator stores the resolved value when it builds the mediator.
     */
    private LineItemFilter getLineItemFilterOrDefault() {
        return mLineItemFilter == null ? WelsaLinAds.getDefault().getLineItemFilter() : mLineItemFilter;
    }

    /**
     * A null unit or a unit without a load mode counts as not auto-loading, which turns the
     * once-only checks on the report methods into plain repeat reporting.
     */
    private boolean isAutoLoadMode(AdUnitInfo adUnit) {
        if (adUnit == null) {
            return false;
        }
        LoadMode loadMode = adUnit.getLoadMode();
        if (loadMode == null) {
            return false;
        }
        return loadMode.getMode() == LoadMode.Mode.AUTO_LOAD;
    }

    /**
     * delayed is false for a caller-initiated load and true for a retry or for the handler; only
     * non-delayed runs report failures to the listener, while both kinds schedule further retries.
     */
    private void loadAdImpl(final boolean delayed) {
        // Offline loads fail fast. The listener hears about it once, and then the load is retried
        // every 5 seconds until the network returns.
        if (!NetworkUtils.isConnected(mContext.getApplicationContext())) {
            LogUtil.d(TAG, StringLookup.get(""));
            if (!delayed) {
                reportAdFailedToLoad(AdError.NETWORK_ERROR(), StringLookup.get(""));
            }
            // needRetryLoad returns true, so every offline check and every failed fetch schedules
            // the next attempt.
            if (needRetryLoad()) {
                retryDelayLoad();
            }
            return;
        }


        // The start time must be stored before the start event so that both the cached and the
        // fetched branch can report an elapsed duration.
        mStartRequestAdUnitConfigTime = System.currentTimeMillis();
        reportRequestAdUnitConfigStart();

        LogUtil.d(TAG, StringLookup.get(""));
        // A unit that is already loaded is reused without a network fetch, and the config-end
        // event is reported with code 1 and an elapsed time close to zero.
        if (mAdUnit != null) {
            LogUtil.d(TAG, StringLookup.get(""));
            reportRequestAdUnitConfigEnd(1, StringLookup.get(""), System.currentTimeMillis() - mStartRequestAdUnitConfigTime, StringLookup.get(""));
            doLoad();
        } else {
            // Cleared at the end of the callback, whatever the outcome; loadAd drops calls until
            // then.
            mIsRequestingAdUnit = true;
            LogUtil.d(TAG, StringLookup.get(""));

            // 重新获取广告单元配置
            AdConfigManager.getInstance().fetchAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdConfigManager.AdUnitListener() {
                @Override
                public void onResult(@Nullable AdUnitInfo adUnit, int requestCode, String message, String extraData) {
                    // The config-end event is sent before the unit is stored, so it still reports
                    // the previous mAdUnit's type, or the core's own type on a first fetch.
                    reportRequestAdUnitConfigEnd(requestCode, message, System.currentTimeMillis() - mStartRequestAdUnitConfigTime, extraData);

                    if (adUnit != null) {
                        // Ties the fetched unit to the request id created by reportAdUnitStart for
                        // this load.
                        adUnit.setRequestId(mRequestId);
                        DebugHelper.getInstance().setAdUnit(getAdType(), adUnit, true);
                    }

                    // Applies the caller's banner size before the unit is used or stored.
                    requestAdUnitFinish(adUnit);

                    // A failed fetch tells the listener only on the first attempt; retries keep
                    // polling quietly every 5 seconds.
                    if (adUnit == null) {
                        LogUtil.d(TAG, StringLookup.get(""));
                        if (!delayed) {
                            reportAdFailedToLoad(AdError.INTERNAL_ERROR(), StringLookup.get(""));
                        }
                        if (needRetryLoad()) {
                            retryDelayLoad();
                        }
                    } else {
                        LogUtil.d(TAG, StringLookup.get(""));

                        // Replaces the unit for this core; the mediator, if one exists, keeps its
                        // own copy until the periodic refresh calls setLoadConfig.
                        mAdUnit = adUnit;

                        // Units fetched for mIsWelsaLinM requests always have tracking enabled and
                        // carry the parent unit.
                        if (mIsWelsaLinM) {
                            mAdUnit.setTrackingEnabled(true);
                            mAdUnit.setParentAdUnit(getParentAdUnit());
                        }

                        // A first load always proceeds. A retry reloads only in auto-load mode or
                        // for banners, and any other ad type just keeps the refreshed unit until
                        // the next loadAd.
                        if (!delayed) {
                            // 首次进入等待广告单元拿到才开始加载广告
                            LogUtil.d(TAG, StringLookup.get(""));
                            doLoad();
                        } else if (isAutoLoadMode(mAdUnit)) {
                            LogUtil.d(TAG, StringLookup.get(""));
                            doLoad();
                        } else if (!(AbstractAdCore.this instanceof BannerAdCore)) {
                            // 非Banner类型，则只更新广告单元
                            LogUtil.d(TAG, StringLookup.get(""));
                        } else {
                            LogUtil.d(TAG, StringLookup.get(""));
                            doLoad();
                        }
                        // 在配置更新完成后才进行
                        updateAdUnitAfterRefreshInterval();
                    }
                    // Cleared after doLoad, so loadAd calls made while doLoad runs on this
                    // callback's thread are still dropped.
                    mIsRequestingAdUnit = false;
                }
            });
        }
    }

    /**
     * Posts to the main thread and then hands the error to onAdFailedToLoad. Because that call
     * already runs on the main thread, its own runOnUiThread runs the listener callback inline.
     */
    private void reportAdFailedToLoad(final AdError errorWithoutMessage, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks the error as unit-level and attaches how long this load had been running,
                // measured from mStartLoadTime.
                AdError adError = errorWithoutMessage.innerMessage(message)
                        .setIsAdUnitLevelError(true, mAdUnit)
                        .setAdUnitFailedSpentTime(System.currentTimeMillis() - mStartLoadTime);

                AbstractAdCore.this.onAdFailedToLoad("", adError);

                try {
                    // When no config has been fetched, a temporary unit built from the id and type
                    // is tracked instead, so that the failure still carries the request id and
                    // tracking flag.
                    AdUnitInfo adUnit = mAdUnit;
                    if (adUnit == null) {
                        adUnit = AdUnitInfo.createWithType(mAdUnitId, getAdType());
                        adUnit.setRequestId(mRequestId);
                        adUnit.setTrackingEnabled(mIsWelsaLinM);
                    }
                    WelsaLinAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnit, adError);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs at the start of every loadAd. Each call creates a new request id, except in auto-load
     * mode, where only the first call is reported and the id is kept.
     */
    private synchronized void reportAdUnitStart() {
        AdUnitInfo tempAdUnitInfo = mAdUnit;

        // When a unit is cached, the fields below are set on mAdUnit itself, not on a copy.
        boolean useTempAdUnit = mAdUnit == null;
        if (useTempAdUnit) {
            tempAdUnitInfo = AdUnitInfo.createWithType(mAdUnitId, getAdType());
        }

        // Feed cores report their requested count in the priority slot of the request event.
        if (this instanceof FeedAdAdapter) {
            tempAdUnitInfo.setPriority(((FeedAdAdapter) this).count);
        }

        tempAdUnitInfo.setTrackingEnabled(mIsWelsaLinM);
        tempAdUnitInfo.setParentAdUnit(mParentAdUnit);

        // The check comes after the unit is prepared because the auto-load test needs the unit's
        // load mode.
        if (mHasReportAdUnitStart && isAutoLoadMode(tempAdUnitInfo)) {
            return;
        }
        mHasReportAdUnitStart = true;
        // The generated id becomes mRequestId and is reused by every later event of this load.
        tempAdUnitInfo.generateRequestId();
        mRequestId = tempAdUnitInfo.getRequestId();

        WelsaLinAdsTracker.getInstance().trackAdUnitRequest(tempAdUnitInfo);
    }

    /**
     * Guard flags that, in auto-load mode, limit the request, config-start and config-end events
     * to one each per core.
     */
    private boolean mHasReportAdUnitStart;
    private boolean mHasReportRequestAdUnitConfigEnd;
    private boolean mHasReportRequestAdUnitConfigStart;
    /**
     * Set in loadAdImpl just before the start event; the end event measures its duration from it.
     */
    private long mStartRequestAdUnitConfigTime;

    /**
     * Sends event 2002 for the config request. mIsWelsaLinM requests send nothing, and in
     * auto-load mode it is sent only once.
     */
    private synchronized void reportRequestAdUnitConfigStart() {
        if (mHasReportRequestAdUnitConfigStart && isAutoLoadMode(mAdUnit)) {
            return;
        }
        // The flag is set only after the mIsWelsaLinM check, so those requests never mark the
        // event as sent.
        if (mIsWelsaLinM) {
            return;
        }
        mHasReportRequestAdUnitConfigStart = true;

        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.get(""), 2002)
                    .put(StringLookup.get(""), mAdUnitId)
                    .put(StringLookup.get(""), getAdType().getType())
                    .put(StringLookup.get(""), mRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(json);
    }

    /**
     * Sends event 2003 with the request code, message, the unit's extra data and a nested object
     * holding the download duration as a string together with the network's extra data.
     */
    private void reportRequestAdUnitConfigEnd(int requestCode, String message, long downloadDuration, String extraData) {
        if (mHasReportRequestAdUnitConfigEnd && isAutoLoadMode(mAdUnit)) {
            return;
        }
        if (mIsWelsaLinM) {
            return;
        }
        // Same once-only rule as the start event: it matters only when the current unit is in
        // auto-load mode.
        mHasReportRequestAdUnitConfigEnd = true;

        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.get(""), 2003)
                    .put(StringLookup.get(""), mAdUnitId)
                    .put(StringLookup.get(""), mAdUnit != null ? mAdUnit.getAdType().getType() : this.getAdType().getType())
                    .put(StringLookup.get(""), requestCode)
                    .put(StringLookup.get(""), message)
                    .put(StringLookup.get(""), mRequestId)
                    .put(StringLookup.get(""), mAdUnit != null ? mAdUnit.getExtraData() : "");

            // JSON failures are caught, so a partly built object is still reported.
            JSONObject network = new JSONObject();
            network.put(StringLookup.get(""), String.valueOf(downloadDuration))
                    .put(StringLookup.get(""), extraData);
            json.put(StringLookup.get(""), network);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(json);
    }

    /**
     * The mediator is built once; later calls reuse it and only post another startLoading.
     */
    private void startMediator() {
        //用AdUnit创建AdLoader
        if (mMediator == null) {
            // The filter resolved here is stored, so the mediator and later lookups use the same
            // instance.
            mLineItemFilter = getLineItemFilterOrDefault();
            AdLoader adLoader = new AdLoader() {
                @Override
                @NonNull
                public LoadResult load(LineItem lineItem) {
                    return createAdapter(lineItem);
                }
            };

            LogUtil.d(TAG, StringLookup.get("") + this.mAdUnit.getLoadMode().getMode());
            // WORTH_FIRST selects WorthFirstMediator and AUTO_LOAD selects CachedAdLoader with the
            // unit's auto-load settings. Other modes choose LoadedFirstAdLoader, unless
            // waterfall-cache-first is enabled, which selects AdUnitLoader.
            if (mAdUnit.getLoadMode().getMode() == LoadMode.Mode.WORTH_FIRST) {
                mMediator = new WorthFirstMediator<>(mAdUnit, mLineItemFilter, adLoader);
            } else if (mAdUnit.getLoadMode().getMode() == LoadMode.Mode.AUTO_LOAD) {
                mMediator = new CachedAdLoader<>(mAdUnit, mLineItemFilter,
                        mAdUnit.getLoadMode().getAutoLoadConfig(), adLoader);
            } else if (!mAdUnit.getLoadMode().isUseWaterfallCacheAdFirst()) {
                mMediator = new LoadedFirstAdLoader<>(mAdUnit, mLineItemFilter, adLoader);
            } else {
                // 瀑布流 ----> 缓存
                mMediator = new AdUnitLoader<>(mAdUnit, mLineItemFilter, adLoader);
            }

            //AdCore负责监听AdLoader的回调
            setMediatorListener(mMediator);
        }
        //请求广告
        mHandler.post(new Runnable() {
            // startLoading is posted rather than called directly, so it always runs on the main
            // thread and after the config callback that triggered it has returned.
            @Override
            public void run() {
                mMediator.startLoading();
            }
        });
    }

    /**
     * Fixed policy: every offline check and failed fetch is followed by a retry.
     */
    private boolean needRetryLoad() {
        return true;
    }

    private void retryDelayLoad() {
        // Removing the pending retry first keeps at most one retry queued, so repeated failures do
        // not multiply the polling.
        mHandler.removeMessages(MSG_RETRY);
        mHandler.sendEmptyMessageDelayed(MSG_RETRY, 5000);
    }

    /**
     * 是否静音.
     *
     * @return 是否静音
     */
    public boolean isMuted() {
        return mAdConfig.isMuted();
    }

    public boolean isReady() {
        return isReady(null);
    }

    /**
     * Each readiness query is also reported as event 3002, with the optional scene id.
     */
    public boolean isReady(@Nullable String sceneId) {
        LogUtil.d(TAG, StringLookup.get("") + sceneId);
        // With no mediator yet, the core reports not ready.
        T ad = mMediator != null ? mMediator.getReadyAd() : null;
        boolean isReady = ad != null;
        trackReady(isReady, ad, sceneId);
        return isReady;
    }

    /**
     * Reports event 3002 with one of two status values chosen by readiness. Ads flagged
     * mIsWelsaLinM are not reported.
     */
    private void trackReady(boolean isReady, T ad, String sceneId) {
        // The check needs a ready ad, so a not-ready query is always reported, even for
        // mIsWelsaLinM cores.
        if (ad != null && ad.getIsWelsaLinM()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.get(""), 3002)
                    .put(StringLookup.get(""), isReady ? 14 : 15)
                    .put(StringLookup.get(""), mAdUnitId)
                    .put(StringLookup.get(""), mAdUnit != null ? mAdUnit.getAdType().getType() : this.getAdType().getType());

            if (!TextUtils.isEmpty(sceneId)) {
                json.put(StringLookup.get(""), sceneId);
            }

            // Line item, network and SDK details are added only for a ready ad; the cast assumes
            // the ad's line item is a LineItem.
            if (isReady) {
                LineItem lineItem = (LineItem) ad.getLineItem();
                json.put(StringLookup.get(""), lineItem.getFallbackAdUnitId())
                        .put(StringLookup.get(""), lineItem.getAdType().getType())
                        .put(StringLookup.get(""), lineItem.getNetwork().getNetworkId())
                        .put(StringLookup.get(""), ad.getMediationVersion())
                        .put(StringLookup.get(""), ad.getNetworkSdkVersion())
                        .put(StringLookup.get(""), lineItem.getSlotName());

                JSONObject networkJson = new JSONObject();
                networkJson.put(StringLookup.get(""), lineItem.getNetworkAdUnitId());
                // Native feed ads also report how many feed entries they loaded, written as a
                // string.
                if (ad instanceof AbstractNativeFeedAd) {
                    int count = ((AbstractNativeFeedAd) ad).getLoadedFeedListCount();
                    networkJson.put(StringLookup.get(""), String.valueOf(count));
                }
                json.put(StringLookup.get(""), networkJson);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(json);
    }

    /**
     * 开始加载广告过程.
     *
     */
    public synchronized void loadAd() {
        // A destroyed core never loads again; create a new core instead.
        if (mIsDestroyed) {
            LogUtil.d(TAG, StringLookup.get(""));
            return;
        }
        // Calls made while the config fetch is still running are dropped, not queued.
        if (mIsRequestingAdUnit) {
            LogUtil.d(TAG, StringLookup.get(""));
            return;
        }
        // A load in progress blocks new loads, except for CachedAdLoader, which is allowed to
        // receive repeated load calls.
        if (isLoading() && !(mMediator instanceof CachedAdLoader)) {
            LogUtil.d(TAG, StringLookup.get(""));
            return;
        }

        // Reporting before the SDK checks gives even precondition failures a request id and a
        // start time.
        reportAdUnitStart();
        mStartLoadTime = System.currentTimeMillis();

        // The SDK must be initialised, have an app id and have a unit id set; each missing item
        // yields INVALID_REQUEST through the normal failure path.
        if (!WelsaLinAds.getDefault().isInited()) {
            reportAdFailedToLoad(AdError.INVALID_REQUEST(), StringLookup.get(""));
            return;
        }

        if (TextUtils.isEmpty(WelsaLinAds.getDefault().getAppId())) {
            reportAdFailedToLoad(AdError.INVALID_REQUEST(), StringLookup.get(""));
            return;
        }

        if (TextUtils.isEmpty(mAdUnitId)) {
            reportAdFailedToLoad(AdError.INVALID_REQUEST(), StringLookup.get(""));
            return;
        }

        // false marks this as a caller-initiated load, so failures reach the listener.
        loadAdImpl(false);
    }

    /**
     * 是否在加载中.
     *
     */
    public boolean isLoading() {
        // False before the first mediator is built.
        return mMediator != null && mMediator.isLoading();
    }

    /**
     * 设置是否有声音.
     *
     */
    public void setMuted(boolean muted) {
        mAdConfig.setMuted(muted);
    }

    public void setReuseAdapter(boolean use) {
    }

    /**
     * 设置广告的回调.
     *
     */
    public void setAdListener(AdListener adListener) {
        // The two listener styles are exclusive: setting one clears the other, and callbacks try
        // the old style first.
        mAdListener = adListener;
        mNewAdListener = null;
    }

    /**
     * 设置广告的回调.
     *
     */
    public void setAdListener(BaseAdListener baseAdListener) {
        mNewAdListener = baseAdListener;
        mAdListener = null;
    }

    public AdListener getOldAdListener() {
        return mAdListener;
    }

    public BaseAdListener getAdListener() {
        return mNewAdListener;
    }

    /**
     * 销毁广告.
     */
    public void destroy() {
        // The flag is set before the handler is cleared, so a retry or refresh already running
        // sees it and stops.
        mIsDestroyed = true;
        // A null token removes every pending retry, posted startLoading and refresh timer from the
        // handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mMediator != null) {
            mMediator.destroy();
        }
    }

    /**
     * 设置Mediator的回调.
     */
    public abstract void setMediatorListener(MediatorListener<T> mediator);

    /**
     * 由在外部设置广告单元Id.
     *
     */
    public void setAdUnitId(String adId) {
        // A null id becomes an empty string, which loadAd then rejects as an invalid request.
        mAdUnitId = adId != null ? adId : "";

        // Cuts off any suffix from an earlier call, so that repeated calls replace the id in the
        // tag instead of stacking ids.
        if (TAG.contains(StringLookup.get(""))) {
            TAG = TAG.substring(0, TAG.indexOf(StringLookup.get("")));
        }
        TAG = TAG.concat(StringLookup.get("")).concat(AdUnitInfo.truncateForLog(mAdUnitId));

        // Registers a placeholder unit with only id and type with the debug helper; the fetched
        // unit replaces it later.
        DebugHelper.getInstance().setAdUnit(getAdType(), AdUnitInfo.createWithType(mAdUnitId, getAdType()), false);
        LogUtil.d(TAG, StringLookup.get(""));
    }

    /**
     * Runs the subclass hook and then the listener on the main thread, each in its own try block,
     * so a failing hook cannot stop the listener from being notified.
     */
    @Override
    public void onAdShown(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Subclass hook first, so that subclasses update their state before the app hears
                // about the show.
                try {
                    AbstractAdCore.this.onAdShown();
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                // The new-style listener gets the line item found by ownerId in the current unit,
                // wrapped with its rewarded-video id and secondary line item.
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdShown();
                    } else if (mNewAdListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        mNewAdListener.onAdShown(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onAdShown() {
    }

    /**
     * Changes the shared LineItem: the rewarded-video id is cleared first and set again only when
     * the matching adapter is a RewardedVideoAdapter, so a stale id never leaks into a callback.
     */
    public ILineItem generateCallbackLineItem(LineItem lineItem) {
        // Assumes lineItem is not null; callers pass the result of findLineItem on mAdUnit.
        lineItem.setRwvvid(null);
        if (mMediator != null) {
            T adapter = mMediator.getAdForLineItem(lineItem);
            if (adapter instanceof RewardedVideoAdapter) {
                lineItem.setRwvvid(((RewardedVideoAdapter) adapter).getRwvvId());
            }
        }
        // The delegate pairs the line item with the secondary line item of the adapter that served
        // it, or null when the mediator has no such adapter.
        return LineItemDelegate.newBuilder().withLineItem(lineItem)
                .withSecondaryLineItem(getSecondaryLineItem(lineItem))
                .build();
    }

    @Override
    public void onAdClicked(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdClicked();
                    } else if (mNewAdListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        mNewAdListener.onAdClicked(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener runs on the main thread, while the close is tracked on the calling thread, so
     * tracking can come before the callback when called from another thread.
     */
    @Override
    public void onAdClosed(final String ownerId, final boolean rewarded) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        mAdListener.onAdClosed();
                    } else if (mNewAdListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        mNewAdListener.onAdClosed(generateCallbackLineItem(lineItem));
                        // Server-side verification is triggered only for rewarded-video listeners
                        // and only when the close was reported as rewarded.
                        if (mNewAdListener instanceof BaseRewardedVideoAdListener && rewarded) {
                            ((BaseRewardedVideoAdListener) mNewAdListener).onS2SVerify();
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        // Tracked against the current unit, which can be null if no config was ever fetched.
        WelsaLinAdsTracker.getInstance().trackAdUnitClosed(mAdUnit);
    }

    /**
     * Same order as onAdShown: the subclass hook runs, then exactly one listener is notified on
     * the main thread.
     */
    @Override
    public void onAdLoaded(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This hook's try block catches Exception only, unlike the other hooks.
                try {
                    AbstractAdCore.this.onAdLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded();
                    } else if (mNewAdListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        mNewAdListener.onAdLoaded(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onAdLoaded() {
    }

    /**
     * Logged right away on the calling thread; the hook and listener calls then run on the main
     * thread. ownerId is not used, because failures are not tied to a line item here.
     */
    @Override
    public void onAdFailedToLoad(String ownerId, final AdError error) {
        LogUtil.e(TAG, StringLookup.get("") + error);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AbstractAdCore.this.onAdFailedToLoad(error);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

                try {
                    if (mAdListener != null) {
                        mAdListener.onAdFailedToLoad(error);
                    } else if (mNewAdListener != null) {
                        mNewAdListener.onAdFailedToLoad(error);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onAdFailedToLoad(AdError error) {
    }

    /**
     * Inline when already on the main looper, which keeps callbacks in order with the caller;
     * otherwise queued on the main handler.
     */
    public void runOnUiThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public void enterAdScene() {
        enterAdScene(null);
    }

    /**
     * Reports event 2005 for entering a scene, with the ready adapter's line items when one
     * exists. mIsWelsaLinM ads are skipped.
     */
    public void enterAdScene(String sceneId) {
        LogUtil.d(TAG, StringLookup.get("") + sceneId);

        T wrapper = getReadyAdapter();
        boolean isReady = (wrapper != null);
        // Returns before anything is reported, so no scene event is sent for mIsWelsaLinM ads.
        if (wrapper != null && wrapper.getIsWelsaLinM()) {
            return;
        }

        String errorType = null;
        if (!isReady) {
            errorType = StringLookup.get(isLoading() ? "" : "");
        }

        // The error-type value is chosen by readiness, and line item fields are null when nothing
        // is ready.
        EventReporter.reportAdRecord(AdEventInfo.newBuilder()
                .setEventId(2005)
                .setSceneId(sceneId)
                .setAdUnit(mAdUnit)
                .setLineItem(isReady ? (LineItem) wrapper.getLineItem() : null)
                .setSecondaryLineItem(isReady ? wrapper.getSecondaryLineItem() : null)
                .setErrorType(isReady ? 16 : 6)
                .build());
    }

    /**
     * Reports event 2004 for a show call with the adapter the caller is about to show; a null
     * wrapper is reported as not ready.
     */
    public void reportAdUnitCallShow(AdWrapper wrapper, String sceneId) {
        boolean isReady = (wrapper != null);

        String errorType = null;
        if (!isReady) {
            errorType = StringLookup.get(isLoading() ? "" : "");
        }

        // Same rule as enterAdScene: nothing is reported for mIsWelsaLinM ads.
        if (wrapper != null && wrapper.getIsWelsaLinM()) {
            return;
        }

        EventReporter.reportAdRecord(AdEventInfo.newBuilder()
                .setEventId(2004)
                .setSceneId(sceneId)
                .setAdUnit(mAdUnit)
                .setLineItem(isReady ? (LineItem) wrapper.getLineItem() : null)
                .setSecondaryLineItem(isReady ? wrapper.getSecondaryLineItem() : null)
                .setErrorType(isReady ? 16 : 6)
                .build());
    }

    /**
     * Returns a new list, so callers can change it without touching the mediator's list; null when
     * no mediator exists.
     */
    public List<AdWrapper> getRaList() {
        List<T> readyAdapterList = getReadyAdapterList();
        return readyAdapterList != null ? new ArrayList<>(readyAdapterList) : null;
    }

    @Nullable
    public T getReadyAdapter() {
        return mMediator != null ? mMediator.getReadyAd() : null;
    }

    @Nullable
    public List<T> getReadyAdapterList() {
        return mMediator != null ? mMediator.getReadyAds() : null;
    }

    @Nullable
    public List<T> getAdapterList() {
        return mMediator != null ? mMediator.getAllAds() : null;
    }

    /**
     * Null when nothing is ready or no mediator exists.
     */
    public ILineItem getReadyLineItem() {
        T readyAdapter = getReadyAdapter();
        return readyAdapter != null ? readyAdapter.getLineItem() : null;
    }

    /**
     * Null when there is no mediator or no adapter for the given line item.
     */
    public SecondaryLineItem getSecondaryLineItem(LineItem lineItem) {
        SecondaryLineItem secondaryLineItem = null;
        if (mMediator != null) {
            T adapter = mMediator.getAdForLineItem(lineItem);
            if (adapter != null) {
                secondaryLineItem = adapter.getSecondaryLineItem();
            }
        }
        return secondaryLineItem;
    }
    public IAdUnit getAdUnit() {
        return mAdUnit;
    }

    public void setExpressAdSize(AdSize adSize) {
        mAdConfig.setExpressAdSize(adSize);
    }

    public AdSize getExpressAdSize() {
        return mAdConfig.getExpressAdSize();
    }

    /**
     * 在广告单元配置更新完成后的操作
     */
    public void requestAdUnitFinish(final AdUnitInfo adUnit) {
        // Applies the caller's explicit banner size to each freshly fetched unit, both on the
        // first fetch and on every refresh; without an explicit size the unit is left as it is.
        if (adUnit != null && mAdSize != null) {
            adUnit.applyBannerAdSize(mAdSize);
        }
    }

    public boolean getIsWelsaLinM() {
        return mIsWelsaLinM;
    }

    public IAdUnit getParentAdUnit() {
        return mParentAdUnit;
    }

    public void setIsWelsaLinM(boolean isWelsaLinM, IAdUnit parentAdUnit) {
        mIsWelsaLinM = isWelsaLinM;
        mParentAdUnit = parentAdUnit;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Nullable
    public BannerAdSize getBannerAdSize() {
        BannerAdSize adSize = mAdSize;
        if (adSize == null && mAdUnit != null) {
            adSize = mAdUnit.getBannerAdSize();
        }
        return adSize;
    }

    /**
     * Rejects null, SMART_BANNER and UNKNOWN with an error log and keeps the previous size.
     */
    public void setBannerAdSize(BannerAdSize adSize) {
        if (adSize == null) {
            LogUtil.e(TAG, StringLookup.get(""));
        } else if (adSize == BannerAdSize.SMART_BANNER) {
            LogUtil.e(TAG, StringLookup.get(""));
        } else if (adSize == BannerAdSize.UNKNOWN) {
            LogUtil.e(TAG, StringLookup.get(""));
        } else {
            mAdSize = adSize;
            LogUtil.d(TAG, StringLookup.get("") + adSize.name());
        }
        // Runs on every call, so after a rejected size the config still gets the previous valid
        // size, or null if none was ever set.
        mAdConfig.setBannerAdSize(mAdSize);
    }

    /**
     * Logs at error level whenever a non-null filter is set; a null filter switches back to the
     * SDK default.
     */
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        if (lineItemFilter != null) {
            LogUtil.e(TAG, StringLookup.get(""));
        }
        mLineItemFilter = lineItemFilter;
    }

    public LineItemFilter getLineItemFilter() {
        return mLineItemFilter;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        mNetworkConfigs = networkConfigs;
    }

    public NetworkConfigs getNetworkConfigs() {
        return mNetworkConfigs;
    }

    /**
     * Refreshes the unit config once the retry interval has passed since the last request, and
     * then schedules itself again, so refreshing continues until destroy.
     */
    private void updateAdUnitAfterRefreshInterval() {
        if (mIsDestroyed) {
            return;
        }
        // Both values come from AdConfigManager per unit id, so the timer follows the manager's
        // bookkeeping and not the time of this core's own fetch.
        long updateTime = AdConfigManager.getInstance().getLastRequestTime(mContext, mAdUnitId);
        long updateInterval = AdConfigManager.getInstance().getRetryInterval(mContext, mAdUnitId);
        long passTime = System.currentTimeMillis() - updateTime;
        // Remaining wait: with an interval of 60000 ms and a last request 20000 ms ago, the
        // refresh fires in 40000 ms. A negative result makes the Handler fire it at once.
        final long nextUpdateTime = updateInterval - passTime;
        LogUtil.d(TAG, StringLookup.get("") + updateTime + StringLookup.get("") + updateInterval + StringLookup.get("") + passTime +
                StringLookup.get("") + nextUpdateTime);
        // Posted on the main handler, so destroy cancels a pending refresh; the check at the top
        // stops a chain that is already running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, StringLookup.get(""));
                AdConfigManager.getInstance().fetchAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdConfigManager.AdUnitListener() {
                    @Override
                    public void onResult(@Nullable AdUnitInfo adUnitInfo, int requestCode, String message, String extraData) {
                        LogUtil.d(TAG, StringLookup.get(""));
                        requestAdUnitFinish(adUnitInfo);
                        if (adUnitInfo == null) {
                            LogUtil.d(TAG, StringLookup.get(""));
                        } else {
                            LogUtil.d(TAG, StringLookup.get(""));
                            // The refreshed unit replaces the old one, with the same tracking and
                            // parent setup as in loadAdImpl.
                            mAdUnit = adUnitInfo;

                            if (mIsWelsaLinM) {
                                mAdUnit.setTrackingEnabled(true);
                                mAdUnit.setParentAdUnit(getParentAdUnit());
                            }

                            DebugHelper.getInstance().setAdUnit(getAdType(), adUnitInfo, true);
                            // An existing mediator is told about the new config; loading is not
                            // restarted.
                            if (mMediator != null) {
                                LogUtil.d(TAG, StringLookup.get(""));
                                mMediator.setLoadConfig(mAdUnit);
                            }
                        }
                        // Schedules the next refresh whatever the outcome, so a failed fetch is
                        // retried on the same timing.
                        updateAdUnitAfterRefreshInterval();
                    }
                });
            }
        }, nextUpdateTime);
    }
}
