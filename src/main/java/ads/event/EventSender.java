/*
 * Sends event strings over HTTP GET on a background thread pool, and keeps them in DiskCache when
 * they cannot be delivered. enqueue and submit hand each event to a SendTask, which posts it when
 * the device is online and stores it otherwise. ResendCallback stores it again after a failed
 * post. resendPending later replays every cached entry through postEvent and deletes each one only
 * after its post succeeds. A false fullUrl means the string is a suffix to append to the event URL
 * from the global ad config.
 */
package ads.event;

import android.content.Context;
import android.text.TextUtils;

import app.StringLookup;
import ad.request.AdConfigManager;
import app.network.http.HttpClient;
import app.device.NetworkUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.internal.adconfig.model.Global;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventSender {

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed sender.
     */
    public static volatile EventSender instance;

    public final String tag = StringLookup.get("");
    public Context context;
    public Global config;
    public ExecutorService executor;

    public interface ResultCallback {

        void onResult(boolean success);

    }

    public static EventSender getInstance() {
        if (instance == null) {
            synchronized (EventSender.class) {
                if (instance == null) {
                    instance = new EventSender();
                }
            }
        }
        return instance;
    }

    public EventSender() {
        // WelsaLinAds' default instance must exist when the singleton is first created. The
        // application context is kept rather than whatever context the SDK was given.
        context = WelsaLinAds.getDefault().getContext().getApplicationContext();
        // A cached pool starts a thread for each concurrent task and reuses idle ones.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Empty or null strings are dropped, and every other string is treated as a full URL.
     */
    public void enqueue(String event) {
        if (!TextUtils.isEmpty(event)) {
            submit(event, true);
        }
    }

    public final void submit(String event, boolean fullUrl) {
        executor.execute(new SendTask(this, fullUrl, event));
    }

    // When fullUrl is false, the event is appended to the configured event URL.
    public final void postEvent(String event, boolean fullUrl, ResultCallback callback) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // If there is no event URL, failure is reported at once and no request is made. When the
        // caller is a SendTask, that failure makes ResendCallback cache the event.
        if (!fullUrl) {
            String domain = getConfig().getEventUrl();
            if (TextUtils.isEmpty(domain)) {
                writeLog(StringLookup.get(""));
                callback.onResult(false);
                return;
            }
            event = domain + event;
        }
        if (!fullUrl) {
            writeLog(StringLookup.get("") + event);
        }
        HashMap<String, String> header = new HashMap<>();
        header.put(StringLookup.get(""), StringLookup.get(""));

        // Success depends only on which HttpClient callback is invoked; the response body is
        // ignored.
        HttpClient.get(event, header, 15, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(int errorCode) {
                writeLog(StringLookup.get("") + errorCode);
                callback.onResult(false);
            }
        });
    }

    public void resendPending() {
        writeLog(StringLookup.get(""));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When offline, nothing is sent and all cached entries stay in place.
                    if (!NetworkUtils.isConnected(context)) {
                        writeLog(StringLookup.get(""));
                        return;
                    }
                    final List<DiskCache.CacheEntry> events = DiskCache.getInstance().listEntries();
                    if (events.isEmpty()) {
                        writeLog(StringLookup.get(""));
                    }
                    for (final DiskCache.CacheEntry entry : events) {
                        writeLog(StringLookup.get("") + entry.content);
                        if (TextUtils.isEmpty(entry.content)) {
                            writeLog(StringLookup.get(""));
                            DiskCache.getInstance().deleteEntry(entry);
                            continue;
                        }
                        // Posts start one after another without waiting for results. A plain
                        // callback is used here instead of ResendCallback, so a failed entry stays
                        // in the cache once rather than being written again.
                        postEvent(entry.content, entry.fullUrl, new ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    writeLog(StringLookup.get(""));
                                    DiskCache.getInstance().deleteEntry(entry);
                                } else {
                                    writeLog(StringLookup.get(""));
                                }
                            }
                        });
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refetches the global config whenever the cached one is null or has no event URL, so a URL
     * that becomes available later is picked up on the next send.
     */
    public final Global getConfig() {
        if (config == null || TextUtils.isEmpty(config.getEventUrl())) {
            config = AdConfigManager.getInstance().getGlobalConfig(context);
        }
        return config;
    }

    public final void writeLog(String content) {
        // Logging is a no-op.
    }
}
