/*
 * Extends the ad unit loader so it reloads itself through the shared handler. A success clears the
 * failure count. The first failure report of a cycle schedules a retry with exponential backoff,
 * and closing an ad schedules an immediate reload. Only one reload is ever pending, and destroy
 * cancels it.
 */
package ads.unit.loader;

import ads.adapter.base.AdWrapper;
import app.ads.lineitem.AdUnitInfo;

import com.welsalin.ads.core.api.ad.AutoLoadConfig;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.requestfilter.LineItemFilter;

/**
 * Auto-load: the loader refills itself. When a cycle fails it starts again after an error wait
 * that grows by delayFactor from minErrorWaitTime up to maxErrorWaitTime; when a shown ad is
 * closed it loads the next one at once.
 */
public class CachedAdLoader<T extends AdWrapper> extends AdUnitLoader<T> {
    /**
     * Never null after construction: a null argument is replaced by a default AutoLoadConfig.
     */
    public AutoLoadConfig autoLoadConfig;
    /**
     * Consecutive failed cycles; used as the backoff exponent and reset to 0 by notifyLoaded.
     */
    public int errorCount;

    /**
     * A single shared instance, so removeCallbacks can find and cancel a pending reload.
     */
    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            startLoading();
        }
    };

    public CachedAdLoader(AdUnitInfo loadConfig, LineItemFilter filter, AutoLoadConfig autoLoadConfig, AdLoader<T> factory) {
        super(loadConfig, filter, factory);
        this.autoLoadConfig = autoLoadConfig != null ? autoLoadConfig : new AutoLoadConfig();
    }

    @Override
    public void notifyLoaded(String ownerId) {
        errorCount = 0;
        super.notifyLoaded(ownerId);
    }

    @Override
    public void notifyUnitFailed(AdError error) {
        // Read before super runs: only a report that arrives while the cycle is not yet finished
        // schedules a retry, so repeated reports do not stack reloads.
        boolean reported = finished;
        super.notifyUnitFailed(error);
        if (!reported) {
            // Post-increment uses the old count: with min 1000 and factor 2, failures wait 1000,
            // 2000 and 4000 ms; with max 30000, the sixth failure (32000) is capped to 30000.
            double wait = autoLoadConfig.getMinErrorWaitTime() * Math.pow(autoLoadConfig.getDelayFactor(), errorCount++);
            scheduleReload((long) Math.min(wait, autoLoadConfig.getMaxErrorWaitTime()));
        }
    }

    @Override
    public void onAdClosed(String ownerId, boolean rewarded) {
        super.onAdClosed(ownerId, rewarded);
        // Delay 0 still goes through the handler, so the reload runs after this callback returns,
        // not inside it.
        scheduleReload(0);
    }

    @Override
    public void destroy() {
        // Cancelled first so a queued startLoading cannot run on a destroyed loader.
        handler.removeCallbacks(reloadRunnable);
        super.destroy();
    }

    private void scheduleReload(long delayMillis) {
        // Removing before posting keeps at most one reload queued; a newer schedule replaces an
        // older one.
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, delayMillis);
    }
}
