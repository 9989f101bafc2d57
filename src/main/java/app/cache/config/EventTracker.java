/*
 * Holds tracking settings set through plain setters, then on initialize wires up a device ID
 * provider, a database-backed event queue and an uploader, passing the shared config to each.
 * sendEvent stamps each JSON event with the current time and hands its text to that uploader.
 * Until initialize has succeeded, the uploader field is null and sendEvent drops events. The
 * enabled flag is read only in initialize, so calling setEnabled afterwards does not change debug
 * logging.
 */
package app.cache.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.Text;
import app.cache.db.CacheContract;
import app.cache.db.CacheDao;
import app.cache.db.CacheOpenHelper;
import app.cache.db.EventQueue;
import app.device2.DeviceIdProvider;
import app.device2.DeviceIdProviderImpl;
import app.cache.upload.EventUploader;
import app.cache.util.PreferenceStore;
import app.cache.util.TagLogger;
import app.adid.AdIdCache;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the tracking settings and hands events to the uploader once initialized.
 */
public class EventTracker {
    /**
     * Shared settings object, handed in initialize to the logger, the device ID provider, the
     * queue and the uploader.
     */
    public ConfigHolder config;

    public String endpoint;
    public String deviceId;
    public String appId;
    public String apiKey;
    public String sessionId;
    public int versionCode;
    /**
     * Notified through {@link EventListener}.
     */
    public EventListener listener;

    /**
     * Created and configured in initialize, and null before that.
     */
    public DeviceIdProvider provider;
    /**
     * Stores events until they are uploaded.
     */
    public EventQueue queue;
    /**
     * Uploads the stored events.
     */
    public EventUploader uploader;
    public int timeoutMillis = 10000;
    public boolean enabled;

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public EventListener getListener() {
        return listener;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public DeviceIdProvider getProvider() {
        return provider;
    }

    /**
     * Returns the application context stored by initialize, or null if initialize has not yet run
     * with a non-null context.
     */
    public Context getContext() {
        return context;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void sendEvent(JSONObject currentData) {
        // Nothing is sent before initialize() has created the uploader.
        if (uploader != null) {
            // Stamping happens here, just before serialization, so the timestamps reflect when the
            // event was enqueued rather than when the object was built.
            putTimestamps(currentData);
            uploader.enqueue(currentData.toString());
        }
    }

    public static void putTimestamps(JSONObject currentData) {
        if (currentData != null) {
            try {
                // Reading the clock once keeps both keys on the same instant; the second key holds
                // the value times 1000, so 1,700,000,000,000 becomes 1,700,000,000,000,000.
                long timestamp = System.currentTimeMillis();
                currentData.put(Text.decode(""), timestamp);
                currentData.put(Text.decode(""), timestamp * 1000);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public int maxRetries = 10;

    public EventTracker(ConfigHolder config) {
        this.config = config;
    }


    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    /**
     * Application context, assigned only by initialize.
     */
    public Context context;

    /**
     * Ensures that this class is only initialized once.
     */
    public boolean started;

    /**
     * Sets up storage and upload; events are only sent after this has run.
     */
    public synchronized void initialize(Context context) {
        // A call after a successful one returns at once; a call that stopped on a null context
        // leaves started false, so it can be retried.
        if (started) {
            return;
        }
        // Debug logging follows the enabled flag.
        TagLogger.getInstance(config).debugEnabled = isEnabled();
        if (context == null) {
            TagLogger.getInstance(config).error(tag, Text.decode(""));
            return;
        }
        TagLogger.getInstance(config).debug(tag, Text.decode(""));
        // Every later step receives this application context, not the caller's context.
        this.context = context.getApplicationContext();
        // Starts a background thread that fetches and caches the advertising identifier ahead of
        // first use.
        AdIdCache.prefetch(this.context);
        PreferenceStore preferences = PreferenceStore.getInstance();
        // The preference singleton needs its context before getPrefs runs, and the later
        // preference reads and writes rely on it.
        preferences.context = this.context.getApplicationContext();
        preferences.getPrefs();

        // Store the current time once, if none is stored yet.
        if (PreferenceStore.getInstance().getLong(
                Text.decode("")) == 0) {
            // A stored value of 0 counts as absent, so the time is written only by an initialize
            // that finds none; commit writes synchronously.
            String key = Text.decode("");
            long now = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = PreferenceStore.getInstance().getPrefs().edit();
                editor.putLong(key, now);
                editor.commit();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        (this.provider = new DeviceIdProviderImpl()).setConfig(config);

        // Storage is wired step by step: the database name comes from the store type, and the
        // helper and table name are set before any rows are counted.
        EventQueue queue = new EventQueue(config);
        this.queue = queue;
        Context appContext = this.context;
        CacheDao store = queue.store;
        String databaseName = CacheOpenHelper.getDatabaseName(appContext, store.storeType);
        TagLogger.getInstance(store.storeType).debug(tag, Text.decode("") + databaseName);
        store.helper = new CacheOpenHelper(appContext, databaseName, store.storeType);
        store.tableName = CacheContract.getTableName(appContext, store.storeType);
        // The pending counter starts from the current row count, so events already in the database
        // are included.
        queue.pending = new AtomicInteger(queue.store.count());
        uploader = new EventUploader(this, queue, config);
        uploader.start(this.context);
        // Set last, so started is true only once the uploader exists and has been started.
        started = true;
    }

    public static final String tag = Text.decode("");
}
