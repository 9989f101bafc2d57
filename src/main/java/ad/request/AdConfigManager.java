/*
 * Fetches, caches and serves two kinds of remote ad configuration: one global configuration and
 * one configuration per ad unit, with the lookup work run on a cached thread pool. Each fetch
 * first checks a cache file in the app's files directory and a last-request timestamp in private
 * SharedPreferences, and posts to the server when the cache is missing or too old. Listeners get
 * code 1 for a usable result, 3 when there is no network and 13 when the server, the envelope or
 * decryption fails, with the cached object passed as the fallback. sendPostRequest gzips and
 * encrypts every request body and unwraps a JSON envelope whose status must be 200; the payload
 * inside is decrypted with the app id, while the file cache keeps it in its still-encrypted form.
 * The class also builds encrypted hex payloads describing a line item and the device, and keeps a
 * count of configured channel packages that are installed, reporting channel values not yet in a
 * stored list.
 */
package ad.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringDecoder;
import ads.adapter.base.RewardedVideoAdapter;
import app.network.http.HttpClient;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import ads.event.EventReporter;
import app.device.CipherUtil;
import app.device.DeviceInfo;
import app.device.FileUtils;
import app.device.GzipUtil;
import app.device.HashUtils;
import app.device.IdentityConfig;
import app.device.MacAddressUtil;
import app.device.NetworkUtils;
import app.cache.config.IdSource;

import env.check.runtime.RuntimeCheck;
import env.check.runtime.scan.RuntimeScanner;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.segment.Segment;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.utils.AppUtil;
import com.welsalin.ads.core.internal.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置管理器，负责获取全局配置和广告位配置。
 */
public class AdConfigManager {
    /**
     * Used as the log tag and also passed as the first argument to AdUnitInfo.fromJson when a
     * cached ad unit is loaded from disk.
     */
    public static final String TAG = StringDecoder.loadString("");
    /**
     * Sent as one field of each ad unit request body built in requestAdUnit.
     */
    public static final String sdkVersionValue = StringDecoder.loadString("");
    /**
     * File name for the private SharedPreferences used by getPrefs, which holds last-request
     * timestamps and per-ad-unit request counts; other values such as the reported channel list
     * live in the SpUtil default store instead.
     */
    public final String prefsName = StringDecoder.loadString("");
    /**
     * Name of the global config cache file under getFilesDir; getConfigFilePath and saveConfigFile
     * both rely on it, so reading and writing stay on the same file.
     */
    public final String cacheFileName = StringDecoder.loadString("");
    public final String requestKeyName = StringDecoder.loadString("");
    /**
     * String.format pattern taking the ad unit id, giving one cache file per ad unit through
     * buildFileName.
     */
    public final String fileNameFormat = StringDecoder.loadString("");
    /**
     * String.format pattern for the SharedPreferences key that stores an ad unit's last request
     * time; fetchAdUnit, postAdUnitRequest and getLastRequestTime all build it through
     * buildRequestKey so they meet on the same key.
     */
    public final String keyFormat = StringDecoder.loadString("");
    /**
     * String.format pattern for the per-ad-unit request counter key; incrementRequestCount writes
     * it and getRetryInterval reads it, and both format it the same way.
     */
    public final String countKeyFormat = StringDecoder.loadString("");
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference before the constructor's work is visible.
     */
    public static volatile AdConfigManager instance;
    /**
     * Last global config obtained in this process; set on a fresh cache hit, on a successful
     * network fetch and on the offline path when a cache exists, and read by getGlobalConfig and
     * recordInstalledChannels. It is written from pool and callback threads without a lock.
     */
    public Global globalConfig;
    // 待保存的已安装渠道列表
    public List<String> pendingChannels = new ArrayList<>();
    // 已安装渠道数量
    public int installedCount = 0;
    // 线程池，用于异步加载配置，避免主线程阻塞
    public ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The constructor reads the cached global config from disk and queries installed packages, so
     * the first getInstance call does file I/O and needs the SDK's default context to be available
     * already.
     */
    public AdConfigManager() {
        // 程序启动时读取已安装渠道数量
        countInstalledChannels();
    }

    /**
     * Lazily creates the single instance; the outer null check skips the lock once it exists, and
     * the inner check stops two threads that both passed the outer check from building two
     * instances.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步获取全局配置，包含缓存检查与网络请求。
     *
     * @param context  上下文
     * @param listener 配置加载结果监听器
     */
    public void fetchConfig(final Context context, final ConfigListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // Everything below runs on the cached pool, so the cache paths call the listener from a
        // pool thread, not from the thread that called fetchConfig.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null result means there is no cache file, it is empty, or decryption produced
                // nothing; all of these go straight to a network request.
                Global cachedGlobal = loadGlobalConfig(context);
                if (cachedGlobal != null) {
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));

                    // 有缓存：检查缓存时间
                    long lastRequestTime = readRequestTime(context, StringDecoder.loadString(""));
                    // readRequestTime returns 0 when no time was ever saved, so elapsed becomes
                    // the whole current epoch time and the cache counts as expired unless its
                    // duration is larger than that.
                    long currentTime = System.currentTimeMillis();
                    logDebug("" + StringDecoder.loadString("") + lastRequestTime + StringDecoder.loadString("") + currentTime + StringDecoder.loadString(""));

                    long elapsed = currentTime - lastRequestTime;
                    logDebug("" + StringDecoder.loadString("") + elapsed + StringDecoder.loadString("") + cachedGlobal.getCacheDuration() + StringDecoder.loadString(""));
                    // Example: saved at 1,000,000 ms, now 1,030,000 ms, so elapsed is 30,000; with
                    // a cache duration of 60,000 the cached config is returned, with 20,000 it is
                    // refetched.
                    if (elapsed < cachedGlobal.getCacheDuration()) {
                        // 缓存仍有效：直接返回缓存
                        LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                        // Keeping the hit in memory lets later getGlobalConfig calls, such as the
                        // server lookup for ad unit requests, skip reading and decrypting the file
                        // again.
                        globalConfig = cachedGlobal;
                        if (listener != null) {
                            listener.onResult(cachedGlobal, 1, StringDecoder.loadString(""), StringDecoder.loadString(""));
                        }
                    } else {
                        LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                        // The stale cache is still passed along so that offline and failure paths
                        // can hand it to the listener as a fallback.
                        requestConfig(context, cachedGlobal, listener);
                    }
                } else {
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                    // cachedGlobal is null on this branch, so every failure reported from this
                    // request carries a null config.
                    requestConfig(context, cachedGlobal, listener);
                }

            }
        });
    }

    /**
     * 发起网络请求拉取最新全局配置。
     */
    public final void requestConfig(Context context, Global cachedGlobal, final ConfigListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // 检查网络连接
        if (!NetworkUtils.isConnected(context)) {
            // Offline: no request is made; the listener gets code 3 with whatever cache exists,
            // which may be null.
            LogUtil.d(TAG, StringDecoder.loadString(""));
            // 网络不可用时保存缓存
            if (cachedGlobal != null) {
                // Storing the stale cache in memory means getGlobalConfig returns it later without
                // another disk read even though it has expired.
                globalConfig = cachedGlobal; // 保存缓存配置到内存
            }
            // 通知监听器返回缓存或错误
            if (listener != null) {
                listener.onResult(
                        cachedGlobal,  // 有缓存返回缓存，没有返回null
                        3,
                        StringDecoder.loadString(cachedGlobal != null ? "" : ""),
                        cachedGlobal != null ? StringDecoder.loadString("") : ""
                );
            }
            return;
        }

        // 网络可用，发起请求
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // The server base URL comes from getGlobalConfig, which tries memory, then the disk cache,
        // then Global.empty(), so on a first run with no cache the address is whatever the empty
        // config supplies.
        String url = getGlobalConfig(context).getServer().concat(StringDecoder.loadString(""));
        JSONObject jsonParams = new JSONObject();
        // putCommonParams already catches its own exceptions; this outer catch means a failure
        // while adding fields still sends the request with the fields added so far.
        try {
            putCommonParams(context, jsonParams);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        logDebug(StringDecoder.loadString("") + url);
        logDebug(StringDecoder.loadString("") + jsonParams);
        // From here the result reaches the listener through the HTTP callback, on whatever thread
        // HttpClient uses for it.
        postConfigRequest(context, cachedGlobal, url, jsonParams, listener);
    }

    /**
     * 发送配置请求并处理服务器返回。
     */
    public final void postConfigRequest(Context context, Global cachedGlobal, String url, JSONObject jsonParams, final ConfigListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // The global request uses a timeout of 15, while ad unit requests use 10, in the units
        // HttpClient.post expects.
        sendPostRequest(context, url, jsonParams, 15, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                // responseData here is the inner data string that sendPostRequest pulled out of a
                // status-200 envelope, not the raw HTTP body.
                if (!TextUtils.isEmpty(responseData)) {
                    // 服务器返回了内容
                    String decryptedText = decryptPayload(responseData);
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                    logDebug(StringDecoder.loadString("") + decryptedText);

                    // decryptPayload returns an empty string when decryption throws, so an
                    // undecryptable payload takes the same failure path as empty data.
                    if (!TextUtils.isEmpty(decryptedText)) {
                        // 解析JSON并保存
                        Global global = Global.parse(decryptedText);
                        // The memory copy is replaced before the listener runs, and the listener
                        // is notified before the file and timestamp are saved, so code reacting at
                        // once to the callback may still find the previous timestamp in
                        // SharedPreferences. The file then stores the still-encrypted response,
                        // which loadGlobalConfig decrypts again on read, and
                        // recordInstalledChannels runs last because it reads the globalConfig set
                        // here.
                        globalConfig = global;

                        if (listener != null) {
                            listener.onResult(global, 1, StringDecoder.loadString(""), StringDecoder.loadString(""));
                        }

                        // 保存配置文件
                        saveConfigFile(context, responseData);
                        // 记录请求时间
                        saveRequestTime(context, StringDecoder.loadString(""));

                        // 请求成功后重新记录已安装渠道
                        recordInstalledChannels(context);
                    } else {
                        // 解析失败
                        notifyListener(
                                cachedGlobal,
                                StringDecoder.loadString(""),
                                cachedGlobal != null ? StringDecoder.loadString("") : ""
                        );
                    }
                } else {
                    // Status 200 with an empty data field is treated as a failure and reported
                    // with code 13 and the cached fallback.
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                    notifyListener(
                            cachedGlobal,
                            StringDecoder.loadString(""),
                            cachedGlobal != null ? StringDecoder.loadString("") : ""
                    );
                }
            }

            // 服务器返回错误时，回调监听器提供兜底配置
            public final void notifyListener(Global global, String code, String msg) {
                // Shared by every failure path of this request: reports code 13 with the cached
                // global config (possibly null) so the caller can keep working with stale
                // settings.
                if (listener != null) {
                    listener.onResult(
                            global,
                            13,
                            code,
                            msg
                    );
                }
            }

            @Override
            public void onFailure(int code) {
                // code is whatever sendPostRequest passed on: the HTTP layer's failure code, a
                // non-200 envelope status, 0 when the envelope has no readable status, or -1 when
                // the body was empty or not JSON.
                LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString("") + code);
                // 网络错误
                notifyListener(
                        cachedGlobal,
                        StringDecoder.loadString("") + code,
                        cachedGlobal != null ? StringDecoder.loadString("") : ""
                );
            }
        });
    }

    /**
     * 异步获取广告位配置，包含缓存检查与真实请求。
     */
    public void fetchAdUnit(final Context context, final String adUnitId, final AdUnitListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString("") + adUnitId);
        // 在子线程异步执行核心逻辑
        executor.execute(new Runnable() {
            // All cache checks and the possible network request run on the pool, so the listener
            // is not called on the caller's thread.
            @Override
            public void run() {
                // The allowed age depends on how many requests this ad unit has completed: fewer
                // than two gives 30,000 ms, after that the global cache duration applies (see
                // getRetryInterval).
                long cacheDuration = getRetryInterval(context, adUnitId); // 缓存时间
                // Returns 0 when this ad unit was never saved, which makes elapsed the whole epoch
                // time and forces a request.
                long lastRequestTime = readRequestTime(context, buildRequestKey(adUnitId));
                long currentTime = System.currentTimeMillis();
                logDebug(StringDecoder.loadString("") + lastRequestTime + StringDecoder.loadString("") + currentTime + StringDecoder.loadString(""));
                // Example: with a count of 1 and a last request 12,000 ms ago, elapsed 12,000 is
                // below 30,000 and a cached ad unit is served; at 31,000 ms it is refetched.
                long elapsed = currentTime - lastRequestTime;
                logDebug(StringDecoder.loadString("") + elapsed + StringDecoder.loadString("") + cacheDuration + StringDecoder.loadString(""));

                // 读取缓存配置
                AdUnitInfo cachedAdUnit = loadAdUnit(context, adUnitId);
                // The cache file is read even when the age already rules it out, so the stale copy
                // is available as a fallback if the request fails.
                LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(cachedAdUnit != null ? "" : ""));

                // Both a cached object and a fresh enough timestamp are needed; a valid timestamp
                // with a missing or unreadable file still triggers a request.
                if (cachedAdUnit != null && elapsed < cacheDuration) {
                    // 缓存仍有效
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                    if (listener != null) {
                        listener.onResult(cachedAdUnit, 1, StringDecoder.loadString(""), StringDecoder.loadString(""));
                    }
                } else {
                    // The server address is taken from getGlobalConfig at this moment, so an ad
                    // unit fetch started before any global fetch uses the disk cache or the empty
                    // default's server.
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                    // 缓存无效，获取配置
                    requestAdUnit(context, adUnitId, getGlobalConfig(context).getServer(), cachedAdUnit, listener);
                }
            }
        });
    }

    /**
     * 发起网络请求获取指定广告位配置。
     */
    public final void requestAdUnit(Context context, String adUnitId, String serverUrl, AdUnitInfo cachedAdUnit, AdUnitListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // 检查网络连接
        if (!NetworkUtils.isConnected(context)) {
            // Offline: the listener gets code 3 with the cached ad unit or null; unlike the global
            // path, nothing is kept in memory because ad units have no field.
            LogUtil.d(TAG, StringDecoder.loadString(""));

            if (listener != null) {
                listener.onResult(
                        cachedAdUnit,
                        3,
                        StringDecoder.loadString(cachedAdUnit != null ? "" : ""),
                        cachedAdUnit != null ? StringDecoder.loadString("") : ""
                );
            }
            return;
        }

        LogUtil.d(TAG, StringDecoder.loadString(""));
        // 准备请求参数
        Segment segment = WelsaLinAds.getDefault().getSegment();
        String channel = segment != null ? segment.getChannel() : "";
        // 获取当前时间（格式化后）
        String curTime = formatTime(System.currentTimeMillis());
        // The stored long is formatted the same way as the current time, so the server receives
        // both timestamps in one format.
        String lastRequestTime = formatTime(SpUtil.getDefault().getLong(StringDecoder.loadString("")));

        // 构建完整URL
        String url = serverUrl.concat(StringDecoder.loadString(""));
        // 获取已安装渠道数组
        JSONArray installedChannels = getInstalledChannelArray(context);
        // 构建请求JSON
        JSONObject jsonParams = new JSONObject();
        // Any exception while filling the body stops adding fields but the request is still sent
        // with what was added.
        try {
            jsonParams.put(StringDecoder.loadString(""), adUnitId);
            jsonParams.put(StringDecoder.loadString(""), sdkVersionValue);
            // The single-argument URLEncoder.encode uses the platform default charset.
            jsonParams.put(StringDecoder.loadString(""), URLEncoder.encode(channel));
            jsonParams.put(StringDecoder.loadString(""), curTime);
            jsonParams.put(StringDecoder.loadString(""), lastRequestTime);
            // installedCount is the value from the constructor's count or from the latest
            // recordInstalledChannels run.
            jsonParams.put(StringDecoder.loadString(""), installedCount);
            // Only the configured channel packages found installed on the device are included, per
            // getInstalledChannelArray.
            jsonParams.put(StringDecoder.loadString(""), installedChannels);
            // 追加公共参数
            putCommonParams(context, jsonParams);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        logDebug(StringDecoder.loadString("") + url);
        logDebug(StringDecoder.loadString("") + jsonParams);

        // 发送请求
        postAdUnitRequest(context, adUnitId, url, jsonParams, cachedAdUnit, listener);
    }

    /**
     * 发送广告位配置请求并处理返回内容。
     */
    public final void postAdUnitRequest(Context context, String adUnitId, String url, JSONObject jsonParams, AdUnitInfo cachedAdUnit, AdUnitListener listener) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // Ad unit requests use a timeout of 10, shorter than the 15 used for the global config.
        sendPostRequest(context, url, jsonParams, 10, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                // 递增广告位请求计数
                incrementRequestCount(context, adUnitId);
                // The request count was already increased just above, and onFailure increases it
                // too, so every completed request counts once, whatever its outcome; this count
                // drives the 30-second window in getRetryInterval.
                if (!TextUtils.isEmpty(responseData)) {
                    // 服务器返回了响应数据
                    String decryptedData = decryptPayload(responseData);
                    // An empty string here means decryption threw or produced nothing, and the
                    // cached ad unit is reported instead with code 13.
                    if (!TextUtils.isEmpty(decryptedData)) {
                        LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                        logDebug(StringDecoder.loadString("") + decryptedData);
                        JSONObject jsonObject = null;
                        try {
                            // If the decrypted text is not valid JSON, jsonObject stays null and
                            // that null is what AdUnitInfo.fromJson receives.
                            jsonObject = new JSONObject(decryptedData);
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                        // The first argument is a loaded string, not TAG, unlike the call in
                        // loadAdUnit.
                        AdUnitInfo adUnitInfo = AdUnitInfo.fromJson(StringDecoder.loadString(""), adUnitId, jsonObject);

                        // 保存广告位配置
                        saveAdUnitFile(context, adUnitId, responseData);
                        // 记录请求时间
                        saveRequestTime(context, buildRequestKey(adUnitId));

                        // Here the file and timestamp are written before the listener is notified,
                        // the reverse of the global path, so a refetch triggered from the callback
                        // sees the new timestamp.
                        if (listener != null) {
                            listener.onResult(adUnitInfo, 1, StringDecoder.loadString(""), StringDecoder.loadString(""));
                        }
                        return; // 成功处理后直接返回
                    } else {
                        // Decryption failure: the cached ad unit, possibly null, is reported with
                        // code 13.
                        LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));

                        notifyListener(
                                cachedAdUnit,
                                StringDecoder.loadString(""),
                                cachedAdUnit != null ? StringDecoder.loadString("") : ""
                        );
                    }
                } else {
                    // Empty data in a status-200 envelope is treated as failure, with the cached
                    // ad unit as fallback.
                    LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));

                    notifyListener(
                            cachedAdUnit,
                            StringDecoder.loadString(""),
                            cachedAdUnit != null ? StringDecoder.loadString("") : ""
                    );
                }
            }

            // 通知监听器
            public final void notifyListener(AdUnitInfo adUnit, String code, String msg) {
                // Reports code 13 with the cached ad unit for every failure path of this request.
                if (listener != null) {
                    listener.onResult(
                            adUnit,
                            13,
                            code,
                            msg
                    );
                }
            }

            @Override
            public void onFailure(int code) {
                LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString("") + code);

                // Failed requests also count, so after two failures the retry interval switches
                // from 30,000 ms to the global cache duration.
                incrementRequestCount(context, adUnitId);

                // 网络请求出错
                notifyListener(
                        cachedAdUnit,
                        StringDecoder.loadString("") + code,
                        cachedAdUnit != null ? StringDecoder.loadString("") : ""
                );
            }
        });
    }

    /**
     * 统一发起 JSON POST 请求。
     */
    public final void sendPostRequest(Context context, String url, JSONObject payload, int timeout, @NonNull HttpClient.ResponseCallback callback) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // Two fixed headers are sent with every request that goes through this method.
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.loadString(""), StringDecoder.loadString(""));
        headers.put(StringDecoder.loadString(""), StringDecoder.loadString(""));

        // The body is gzipped and then encrypted with the third and fourth identity settings;
        // buildLineItemPayload and buildReportPayload use the fifth and sixth instead.
        byte[] gzip = GzipUtil.gzipCompress(payload.toString(), StringDecoder.loadString(""));
        byte[] postData = CipherUtil.encrypt(gzip, IdentityConfig.getSetting3(context), IdentityConfig.getSetting4(context));
        // The HTTP body is expected to be a JSON envelope; only a 200 status inside it counts as
        // success, whatever the HTTP layer reported.
        HttpClient.post(url, headers, postData, timeout, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(responseData)) {
                        // An empty body skips parsing and leaves jsonObject null, which leads to
                        // failure code -1 below.
                        jsonObject = new JSONObject(responseData);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // optInt returns 0 when the key is missing or not numeric, so an envelope
                    // without a usable status fails with code 0.
                    int code = jsonObject.optInt(StringDecoder.loadString(""));
                    if (code == 200) {
                        LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString(""));
                        // optString returns an empty string when the field is missing, and the
                        // callers treat an empty string as a failure.
                        String data = jsonObject.optString(StringDecoder.loadString(""));
                        callback.onSuccess(data);
                    } else {
                        handleFailure(code);
                    }
                } else {
                    // -1 marks a body that was empty or could not be parsed as JSON.
                    handleFailure(-1);
                }
            }

            // Single exit for failures, so parse errors, non-200 statuses and HTTP-level errors
            // all reach the caller's onFailure the same way.
            public final void handleFailure(int code) {
                LogUtil.d(StringDecoder.loadString(""), StringDecoder.loadString("") + code);
                callback.onFailure(code);
            }

            @Override
            public void onFailure(int code) {
                handleFailure(code);
            }
        });
    }

    /**
     * 保存加密后的配置内容到缓存文件。
     */
    public final void saveConfigFile(Context context, String content) {
        logDebug(StringDecoder.loadString(""));
        try {
            // Writes the still-encrypted content; loadGlobalConfig decrypts it on each read.
            String filePath = getConfigFilePath(context);

            File file = new File(filePath);
            if (file.exists()) {
                logDebug(StringDecoder.loadString(""));
                // Deleting first makes sure no old content survives, whatever mode writeText opens
                // the file in; if the write then throws, the cache is gone and the next fetch goes
                // to the network.
                file.delete(); // 删除旧文件
            }
            logDebug(StringDecoder.loadString(""));
            // The target is getFilesDir plus cacheFileName, the same location getConfigFilePath
            // builds for reading.
            FileUtils.writeText(content, context.getFilesDir(), cacheFileName, false);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存针对某个广告位的配置内容。
     */
    public final void saveAdUnitFile(Context context, String adUnitId, String content) {
        logDebug(StringDecoder.loadString("") + adUnitId);
        try {
            // Same delete-then-write pattern as saveConfigFile, using the per-ad-unit file name.
            String filePath = getAdUnitFilePath(context, adUnitId);

            File file = new File(filePath);
            if (file.exists()) {
                logDebug(StringDecoder.loadString(""));
                file.delete(); // 删除旧文件
            }
            logDebug(StringDecoder.loadString(""));
            // A null content is written as an empty string, which loadAdUnit later reads as no
            // cache.
            FileUtils.writeText(content != null ? content : "", context.getFilesDir(), buildFileName(adUnitId), false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录上一次请求时间，用于缓存有效期判断。
     */
    public final void saveRequestTime(Context context, String key) {
        logDebug(StringDecoder.loadString("") + key);
        // apply writes asynchronously; the saved value is the time the response was handled, not
        // the time the request was sent.
        getPrefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * 读取指定广告位上一次请求时间。
     */
    public final long readRequestTime(Context context, String key) {
        logDebug(StringDecoder.loadString("") + key);
        // 0 is the default for a missing key, which callers treat as never requested.
        return getPrefs(context).getLong(key, 0);
    }

    /**
     * 读取指定广告位ID上一次请求的时间。
     */
    public long getLastRequestTime(Context context, String adUnitId) {
        // Uses the same key as fetchAdUnit, so callers see the timestamp that controls that ad
        // unit's cache.
        return readRequestTime(context, buildRequestKey(adUnitId));
    }

    /**
     * 读取本地缓存的全局配置。
     */
    public final Global loadGlobalConfig(Context context) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        String cachePath = getConfigFilePath(context);
        File cacheFile = new File(cachePath);
        // Empty content, such as a missing file, makes this method return null.
        String cacheContent = FileUtils.readFileText(cacheFile);
        if ( !TextUtils.isEmpty(cacheContent) ){
            // 解密缓存内容
            String decryptedCache = decryptPayload(cacheContent);
            if (!TextUtils.isEmpty(decryptedCache)) {
                // Global.parse is only called on non-empty decrypted text; decryption errors
                // already surfaced as an empty string.
                Global global = Global.parse(decryptedCache);
                LogUtil.d(TAG, StringDecoder.loadString(""));
                logDebug(StringDecoder.loadString("") + global);
                return global;
            }
        }
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // Null covers both a missing or empty file and content that failed to decrypt.
        return null;
    }

    /**
     * 读取指定广告位的本地缓存配置。
     */
    public final AdUnitInfo loadAdUnit(Context context, String adUnitId) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        String filePath = getAdUnitFilePath(context, adUnitId);
        File file = new File(filePath);
        String content = FileUtils.readFileText(file);
        if (!TextUtils.isEmpty(content)) {
            // The file holds the encrypted server payload, so it is decrypted with the app id
            // exactly as a fresh response would be.
            String decryptedContent = decryptPayload(content);
            if (!TextUtils.isEmpty(decryptedContent)) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(decryptedContent);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                // If the JSON was invalid, jsonObject is null and fromJson receives null.
                return AdUnitInfo.fromJson(TAG, adUnitId, jsonObject);
            } else {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
        }
        return null;
    }

    // 构建文件名
    public final String buildFileName(String adUnitId) {
        // The ad unit id is substituted into the pattern, so each id maps to its own file.
        return String.format(fileNameFormat, adUnitId);
    }

    // 构建请求时间的Key
    public final String buildRequestKey(String adUnitId) {
        // The same key is used for reading and writing, which keeps the age check in fetchAdUnit
        // in step with saveRequestTime.
        String key = String.format(keyFormat, adUnitId);
        logDebug("" + StringDecoder.loadString("") + key);
        return key;
    }

    // 获取配置文件路径
    public final String getConfigFilePath(Context context) {
        // Must produce the same location that saveConfigFile writes through FileUtils.writeText,
        // or the cache would never be found.
        String path = context.getFilesDir().getAbsolutePath();
        path = path.concat(File.separator);
        path = path.concat(cacheFileName);
        logDebug("" + StringDecoder.loadString("") + path);
        return path;
    }

    // 获取广告位配置文件路径
    public final String getAdUnitFilePath(Context context, String adUnitId) {
        // Mirrors the per-ad-unit file name used by saveAdUnitFile, so reads and writes meet.
        String fileName = buildFileName(adUnitId);
        String path = context.getFilesDir().getAbsolutePath();
        path = path.concat(File.separator);
        path = path.concat(fileName);
        logDebug("" + StringDecoder.loadString("") + path);
        return path;
    }

    // 获取SharedPreferences实例
    public final SharedPreferences getPrefs(Context context) {
        // Uses the application context, so a short-lived context passed in is not what the
        // preferences are tied to; MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    // 递增广告位内请求次数
    public final void incrementRequestCount(Context context, String adUnitId) {
        LogUtil.d(TAG, StringDecoder.loadString("") + adUnitId);

        // Reads the current value and writes it back plus one; the two steps are separate, and
        // apply saves the new value asynchronously.
        String countKey = String.format(countKeyFormat, adUnitId);
        // 读取当前次数
        int currentCount = getPrefs(context).getInt(countKey, 0);
        LogUtil.d(TAG, StringDecoder.loadString("") + currentCount);

        // 递增次数
        getPrefs(context).edit().putInt(countKey, currentCount + 1).apply();
    }

    public interface ConfigListener {

        /**
         * code is 1 for a usable config (cache or fresh), 3 when offline and 13 for server or
         * parse failure; global may be null on 3 and 13 when no cache existed.
         */
        void onResult(Global global, int code, String msg, String detailMsg);
    }

    public interface AdUnitListener {

        /**
         * Same codes as ConfigListener; adUnitInfo is null when the request failed and no cache
         * existed.
         */
        void onResult(@Nullable AdUnitInfo adUnitInfo, int code, String msg, String detailMsg);
    }

    // 辅助方法：格式化时间
    public final String formatTime(long currentTimeMillis) {
        // A new SimpleDateFormat per call is needed because SimpleDateFormat is not thread-safe
        // and this runs on pool threads.
        return new SimpleDateFormat(
                StringDecoder.loadString(""),
                Locale.getDefault()
        ).format(new Date(currentTimeMillis))
                .replace(StringDecoder.loadString(""), StringDecoder.loadString(""))
                .replace(StringDecoder.loadString(""), StringDecoder.loadString(""));
    }

    // 从配置中读取已安装渠道数组
    public final JSONArray getInstalledChannelArray(Context context) {
        Global global = getGlobalConfig(context);
        // The package list comes from the current global config, or from Global.empty() when none
        // is loaded.
        ArrayList<String> channelPackages = global.getChannelPackages();
        LogUtil.d(TAG, StringDecoder.loadString("") + channelPackages);

        JSONArray installedArray = new JSONArray();
        // An empty list gives an empty array rather than null.
        if (channelPackages.size() == 0) {
            LogUtil.d(TAG, StringDecoder.loadString(""));
        } else {
            for (int i = 0; i < channelPackages.size(); i++) {
                // Only packages found installed are added, in the config's order.
                if (AppUtil.hasInstalled(context, channelPackages.get(i))) {
                    installedArray.put(channelPackages.get(i));
                }
            }
        }
        return installedArray;
    }

    // 辅助方法：获取全局配置
    public Global getGlobalConfig(Context context) {
        // A config loaded from disk below is not stored in the field, so every call reads and
        // decrypts the file again until a fetch sets globalConfig.
        if (globalConfig != null) {
            return globalConfig;
        }

        LogUtil.d(TAG, StringDecoder.loadString(""));
        Global global = loadGlobalConfig(context);
        if (global == null) {
            LogUtil.d(TAG, StringDecoder.loadString(""));
            // Falling back to Global.empty() keeps the result non-null, so callers like
            // requestConfig can call getServer without a null check.
            global = Global.empty();
        } else {
            LogUtil.d(TAG, StringDecoder.loadString(""));
        }
        logDebug("" + StringDecoder.loadString("") + global);
        return global;
    }

    // 对请求参数进行编码，参考其它接口
    public String buildLineItemPayload(Context context, ILineItem lineItem, RewardedVideoAdapter adapter) {
        String payloadHex = "";
        // This cast is outside the try, so an ILineItem that is not a LineItem throws to the
        // caller.
        LineItem item = (LineItem) lineItem;
        JSONObject root = new JSONObject();
        try {
            // Sent as 1 when the line item's network is this particular constant, otherwise 0.
            boolean isFallback = (lineItem.getNetwork() == Network.SNEBULAM);
            int turnoverNetworkId = 0;
            float turnoverEcpm = 0;
            // A line item with no secondary item, or on this specific network, reports its own
            // network id and eCPM; otherwise the secondary item's network and eCPM are sent.
            if ((lineItem.getSecondaryLineItem() == null) || (lineItem.getNetwork() == Network.GDT)) { //第一层
                turnoverNetworkId = lineItem.getNetwork().getNetworkId();
                turnoverEcpm = lineItem.getEcpm();
            } else { //二层
                turnoverNetworkId = lineItem.getSecondaryLineItem().getNetwork().getNetworkId();
                turnoverEcpm = (float) lineItem.getSecondaryLineItem().geteCPM();
            }
            root.put(StringDecoder.loadString(""), isFallback ? 1 : 0);
            root.put(StringDecoder.loadString(""), turnoverNetworkId);
            root.put(StringDecoder.loadString(""), turnoverEcpm);
            //Tracking params
            root.put(StringDecoder.loadString(""), System.currentTimeMillis() * 1000);
            // getRawOffset ignores daylight saving; example: UTC+8 gives 28,800,000 ms, divided by
            // 60,000 is 480 minutes.
            int nTimeZoneOffset = java.util.TimeZone.getDefault().getRawOffset() / 60000; // 返回毫秒数转换为分钟数
            root.put(StringDecoder.loadString(""), nTimeZoneOffset);
            root.put(StringDecoder.loadString(""), AppUtil.getFirstInstallTime(context));
            root.put(StringDecoder.loadString(""), SpUtil.getDefault().getLong(StringDecoder.loadString("")));
            // A nested try lets a failing UDID lookup skip just this field.
            try {
                root.put(StringDecoder.loadString(""), com.satori.sdk.io.event.openudid.OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            // The cast to SdkCore is inside the outer try, so if it fails, this field and all
            // later ones are left out.
            IdSource idSource = ((SdkCore) WelsaLinAds.getDefault()).getReporter().getProvider();
            String advertisingId = idSource.getAdvertisingId(context);
            // Identifiers from the provider are added only when non-empty, so the server may
            // receive a body without them.
            if (!TextUtils.isEmpty(advertisingId)) {
                root.put(StringDecoder.loadString(""), advertisingId);
            }
            String appVersionName = idSource.getAppVersionName(context);
            if (!TextUtils.isEmpty(appVersionName)) {
                root.put(StringDecoder.loadString(""), appVersionName);
            }
            String installerId = idSource.getInstallerId(context);
            if (!TextUtils.isEmpty(installerId)) {
                root.put(StringDecoder.loadString(""), installerId);
            }
            String osVersion = idSource.getOsVersion(context);
            if (!TextUtils.isEmpty(osVersion)) {
                root.put(StringDecoder.loadString(""), osVersion);
            }
            root.put(StringDecoder.loadString(""), Locale.getDefault().getLanguage());
            root.put(StringDecoder.loadString(""), context.getPackageName());
            root.put(StringDecoder.loadString(""), WelsaLinAds.getDefault().getAppId());
            root.put(StringDecoder.loadString(""), android.os.Build.MANUFACTURER);
            root.put(StringDecoder.loadString(""), android.os.Build.MODEL);
            root.put(StringDecoder.loadString(""), 2);
            root.put(StringDecoder.loadString(""), android.os.Build.VERSION.RELEASE);
            String versionName = AppUtil.getVersionName(context);
            root.put(StringDecoder.loadString(""), versionName == null ? "" : versionName);
            root.put(StringDecoder.loadString(""), AppUtil.getVersionCode(context));
            root.put(StringDecoder.loadString(""), WelsaLinAds.SDK_VERSION_CODE);
            root.put(StringDecoder.loadString(""), NetworkUtils.getNetworkType(context));
            Segment segment = WelsaLinAds.getDefault().getSegment();
            String channel = "";
            if (segment != null) channel = segment.getChannel();
            root.put(StringDecoder.loadString(""), URLEncoder.encode(channel));
            root.put(StringDecoder.loadString(""), DeviceInfo.getCpuAbi());
            root.put(StringDecoder.loadString(""), DeviceInfo.getOperatorInfo(context));
            // Landscape uses 1 or 0, while the device checks below use 1 for true and 2 for false.
            root.put(StringDecoder.loadString(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            // Each of these device check results is sent as 1 when the check returns true and 2
            // when it returns false.
            root.put(StringDecoder.loadString(""), DeviceInfo.isVirtualEnvironment() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isSuspicious(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.getSimCount(context));
            root.put(StringDecoder.loadString(""), DeviceInfo.isProxySet(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.hasSuspiciousInterfaces() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isEmulator(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isSimulator() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isDeveloperOptionsOn(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.getBluetoothName(context));
            // 1 when sensors are present, 2 when absent.
            root.put(StringDecoder.loadString(""), !DeviceInfo.hasSensors(context) ? 2 : 1);
            root.put(StringDecoder.loadString(""), DeviceInfo.getFirstSignatureHash(context));
            // Each runtime check has its own try, so one failing check drops only its field and
            // the rest of the body is still built.
            try {
                root.put(StringDecoder.loadString(""), RuntimeCheck.check());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
            try {
                root.put(StringDecoder.loadString(""), RuntimeScanner.getInstance().scan());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
            // Sends the installed channel count held in the field.
            root.put(StringDecoder.loadString(""), installedCount);

            AdUnitInfo adUnit = (AdUnitInfo) lineItem.getAdUnit();
            // With tracking enabled, the ids, segment and ad source below are taken from the
            // parent ad unit instead of the line item's own unit.
            boolean trackingEnable = adUnit.isTrackingEnabled();
            root.put(StringDecoder.loadString(""), (trackingEnable ? adUnit.getParentAdUnit() : lineItem.getAdUnit()).getId());
            root.put(StringDecoder.loadString(""), lineItem.getAdUnit().getAdType().getType());
            root.put(StringDecoder.loadString(""), trackingEnable ? adUnit.getParentAdUnit().getSegment().getId() : lineItem.getAdUnit().getSegment().getId());
            root.put(StringDecoder.loadString(""), lineItem.getId());
            root.put(StringDecoder.loadString(""), lineItem.getAdType().getType());
            root.put(StringDecoder.loadString(""), item.getOwnerId());
            root.put(StringDecoder.loadString(""), trackingEnable ? ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource() : item.getAdUnitHolder().getAdSource());
            root.put(StringDecoder.loadString(""), trackingEnable ? ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag() : item.getAdUnitHolder().getAdSourceTag());

            // Scene, request ids and version values come from the adapter that is about to show or
            // load the ad.
            root.put(StringDecoder.loadString(""), adapter.getSceneId());
            root.put(StringDecoder.loadString(""), adapter.getLineItemRequestId());
            root.put(StringDecoder.loadString(""), adapter.getAdUnitRequestId());
            root.put(StringDecoder.loadString(""), adapter.getMediationVersion());
            root.put(StringDecoder.loadString(""), adapter.getNetworkSdkVersion());
            root.put(StringDecoder.loadString(""), lineItem.getNetworkAdUnitId());
            root.put(StringDecoder.loadString(""), item.getSlotName());

            // The device id is included only when non-empty.
            String deviceId = MacAddressUtil.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                root.put(StringDecoder.loadString(""), deviceId);
            }

            root.put(StringDecoder.loadString(""), adapter.getRwvvId());
            Log.i(TAG, adapter.getRwvvId() + StringDecoder.loadString("") + adapter.getLineItemRequestId());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // The JSON text is gzipped before encryption, as in sendPostRequest.
        byte[] payload = GzipUtil.gzipCompress(root.toString(), StringDecoder.loadString(""));
        // Encrypted with the fifth and sixth identity settings, unlike request bodies, which use
        // the third and fourth.
        final byte[] encryptedContent = CipherUtil.encrypt(payload, IdentityConfig.getSetting5(context), IdentityConfig.getSetting6(context));
        // Writes the compressed bytes from before encryption to a fixed cache file, replacing them
        // on each call.
        writeCacheBytes(payload);
        // A null result from encryption leaves the return value as an empty string.
        if (encryptedContent != null) {
            payloadHex = CipherUtil.toHexString(encryptedContent);
        }
        return payloadHex;
    }

    // 对请求参数进行编码，参考其它接口
    public String buildReportPayload(Context context, ILineItem lineItem, RewardedVideoAdapter adapter) {
        // Builds the same device and line item body as buildLineItemPayload, minus the fallback
        // and turnover fields, and adds the line item's network id.
        String payloadHex = "";
        LineItem item = (LineItem) lineItem;
        JSONObject root = new JSONObject();
        try {
            //Tracking params
            root.put(StringDecoder.loadString(""), System.currentTimeMillis() * 1000);
            int nTimeZoneOffset = java.util.TimeZone.getDefault().getRawOffset() / 60000; // 返回毫秒数转换为分钟数
            root.put(StringDecoder.loadString(""), nTimeZoneOffset);
            root.put(StringDecoder.loadString(""), AppUtil.getFirstInstallTime(context));
            root.put(StringDecoder.loadString(""), SpUtil.getDefault().getLong(StringDecoder.loadString("")));
            try {
                root.put(StringDecoder.loadString(""), com.satori.sdk.io.event.openudid.OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            IdSource idSource = ((SdkCore) WelsaLinAds.getDefault()).getReporter().getProvider();
            String advertisingId = idSource.getAdvertisingId(context);
            if (!TextUtils.isEmpty(advertisingId)) {
                root.put(StringDecoder.loadString(""), advertisingId);
            }
            String appVersionName = idSource.getAppVersionName(context);
            if (!TextUtils.isEmpty(appVersionName)) {
                root.put(StringDecoder.loadString(""), appVersionName);
            }
            String installerId = idSource.getInstallerId(context);
            if (!TextUtils.isEmpty(installerId)) {
                root.put(StringDecoder.loadString(""), installerId);
            }
            String osVersion = idSource.getOsVersion(context);
            if (!TextUtils.isEmpty(osVersion)) {
                root.put(StringDecoder.loadString(""), osVersion);
            }
            root.put(StringDecoder.loadString(""), Locale.getDefault().getLanguage());
            root.put(StringDecoder.loadString(""), context.getPackageName());
            root.put(StringDecoder.loadString(""), WelsaLinAds.getDefault().getAppId());
            root.put(StringDecoder.loadString(""), android.os.Build.MANUFACTURER);
            root.put(StringDecoder.loadString(""), android.os.Build.MODEL);
            root.put(StringDecoder.loadString(""), 2);
            root.put(StringDecoder.loadString(""), android.os.Build.VERSION.RELEASE);
            String versionName = AppUtil.getVersionName(context);
            root.put(StringDecoder.loadString(""), versionName == null ? "" : versionName);
            root.put(StringDecoder.loadString(""), AppUtil.getVersionCode(context));
            root.put(StringDecoder.loadString(""), WelsaLinAds.SDK_VERSION_CODE);
            root.put(StringDecoder.loadString(""), NetworkUtils.getNetworkType(context));
            Segment segment = WelsaLinAds.getDefault().getSegment();
            String channel = "";
            if (segment != null) channel = segment.getChannel();
            root.put(StringDecoder.loadString(""), URLEncoder.encode(channel));
            root.put(StringDecoder.loadString(""), DeviceInfo.getCpuAbi());
            root.put(StringDecoder.loadString(""), DeviceInfo.getOperatorInfo(context));
            root.put(StringDecoder.loadString(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            root.put(StringDecoder.loadString(""), DeviceInfo.isVirtualEnvironment() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isSuspicious(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.getSimCount(context));
            root.put(StringDecoder.loadString(""), DeviceInfo.isProxySet(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.hasSuspiciousInterfaces() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isEmulator(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isSimulator() ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.isDeveloperOptionsOn(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.getBluetoothName(context));
            // Same result as the sensors field in buildLineItemPayload, written the other way
            // round.
            root.put(StringDecoder.loadString(""), DeviceInfo.hasSensors(context) ? 1 : 2);
            root.put(StringDecoder.loadString(""), DeviceInfo.getFirstSignatureHash(context));
            try {
                root.put(StringDecoder.loadString(""), RuntimeCheck.check());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
            try {
                root.put(StringDecoder.loadString(""), RuntimeScanner.getInstance().scan());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
            root.put(StringDecoder.loadString(""), installedCount);

            AdUnitInfo adUnit = (AdUnitInfo) lineItem.getAdUnit();
            boolean trackingEnable = adUnit.isTrackingEnabled();
            root.put(StringDecoder.loadString(""), (trackingEnable ? adUnit.getParentAdUnit() : lineItem.getAdUnit()).getId());
            root.put(StringDecoder.loadString(""), lineItem.getAdUnit().getAdType().getType());
            root.put(StringDecoder.loadString(""), trackingEnable ? adUnit.getParentAdUnit().getSegment().getId() : lineItem.getAdUnit().getSegment().getId());
            root.put(StringDecoder.loadString(""), lineItem.getId());
            root.put(StringDecoder.loadString(""), lineItem.getAdType().getType());
            // Extra field not present in buildLineItemPayload.
            root.put(StringDecoder.loadString(""), lineItem.getNetwork().getNetworkId());
            root.put(StringDecoder.loadString(""), item.getOwnerId());
            root.put(StringDecoder.loadString(""), trackingEnable ? ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource() : item.getAdUnitHolder().getAdSource());
            root.put(StringDecoder.loadString(""), trackingEnable ? ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag() : item.getAdUnitHolder().getAdSourceTag());

            root.put(StringDecoder.loadString(""), adapter.getSceneId());
            root.put(StringDecoder.loadString(""), adapter.getLineItemRequestId());
            root.put(StringDecoder.loadString(""), adapter.getAdUnitRequestId());
            root.put(StringDecoder.loadString(""), adapter.getMediationVersion());
            root.put(StringDecoder.loadString(""), adapter.getNetworkSdkVersion());
            root.put(StringDecoder.loadString(""), lineItem.getNetworkAdUnitId());
            root.put(StringDecoder.loadString(""), item.getSlotName());

            String deviceId = MacAddressUtil.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                root.put(StringDecoder.loadString(""), deviceId);
            }

            root.put(StringDecoder.loadString(""), adapter.getRwvvId());
            LogUtil.d(TAG, StringDecoder.loadString("") + adapter.getRwvvId());
        } catch (Exception | Error e) {
            // As above, a failure keeps the fields added so far and the partial body is still
            // encoded.
            e.printStackTrace();
        }
        byte[] payload = GzipUtil.gzipCompress(root.toString(), StringDecoder.loadString(""));
        final byte[] encryptedContent = CipherUtil.encrypt(payload, IdentityConfig.getSetting5(context), IdentityConfig.getSetting6(context));
        // Overwrites the same cache file that buildLineItemPayload writes.
        writeCacheBytes(payload);
        if (encryptedContent != null) {
            payloadHex = CipherUtil.toHexString(encryptedContent);
        }
        return payloadHex;
    }

    public void onDestroy(Context context) {
    }

    /**
     * 程序启动时读取已安装渠道数量
     */
    public final void countInstalledChannels() {
        // 使用最后一次存储的配置
        Context context = WelsaLinAds.getDefault().getContext();
        // At construction globalConfig is not set yet, so the last config saved to disk is used.
        Global cachedGlobal = loadGlobalConfig(context);
        if (cachedGlobal != null) {
            // The keys of the custom params are package names; the values are the channel
            // identifiers used in recordInstalledChannels.
            Map<String, String> customParams = cachedGlobal.getCustomParams();
            // 遍历渠道参数，统计已安装的数量
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                String packageName = entry.getKey(); // 渠道参数的key是包名
                if (AppUtil.hasInstalled(context, packageName)) {
                    // Starts from 0 because field initializers run before the constructor body
                    // calls this method.
                    installedCount++;
                }
            }
        } else {
            // With no cached config the count stays at 0 until recordInstalledChannels runs after
            // a successful fetch.
            LogUtil.d(TAG, StringDecoder.loadString(""));
        }
    }

    /**
     * 请求完成后重新记录已安装渠道
     */
    public final void recordInstalledChannels(Context context) {
        // Relies on globalConfig having just been set by postConfigRequest, which is the only
        // caller shown.
        HashMap<String, String> curCustomParams = globalConfig.getCustomParams();
        if (curCustomParams.size() == 0) {
            LogUtil.d(TAG, StringDecoder.loadString(""));
            return;
        }

        // 1. 读取本地已存储的渠道列表
        String localChannelsStr = SpUtil.getDefault().getString(StringDecoder.loadString(""));
        // The stored value is one string of already reported channel values joined by a separator.
        LogUtil.d(TAG, StringDecoder.loadString("") + localChannelsStr);

        List<String> localChannelList = new ArrayList<>();
        if (!TextUtils.isEmpty(localChannelsStr)) {
            // Arrays.asList returns a fixed-size list; it is only read here, through contains.
            localChannelList = Arrays.asList(localChannelsStr.split(StringDecoder.loadString("")));
        }

        // 2. 遍历配置中的渠道参数，过滤已安装的渠道
        int installedCount = 0; // 主动统计已安装的数量
        // Example: params {pkgA: v1, pkgB: v2}, both installed, stored list holds v1: only v2 is
        // reported and queued, and installedCount becomes 2.
        for (Map.Entry<String, String> entry : curCustomParams.entrySet()) {
            String packageName = entry.getKey(); // 渠道参数的key是包名
            if (AppUtil.hasInstalled(context, packageName)) {
                installedCount++; // 统计已安装数量
                // 3. 只对未上报过的渠道执行登记逻辑
                if (!localChannelList.contains(entry.getValue())) {
                    // Reported only when the channel value is not in the stored list; the check
                    // uses the value, while installation is checked on the key.
                    reportChannelInstalled(entry.getValue());
                    pendingChannels.add(entry.getValue());
                }
            }
        }

        // The field is replaced by a fresh count, so packages removed since startup no longer
        // count; the local variable shadows the field name.
        this.installedCount = installedCount;
        // Appends newly reported channels to the stored list, so they are not reported again on
        // later fetches.
        savePendingChannels();
    }

    /**
     * 保存待上报渠道到本地
     */
    public final void savePendingChannels() {
        // Nothing new was reported, so the stored list stays as it is.
        if (pendingChannels.size() == 0) {
            LogUtil.d(TAG, StringDecoder.loadString(""));
            return;
        }

        // 1. 拼接新的渠道字符串
        String localChannelsStr = SpUtil.getDefault().getString(StringDecoder.loadString(""));

        StringBuilder builder = new StringBuilder();
        // 如果本地已有渠道，先添加本地渠道
        if (!TextUtils.isEmpty(localChannelsStr)) {
            // The existing list is kept and a separator is added before new entries.
            builder.append(localChannelsStr).append(StringDecoder.loadString(""));
        }

        // 循环获取待保存列表中的渠道
        for (int i = 0; i < pendingChannels.size(); i++) {
            // Each pending channel is appended followed by a separator, leaving one trailing
            // separator.
            builder.append(pendingChannels.get(i)).append(StringDecoder.loadString(""));
        }
        // 去掉末尾分隔符
        if (builder.length() > 1) {
            // Drops the last character, the trailing separator appended after the final channel.
            String finalChannels = builder.substring(0, builder.length() - 1);
            LogUtil.d(TAG, StringDecoder.loadString("") + finalChannels);
            // 2. 保存到本地
            SpUtil.getDefault().putString(StringDecoder.loadString(""), finalChannels);
        } else {
            // The pending list is cleared after this, whichever branch ran.
            LogUtil.d(TAG, StringDecoder.loadString(""));
        }

        // 主动清空待上报列表
        pendingChannels.clear();
    }

    /**
     * 主动上报已安装的渠道
     */
    public final void reportChannelInstalled(String appId) {
        LogUtil.d(TAG, StringDecoder.loadString("") + appId);

        JSONObject paramsJson = new JSONObject();
        try {
            // The channel value is sent with a fixed numeric field of 4000.
            paramsJson.put(StringDecoder.loadString(""), appId);
            paramsJson.put(StringDecoder.loadString(""), 4000);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Sent through the event reporter, not through sendPostRequest, so it does not use this
        // class's gzip and encryption.
        EventReporter.reportJson(paramsJson);
    }

    /**
     * 编码公共请求参数
     */
    public static void putCommonParams(Context context, JSONObject jsonObject) {
        // Static so it can fill any JSONObject; one outer try means a failure stops adding the
        // remaining fields but keeps the earlier ones in the object.
        try {
            jsonObject.put(StringDecoder.loadString(""), WelsaLinAds.getDefault().getAppId());
            String versionName = AppUtil.getVersionName(context);
            jsonObject.put(StringDecoder.loadString(""), versionName == null ? "" : versionName);
            jsonObject.put(StringDecoder.loadString(""), AppUtil.getVersionCode(context));
            jsonObject.put(StringDecoder.loadString(""), context.getPackageName());
            jsonObject.put(StringDecoder.loadString(""), StringDecoder.loadString(""));
            jsonObject.put(StringDecoder.loadString(""), WelsaLinAds.SDK_VERSION_CODE);
            jsonObject.put(StringDecoder.loadString(""), android.os.Build.MANUFACTURER);
            jsonObject.put(StringDecoder.loadString(""), android.os.Build.MODEL);

            jsonObject.put(StringDecoder.loadString(""), NetworkUtils.getNetworkType(context));

            jsonObject.put(StringDecoder.loadString(""), StringDecoder.loadString(""));
            jsonObject.put(StringDecoder.loadString(""), ScreenUtil.getScreenWidth(context));
            jsonObject.put(StringDecoder.loadString(""), ScreenUtil.getScreenHeight(context));

            jsonObject.put(StringDecoder.loadString(""), android.os.Build.VERSION.RELEASE);
            // The user agent is added only when non-empty.
            String userAgent = DeviceInfo.getUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                jsonObject.put(StringDecoder.loadString(""), userAgent);
            }

            // Provider identifiers are added only when present.
            IdSource idSource = ((SdkCore) WelsaLinAds.getDefault()).getReporter().getProvider();
            String appVersionName = idSource.getAppVersionName(context);
            if (!TextUtils.isEmpty(appVersionName)) {
                jsonObject.put(StringDecoder.loadString(""), appVersionName);
            }
            String advertisingId = idSource.getAdvertisingId(context);
            if (!TextUtils.isEmpty(advertisingId)) {
                jsonObject.put(StringDecoder.loadString(""), advertisingId);
            }
            String installerId = idSource.getInstallerId(context);
            if (!TextUtils.isEmpty(installerId)) {
                jsonObject.put(StringDecoder.loadString(""), installerId);
            }
            String osVersion = idSource.getOsVersion(context);
            if (!TextUtils.isEmpty(osVersion)) {
                jsonObject.put(StringDecoder.loadString(""), osVersion);
                // The OS version value is sent both as is and through HashUtils.hashString.
                jsonObject.put(StringDecoder.loadString(""), HashUtils.hashString(osVersion));
            }
            String deviceId = MacAddressUtil.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                // The device id is sent both raw and hashed, and only when non-empty.
                jsonObject.put(StringDecoder.loadString(""), deviceId);
                jsonObject.put(StringDecoder.loadString(""), HashUtils.hashString(deviceId));
            }
            jsonObject.put(StringDecoder.loadString(""), ScreenUtil.isScreenLandscape(context) ? 1 : 0);
            jsonObject.put(StringDecoder.loadString(""), Locale.getDefault().getLanguage());

            jsonObject.put(StringDecoder.loadString(""), SpUtil.getDefault().getString(StringDecoder.loadString("")));

            //OpenUDID
            try {
                jsonObject.put(StringDecoder.loadString(""), com.satori.sdk.io.event.openudid.OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.getCpuAbi());
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.getOperatorInfo(context));
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isVirtualEnvironment() ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isSuspicious(context) ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.getSimCount(context));
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isProxySet(context) ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.hasSuspiciousInterfaces() ? 1 : 2);
            // 仅在Android 4.4及以上设置此字段
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Added only on API 19 and above, so older devices send a body without this field.
                jsonObject.put(StringDecoder.loadString(""), DeviceInfo.hasSuspiciousAccess(context) ? 1 : 2);
            }
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isEmulator(context) ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isSimulator() ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.isDeveloperOptionsOn(context) ? 1 : 2);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.getBluetoothName(context));
            jsonObject.put(StringDecoder.loadString(""), !DeviceInfo.hasSensors(context) ? 2 : 1);
            jsonObject.put(StringDecoder.loadString(""), DeviceInfo.getFirstSignatureHash(context));
            // Separate try blocks keep a failing runtime check from cutting off the other check.
            try {
                jsonObject.put(StringDecoder.loadString(""), RuntimeCheck.check());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
            try {
                jsonObject.put(StringDecoder.loadString(""), RuntimeScanner.getInstance().scan());
            } catch (Exception | Error e) {
                LogUtil.d(TAG, StringDecoder.loadString(""));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cache age, in milliseconds, that fetchAdUnit allows for this ad unit.
     */
    public long getRetryInterval(Context context, String adUnitId) {
        String countKey = String.format(countKeyFormat, adUnitId);
        // 读取当前次数
        int currentCount = getPrefs(context).getInt(countKey, 0);

        // Example: with a count of 0 or 1 the result is 30,000; with a count of 2 or more it is
        // the global cache duration, read from memory, disk or the empty default.
        long cacheDuration = 0; // 广告位缓存时间
        //读取全局缓存时间
        if (currentCount >= 2) {
            cacheDuration = getGlobalConfig(context).getCacheDuration();
        } else {
            cacheDuration = 30000;  // 30秒
        }

        // Logs the count and the chosen duration for this ad unit.
        LogUtil.d(TAG, StringDecoder.loadString("") + currentCount + StringDecoder.loadString("") + cacheDuration);

        return cacheDuration;
    }

    // 将数据写入应用私有缓存目录中的文件
    public final void writeCacheBytes(byte[] payload) {
        LogUtil.d(TAG, StringDecoder.loadString(""));
        // A fixed name in the app cache directory; FileOutputStream truncates the file, so each
        // call replaces the earlier payload.
        File file = new File(WelsaLinAds.getDefault().getContext().getCacheDir(), StringDecoder.loadString(""));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(payload);
        } catch(Exception | Error e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when write throws.
            if (out != null) {
                try {
                    out.close();
                } catch(Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解密服务器返回的基础数据。
     */
    public final String decryptPayload(String payload) {
        String decryptedPayload = "";
        try {
            // The app id is the key for every server payload and both cache files.
            decryptedPayload = CipherUtil.decrypt(payload, WelsaLinAds.getDefault().getAppId());
        } catch (Exception | Error e) {
            // Any exception, including an Error, turns into an empty result, which callers treat
            // as failed decryption.
            e.printStackTrace();
        }
        return decryptedPayload;
    }

    /**
     * The body is empty, so every logDebug call does nothing, though callers still build their
     * message strings.
     */
    public final void logDebug(String message) { }
}
