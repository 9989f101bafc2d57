/*
 * Holds the SDK's process-wide state and implements the framework interface that the public API
 * delegates to. The first init call sets up preferences, device identity, downloads, image loading
 * and activity callbacks in any process. Only in the main process does it also build the event
 * reporter, send start and done events, apply a cached global config, start fetching the remote
 * one and start a five-minute resend timer. fetchGlobal and scheduleFetch form a loop on the main
 * thread: each result schedules the next fetch, two minutes after a failure or after the config's
 * cache duration on success. The setters store flags that the getters and per-network lookups read
 * later.
 */
package com.welsalin.ads.core.internal.adcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.StringLookup;
import ads.event.AccessibilityReporter;
import ads.event.EventReporter;
import ads.event.EventSender;
import ads.event.EventTracker;
import app.device.DeviceUuid;
import app.device.IdentityConfig;
import app.device.ProcessNameResolver;
import ad.request.AdConfigManager;
import app.util.AdIdHolder;
import app.ad.manager.AdViewManager;
import ads.lifecycle.ActivityLifecycleRegistry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.cache.config.EventListener;
import app.cache.config.ConfigHolder;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.welsalin.ads.core.api.constant.DownloadNetwork;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.debug.DebugActivity;
import com.welsalin.ads.core.internal.debug.DebugHelper;
import com.welsalin.ads.core.internal.framework.IFramework;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.welsalin.ads.core.internal.utils.SpUtil;
import com.welsalin.ads.core.libs.download.DownloadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 广告聚合 sdk 内部实现核心类
 */
public class SdkCore implements IFramework {


    public final String TAG = StringLookup.decode("");
    public Context appContext;
    public String appId;
    /**
     * Set true at the end of the first init; later init calls skip the setup but still overwrite
     * appContext and appId.
     */
    public boolean inited;
    /**
     * Read by initReporter when it builds the reporter, so a change made after that point does not
     * reach the reporter already built.
     */
    public boolean logEnable;
    public boolean testMode;
    /**
     * Stays null until initReporter runs, and init calls initReporter only in the main process.
     */
    public app.cache.config.EventTracker reporter;
    public boolean gdprConsent;
    public Segment segment;
    public boolean networkDebugMode;
    public boolean networkTestMode;
    /**
     * Per-network overrides; the lookups check these maps before falling back to the matching
     * global flag.
     */
    public Map<Network, Boolean> networkDebugModes = new HashMap<>();
    public Map<Network, Boolean> networkTestModes = new HashMap<>();
    public String testServer;
    public LineItemFilter lineItemFilter;
    public NetworkConfigs globalNetworkConfigs;
    public CopyOnWriteArraySet<EventCallback> eventCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Only values contained in DownloadNetwork.allNetworkList() are accepted by the setter.
     */
    public int downloadConfirmNetwork = DownloadNetwork.NONE;
    /**
     * Last config passed to applyGlobal.
     */
    public Global global;
    /**
     * Set on the first init; reportEvent sends the milliseconds elapsed since this moment.
     */
    public long startTime;
    /**
     * 1000 * 5 * 60 = 300000 ms, so the heartbeat runs every five minutes.
     */
    public final int intervalMs = 1000 * 5 * 60;

    /**
     * Created together with the instance; release cancels it.
     */
    public Timer timer = new Timer();
    /**
     * Guards reportEvent so only the first config result is sent.
     */
    public boolean reportSent;

    // Reported only once, with the result of the first global config fetch
    public final synchronized void reportEvent(int code, String msg, String detail) {
        if (reportSent) {
            return;
        }
        reportSent = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringLookup.decode(""), 1002);
            jsonObject.put(StringLookup.decode(""), code);
            jsonObject.put(StringLookup.decode(""), msg);

            JSONObject extras = new JSONObject();
            extras.put(StringLookup.decode(""), "" + (System.currentTimeMillis() - startTime));
            extras.put(StringLookup.decode(""), detail);

            jsonObject.put(StringLookup.decode(""), extras);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(jsonObject);
    }

    @Override
    public boolean checkPrEnable() {
        if (global != null && global.isEnabled()) {
            return getPersonalRecommendState();
        }
        return true;
    }

    /**
     * Posts to the main looper, so each fetch starts on the main thread. The delay is in ms; the
     * log shows whole seconds, so 120000 prints 120.
     */
    public final void scheduleFetch(long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + delay / 1000 + StringLookup.decode(""));
                fetchGlobal();
            }
        }, delay);
    }

    /**
     * The listener is not cleared after it is notified, so it is called again on every later
     * apply. The reporter must already exist, which holds for the calls made in this class because
     * they all follow initReporter.
     */
    public final void applyGlobal(Global global) {
        this.global = global;
        if (globalListener != null) {
            globalListener.onGlobal(global);
        }
        app.cache.config.EventTracker eventReporter = getReporter();
        eventReporter.setEndpoint(global.getEventUrl());
        eventReporter.setTimeoutMillis(global.getTimeout());
        eventReporter.setMaxRetries(global.getMaxAttempts());
    }

    public app.cache.config.EventTracker getReporter() {
        return reporter;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return downloadConfirmNetwork;
    }


    /**
     * A single slot: a later getGlobal call made before any config arrives replaces the earlier
     * listener.
     */
    public GetGlobalListener globalListener;

    /**
     * Answers at once when a config has been applied; otherwise it stores the listener for
     * applyGlobal to call.
     */
    public void getGlobal(GetGlobalListener listener) {
        if (this.global != null) {
            if (listener != null) {
                listener.onGlobal(global);
            }
        } else {
            globalListener = listener;
        }
    }

    public interface GetGlobalListener {
        public void onGlobal(Object global);
    }

    @Nullable
    @Override
    public NetworkConfigs getGlobalNetworkConfigs() {
        return globalNetworkConfigs;
    }

    @Override
    public LineItemFilter getLineItemFilter() {
        return lineItemFilter;
    }

    @Override
    public String getOAID() {
        // Delegates to the reporter's identifier provider, so the reporter must have been built
        // first.
        return reporter.getProvider().getOaid(appContext);
    }

    @Override
    public boolean getPersonalRecommendState() {
        // Defaults to true when no value has been stored.
        boolean open = SpUtil.getDefault().getBoolean(StringLookup.decode(""), true);
        LogUtil.d(TAG, StringLookup.decode("") + open);
        return open;
    }

    @Nullable
    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public String getTestServer() {
        return testServer;
    }

    @Override
    public String getUid() {
        return DeviceUuid.getDeviceUuid(appContext);
    }

    @Override
    public int getVersionCode() {
        return WelsaLinAds.SDK_VERSION_CODE;
    }

    @Override
    public boolean isGdprConsent() {
        return gdprConsent;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public boolean isNetworkDebugMode(Network network) {
        // Verbose logging for this tag forces debug mode for every network. The check order is the
        // log property, then the per-network entry, then the global flag.
        if (Log.isLoggable(StringLookup.decode(""), Log.VERBOSE)) {
            return true;
        }
        if (networkDebugModes.containsKey(network)) {
            // Entries come from setNetworkDebugMode(Network, boolean), which boxes a primitive, so
            // the unboxing here sees a non-null value.
            return networkDebugModes.get(network);
        }
        return networkDebugMode;
    }

    @Override
    public boolean isNetworkTestMode(Network network) {
        // Same precedence as the debug lookup, without the log-property shortcut.
        if (networkTestModes.containsKey(network)) {
            return networkTestModes.get(network);
        }
        return networkTestMode;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Compares the running process name with the application's declared process name. If the
     * package lookup fails, it compares with the package name instead.
     */
    public final boolean isMainProcess(Context applicationContext) {
        String packageName = "";
        try {
            ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            packageName = applicationInfo.processName;
        } catch (Exception | Error e) {
            e.printStackTrace();
            packageName = applicationContext.getPackageName();
        }
        LogUtil.d(TAG, StringLookup.decode("") + packageName);
        String processName = ProcessNameResolver.getCurrentProcessName(applicationContext);
        LogUtil.d(TAG, StringLookup.decode("") + processName);
        return processName.equals(packageName);
    }


    @Override
    public void init(Context context, String appId) {
        synchronized (this) {
            this.appContext = context.getApplicationContext();
            this.appId = appId;
            DebugHelper.getInstance().setAppId(appId);
            if (!inited) {
                startTime = System.currentTimeMillis();
                // Preferences must be initialized before any of the reads and writes below.
                SpUtil.getDefault().init(appContext);
                DeviceUuid.getDeviceUuid(appContext);
                IdentityConfig.fetchAndStoreConfig(context);
                AdConfigManager.getInstance().onDestroy(context);
                SpUtil.getDefault().putString(StringLookup.decode(""), AppUtil.getVersionName(context));
                // A stored value of zero is treated as not yet recorded, so the first init time is
                // written once and kept afterwards.
                long initedTime = SpUtil.getDefault().getLong(StringLookup.decode(""));
                if (initedTime == 0) {
                    SpUtil.getDefault().putLong(StringLookup.decode(""), System.currentTimeMillis());
                }
                DownloadManager.getInstance().init(appContext);
                initImageLoader(appContext);
                preloadAsync();
                registerActivityCallbacks();
                // Other processes log and skip reporting, config fetching and the heartbeat, so
                // the reporter stays null there.
                if (!isMainProcess(appContext)) {
                    LogUtil.e(TAG, StringLookup.decode(""));
                } else {
                    initReporter();
                    EventTracker.init(appContext);
                    reportInitStart();
                    reportInitDone();
                    // The cached config is applied only when it has an event URL, so the reporter
                    // is never given an empty endpoint. The remote fetch follows either way.
                    Global global = AdConfigManager.getInstance().getGlobalConfig(appContext);
                    if (global != null && !TextUtils.isEmpty(global.getEventUrl())) {
                        applyGlobal(global);
                    }
                    fetchGlobal();
                    startHeartbeat();
                }
            } else {
                LogUtil.d(TAG, StringLookup.decode(""));
            }

            if (!TextUtils.isEmpty(appId)) {
                // Logs at most the first 18 characters; a 25-character id shows only its first 18.
                LogUtil.d(TAG, StringLookup.decode("") + appId.substring(0, Math.min(18, appId.length())) + StringLookup.decode(""));
            } else {
                LogUtil.e(TAG, StringLookup.decode(""));
            }
            // Set even when the non-main branch ran, so a second call will not retry the setup.
            inited = true;
        }
    }

    public void startHeartbeat() {
        // First run is immediate (delay 0), then every intervalMs on the timer's thread.
        // Scheduling on a Timer that release has already cancelled throws IllegalStateException.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                EventSender.getInstance().resendPending();
            }
        }, 0, intervalMs);
    }


    public final void initImageLoader(Context context) {
        // RGB_565 uses 2 bytes per pixel, and EXACTLY scales decoded images to the target size;
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        // 50 * 1024 * 1024 = 52428800 bytes for the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheSize(50 * 1024 * 1024).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }

    public CopyOnWriteArraySet<EventCallback> getEventCallbacks() {
        return eventCallbacks;
    }

    @Override
    public boolean isOverseaSdk() {
        return false;
    }

    /**
     * Reads appId, logEnable, a stored session value and the identity config, so init must set
     * these before calling it. The listener stamps each outgoing event with the default segment's
     * channel when the channel is non-empty, and any error there is only printed.
     */
    public final void initReporter() {
        LogUtil.d(TAG, StringLookup.decode(""));
        reporter = new app.cache.config.EventTracker(ConfigHolder.DOMESTIC);
        reporter.setDeviceId(appId);
        reporter.setEnabled(logEnable);
        reporter.setVersionCode(getVersionCode());
        reporter.setSessionId(SpUtil.getDefault().getString(StringLookup.decode("")));
        reporter.setAppId(IdentityConfig.getTrackerAppId(appContext));
        reporter.setApiKey(IdentityConfig.getTrackerApiKey(appContext));
        reporter.setListener(new EventListener() {
            @Override
            public void onEvent(JSONObject object) {
                try {
                    // Reads the segment through the public default instance rather than from this
                    // object's field.
                    Segment segment = WelsaLinAds.getDefault().getSegment();
                    if (segment != null) {
                        String channel = segment.getChannel();
                        if (!TextUtils.isEmpty(channel)) {
                            object.put(StringLookup.decode(""), channel);
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
        reporter.initialize(appContext);
    }

    public final void preloadAsync() {
        // Each call creates a new cached thread pool, so the advertising-id fetch runs off the
        // calling thread.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AdIdHolder.fetchAdId(appContext);
            }
        });
    }

    @Override
    public void onBackPressed(Activity activity) {
        LogUtil.d(TAG, StringLookup.decode(""));
        ActivityLifecycleRegistry.getInstance().onBackPressed(activity);
    }

    public final void fetchGlobal() {
        // A null config means failure and triggers a retry after 2 * 60 * 1000 = 120000 ms. On
        // success the config is applied, accessibility services are reported when the config's
        // test mode is set, and the next fetch waits the cache duration. reportEvent runs in both
        // cases, but only its first call sends anything.
        AdConfigManager.getInstance().fetchConfig(appContext, new AdConfigManager.ConfigListener() {
            @Override
            public void onResult(Global global, int code, String msg, String detail) {
                if (global == null) {
                    LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                    scheduleFetch(2 * 60 * 1000);
                } else {
                    LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                    applyGlobal(global);
                    LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + global.isTestMode());
                    if (global.isTestMode()) {
                        AccessibilityReporter.reportAccessibilityServices(appContext);
                    }
                    // The cache duration is passed straight to postDelayed as milliseconds.
                    scheduleFetch(global.getCacheDuration());
                }
                reportEvent(code, msg, detail);
            }
        });
    }

    /**
     * Sends codes 100 and 1000. init calls it just before reportInitDone, inside the same
     * synchronized block.
     */
    public final synchronized void reportInitStart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringLookup.decode(""), 100);
            jsonObject.put(StringLookup.decode(""), 1000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(jsonObject);
    }

    /**
     * Sends code 1001 right after the start event.
     */
    public final void reportInitDone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringLookup.decode(""), 1001);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        EventReporter.reportJson(jsonObject);
    }

    @Override
    public void registerEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallbacks.add(eventCallback);
        }
    }

    @Override
    public void release() {
        LogUtil.d(TAG, StringLookup.decode(""));
        if (timer != null) {
            timer.cancel();
        }
        AdViewManager.getInstance().destroyAll();
        ImageLoader.getInstance().destroy();
    }

    public final void registerActivityCallbacks() {
        // Assumes the stored application context is an Application instance; otherwise the cast
        // throws ClassCastException.
        Application application = (Application) appContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityLifecycleRegistry.getInstance().onCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityLifecycleRegistry.getInstance().onStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityLifecycleRegistry.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityLifecycleRegistry.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityLifecycleRegistry.getInstance().onStop(activity);
            }

            // Saved-state events are not forwarded to the registry.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityLifecycleRegistry.getInstance().onDestroy(activity);
            }
        });
    }


    @Override
    public void setDownloadConfirmNetwork(int network) {
        // A value outside the list is logged as an error, and the previous setting is kept.
        if (DownloadNetwork.allNetworkList().contains(network)) {
            this.downloadConfirmNetwork = network;
            LogUtil.d(TAG, StringLookup.decode("") + DownloadNetwork.getDesc(network));
        } else {
            LogUtil.e(TAG, StringLookup.decode("") + DownloadNetwork.getDesc(network) + StringLookup.decode(""));
        }
    }

    @Override
    public void setGdprConsent(boolean consent) {
        LogUtil.d(TAG, StringLookup.decode("") + consent);
        this.gdprConsent = consent;
    }

    @Override
    public void setGlobalNetworkConfigs(NetworkConfigs globalNetworkConfigs) {
        LogUtil.d(TAG, StringLookup.decode(""));
        this.globalNetworkConfigs = globalNetworkConfigs;
    }

    @Override
    public void setLineItemFilter(LineItemFilter lineItemFilter) {
        if (lineItemFilter != null) {
            // A non-null filter is logged at error level but still stored; passing null clears it.
            LogUtil.e(TAG, StringLookup.decode(""));
        }
        this.lineItemFilter = lineItemFilter;
    }

    @Override
    public void setLogEnable(boolean logEnable) {
        LogUtil.d(TAG, StringLookup.decode("") + logEnable);
        this.logEnable = logEnable;
    }

    @Override
    public void setNetworkDebugMode(final boolean debugMode) {
        LogUtil.d(TAG, StringLookup.decode("") + debugMode);
        this.networkDebugMode = debugMode;
    }

    @Override
    public void setNetworkTestMode(boolean testMode) {
        LogUtil.d(TAG, StringLookup.decode("") + testMode);
        this.networkTestMode = testMode;
    }

    @Override
    public void setPersonalRecommend(boolean state) {
        LogUtil.d(TAG, StringLookup.decode("") + state);
        // Persisted, so the choice survives restarts and is read back by
        // getPersonalRecommendState.
        SpUtil.getDefault().putBoolean(StringLookup.decode(""), state);
    }

    @Override
    public void setSegment(Segment segment) {
        // A null segment is logged as an empty string and is stored, clearing the previous one.
        LogUtil.d(TAG, StringLookup.decode("") + (segment != null ? segment : ""));
        this.segment = segment;
    }

    @Override
    public void setTestMode(boolean testMode) {
        LogUtil.d(TAG, StringLookup.decode("") + testMode);
        this.testMode = testMode;
    }

    @Override
    public void setTestServer(final String testServer) {
        LogUtil.d(TAG, StringLookup.decode("") + testServer);
        this.testServer = testServer;
    }

    @Override
    public void showDebugPage() {
        DebugActivity.start(appContext);
    }

    @Override
    public void unRegisterEventCallback(EventCallback eventCallback) {
        if (eventCallback != null) {
            eventCallbacks.remove(eventCallback);
        }
    }

    @Override
    public void setNetworkDebugMode(Network network, boolean debugMode) {
        // network must be non-null because its name is read for the log. The stored override takes
        // precedence over the global flag.
        LogUtil.d(TAG, StringLookup.decode("") + network.getNetworkName() + StringLookup.decode("") + debugMode);
        networkDebugModes.put(network, debugMode);
    }

    @Override
    public void setNetworkTestMode(Network network, boolean testMode) {
        LogUtil.d(TAG, StringLookup.decode("") + network.getNetworkName() + StringLookup.decode("") + testMode);
        networkTestModes.put(network, testMode);
    }

    @Nullable
    @Override
    public Global getGlobal() {
        // Asks AdConfigManager for its stored config through the public default instance's
        // context, so the result can differ from the global field that applyGlobal sets.
        return AdConfigManager.getInstance().getGlobalConfig(WelsaLinAds.getDefault().getContext());
    }
}
