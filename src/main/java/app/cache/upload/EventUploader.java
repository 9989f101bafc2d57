/*
 * Drains cached events to a remote endpoint on a dedicated HandlerThread. start posts message 1,
 * whose handler calls upload. upload checks connectivity and the configured endpoint, then
 * sendBatch loads up to batchSize rows, wraps them with the device and app details from
 * buildPayload, gzips and encrypts the JSON and sends it through RequestSender. The listener
 * deletes the rows on success and posts message 1 again, so the loop keeps running. enqueue feeds
 * the same queue through InsertTask.
 */
package app.cache.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.cache.Text;
import app.cache.config.ConfigHolder;
import app.cache.config.EventTracker;
import app.cache.db.EventQueue;
import app.cache.db.InsertTask;
import app.cache.net.RequestSender;
import app.cache.util.PackageUtils;
import app.cache.util.PreferenceStore;
import app.cache.util.TagLogger;
import app.device.CipherUtil;
import app.device.DeviceInfo;
import app.device.GzipUtil;
import app.device.NetworkUtils;

import com.welsalin.ads.core.api.utils.ScreenUtil;
import com.welsalin.ads.core.internal.utils.AppUtil;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import external.ExternalInfo;
import external.provider.ExternalProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传器
 */
public final class EventUploader {
    public static String TAG = Text.decode("");
    public EventQueue queue;
    public HandlerThread thread;
    public Handler handler;
    /**
     * Wait between passes when offline, without an endpoint, with nothing to send, or with no
     * backlog; set to 3000 ms in the constructor.
     */
    public long retryDelayMs;
    /**
     * Upper bound on rows per request, and the threshold that upload compares pending against to
     * choose back-to-back sending.
     */
    public int batchSize;
    public final int maxRetries;
    public ConfigHolder storeType;
    /**
     * Set by start and not cleared in this class, so the loop is started at most once per
     * instance.
     */
    public boolean sending;
    /**
     * Epoch milliseconds of the last upload result, written whether the send succeeded or failed.
     */
    public long lastUploadTime;
    public EventTracker config;
    /**
     * Null until start assigns the application context, which happens before the first message is
     * posted.
     */
    public Context context;

    public EventUploader(EventTracker config, EventQueue queue, ConfigHolder storeType) {
        this.retryDelayMs = 3000L;
        this.batchSize = 20;
        this.maxRetries = 1;
        this.config = config;
        this.queue = queue;
        this.storeType = storeType;
        (this.thread = new HandlerThread(storeType.name().toLowerCase())).start();
        this.handler = new Handler(this.thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled; each pass of the loop is one such message, so uploads
                // run one after another on this thread.
                switch (msg.what) {
                    case 1: {
                        upload(EventUploader.this, EventUploader.this.context);
                    }
                }
            }
        };
    }

    /**
     * With no connected network or an empty endpoint it only reschedules. Otherwise a backlog
     * larger than batchSize sends with idle false, so the next pass follows at once. With 45
     * pending and batchSize 20 it sends 20 and loops immediately; with 20 or fewer pending it
     * sends and then waits retryDelayMs.
     */
    public static void upload(EventUploader uploader, Context context) {
        NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(context.getApplicationContext());
        boolean offline = ni == null || !ni.isConnected();
        if (offline) {
            uploader.log(Text.decode(""));
            uploader.scheduleNext();
            return;
        }
        String endpoint = uploader.config.getEndpoint();
        if (TextUtils.isEmpty(endpoint)) {
            uploader.log(Text.decode(""));
            uploader.scheduleNext();
            return;
        }
        if (uploader.queue.pending.get() > uploader.batchSize)
            uploader.sendBatch(endpoint, false);
        else
            uploader.sendBatch(endpoint, true);

    }

    /**
     * Posts message 1 after retryDelayMs; this keeps the loop alive when nothing can be sent.
     */
    public void scheduleNext() {
        this.handler.sendEmptyMessageDelayed(1, this.retryDelayMs);
    }

    /**
     * Synchronized so two callers cannot both pass the sending check and post two first messages,
     * which would start two interleaved loops.
     */
    public synchronized void start(Context context) {
        if (sending) {
            TagLogger.getInstance(storeType).debug(TAG, Text.decode(""));
            return;
        }
        TagLogger.getInstance(storeType).debug(TAG, Text.decode(""));
        sending = true;
        this.context = context.getApplicationContext();
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Ignores null or empty JSON. The insert runs later on the queue's executor, so the row and
     * the pending count appear afterwards.
     */
    public void enqueue(String json) {
        EventQueue queue = this.queue;
        if (!TextUtils.isEmpty(json)) {
            queue.executor.execute(new InsertTask(queue, json));
        }
    }

    /**
     * Rows whose payload is not valid JSON are left out of the request but stay in rows, so a
     * successful send deletes them too. If nothing loads or nothing parses, it reschedules without
     * sending.
     */
    public void sendBatch(String endpoint, boolean idle) {
        final List<EventQueue.EventRecord> rows = this.queue.load(this.batchSize);
        if (rows.isEmpty()) {
            this.scheduleNext();
            return;
        }
        this.log(Text.decode("") + rows.size());
        List<JSONObject> events = new ArrayList<>();
        for (EventQueue.EventRecord record : rows) {
            JSONObject o = null;
            try {
                o = new JSONObject(record.payload);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if (o != null) {
                events.add(o);
            }
        }
        if (events.isEmpty()) {
            this.scheduleNext();
            return;
        }
        JSONObject payload = this.buildPayload(this.context, events);
        // The listener sees the plain payload before compression and encryption.
        if (config.getListener() != null) {
            config.getListener().onEvent(payload);
        }
        this.log(Text.decode("") + payload);
        byte[] bytes = GzipUtil.gzipCompress(payload.toString(), Text.decode(""));
        byte[] encrypted = CipherUtil.encrypt(bytes, config.getAppId(), config.getApiKey());
        // On success the loaded rows are deleted, which also lowers pending; on failure they stay
        // and are loaded again later. In both cases lastUploadTime is stamped and the loop goes
        // on, at once when idle is false or after retryDelayMs when it is true.
        UploadListener listener = new UploadListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventUploader.this.log(Text.decode(""));
                    EventUploader.this.queue.remove(rows);
                } else {
                    EventUploader.this.log(Text.decode(""));
                }
                EventUploader.this.lastUploadTime = System.currentTimeMillis();
                EventUploader.this.log(Text.decode("") + idle);
                if (idle) {
                    EventUploader.this.scheduleNext();
                } else {
                    EventUploader.this.handler.sendEmptyMessage(1);
                }
            }
        };
        // An empty or null encryption result skips the network and reports failure, which still
        // schedules the next pass.
        if (encrypted == null || encrypted.length == 0) {
            listener.onResult(false);
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put(Text.decode(""), Text.decode(""));
        headers.put(Text.decode(""), Text.decode(""));
        headers.put(Text.decode(""), Text.decode(""));
        // UploadCallback maps the transport outcome onto the listener and counts HTTP 204 as
        // success.
        RequestSender.send(endpoint, headers, encrypted, new UploadCallback(this, listener));
    }

    /**
     * Builds one request body: the events as a JSON array plus device, app, locale and network
     * fields. Yes/no checks are sent as 1 for true and 2 for false. The two external values each
     * have their own try, so a failure there omits only that key. Any other exception stops
     * filling at that point, and the partly filled object is still returned.
     */
    public JSONObject buildPayload(Context context, List<JSONObject> events) {
        JSONObject object = new JSONObject();

        try {
            JSONArray eventArray = new JSONArray();
            Iterator<JSONObject> iterator = events.iterator();

            while (iterator.hasNext()) {
                JSONObject event = iterator.next();
                eventArray.put(event);
            }

            object.put(Text.decode(""), eventArray);
            // 获取时区偏移量
            int offsetMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60;
            object.put(Text.decode(""), offsetMin);
            long firstInstallTime = AppUtil.getFirstInstallTime(context);
            // The install time is sent only when the lookup returned a positive value.
            if (firstInstallTime > 0L) {
                object.put(Text.decode(""), firstInstallTime);
            }

            object.put(Text.decode(""), PreferenceStore.getInstance().getLong(Text.decode("")));
            object.put(Text.decode(""), this.config.getSessionId());

            try {
                object.put(Text.decode(""), OpenUDIDClient.getOpenUDID(context));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            object.put(Text.decode(""), this.config.getProvider().getCarrierName(context));
            object.put(Text.decode(""), this.config.getProvider().getNetworkName(context));
            object.put(Text.decode(""), this.config.getProvider().getDeviceName(context));
            object.put(Text.decode(""), this.config.getProvider().getAppName(context));
            String lang = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            object.put(Text.decode(""), lang + Text.decode("") + country);
            object.put(Text.decode(""), context.getPackageName());
            object.put(Text.decode(""), this.config.getDeviceId());
            object.put(Text.decode(""), Build.MANUFACTURER);
            object.put(Text.decode(""), Build.MODEL);
            object.put(Text.decode(""), 2);
            object.put(Text.decode(""), Build.VERSION.RELEASE);
            object.put(Text.decode(""), Build.DISPLAY);
            String versionNameKey = Text.decode("");
            // A missing PackageInfo sends a null version name and a version code of "0".
            PackageInfo info = PackageUtils.getPackageInfo(context);
            object.put(versionNameKey, info != null ? info.versionName : null);
            String versionCodeKey = Text.decode("");
            PackageInfo versionCodeInfo = PackageUtils.getPackageInfo(context);
            object.put(versionCodeKey, String.valueOf(versionCodeInfo != null ? versionCodeInfo.versionCode : 0));
            object.put(Text.decode(""), this.config.getVersionCode());
            object.put(Text.decode(""), ScreenUtil.getScreenWidth(context));
            object.put(Text.decode(""), ScreenUtil.getScreenHeight(context));
            object.put(Text.decode(""), NetworkUtils.getNetworkType(context));
            object.put(Text.decode(""), DeviceInfo.getCpuAbi());
            object.put(Text.decode(""), DeviceInfo.getOperatorInfo(context));
            object.put(Text.decode(""), DeviceInfo.isVirtualEnvironment() ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.isSuspicious(context) ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.getSimCount(context));
            object.put(Text.decode(""), DeviceInfo.isProxySet(context) ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.hasSuspiciousInterfaces() ? 1 : 2);
            // This check runs only on API 19 and above; older devices omit the key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                object.put(Text.decode(""), DeviceInfo.hasSuspiciousAccess(context) ? 1 : 2);
            }

            object.put(Text.decode(""), DeviceInfo.isEmulator(context) ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.isSimulator() ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.isDeveloperOptionsOn(context) ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.getBluetoothName(context));
            object.put(Text.decode(""), DeviceInfo.hasSensors(context) ? 1 : 2);
            object.put(Text.decode(""), DeviceInfo.getFirstSignatureHash(context));

            try {
                object.put(Text.decode(""), ExternalInfo.getValue());
            } catch (Exception | Error e) {
                TagLogger.getInstance(storeType).debug(TAG, Text.decode(""));
            }

            try {
                object.put(Text.decode(""), ExternalProvider.getInstance().getValue());
            } catch (Exception | Error e) {
                TagLogger.getInstance(storeType).debug(TAG, Text.decode(""));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return object;
    }

    public void log(String msg) {
        TagLogger.getInstance(this.storeType).debug(TAG, msg);
    }

    /**
     * Receives a request's outcome, either from UploadCallback or straight from sendBatch when
     * encryption yields nothing.
     */
    public interface UploadListener {
        void onResult(boolean success);
    }

}
