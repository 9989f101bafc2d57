/*
 * Tracks one line item's load and header bidding state: a phase (0 reset, 1 loading, 2 loaded, 3
 * shown) with one step of undo, a bid state (0 none or failed, 1 bidding, 2 succeeded, 3
 * consumed), and timestamps for expiry, timeouts and durations. Errors start one of three retry
 * waits, and canLoad and canHeaderBid combine those waits with the phase and bid state to decide
 * whether a new request may begin. Timeouts and wait lengths are copied from the line item in the
 * constructor and can be replaced through the setConfig methods. All times are
 * System.currentTimeMillis values in milliseconds, and start and end times can also be recorded
 * per key for arbitrary stages.
 */
package ads.adapter.base;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.LoadMode;
import com.welsalin.ads.core.api.utils.LogUtil;

import app.StringLookup;
import app.ads.lineitem.LineItem;

import java.util.HashMap;
import java.util.Map;

public class LoadStatus {

    public String tag = StringLookup.get("");
    /**
     * Length of the wait after an error whose code is neither 1 nor 3; the constructor sets it
     * from the line item's load timeout.
     */
    public int configNormalWait = 0;

    public LineItem lineItem;
    /**
     * setPhase keeps this and previousPhase in step, so restorePhase can step back once.
     */
    public int phase = 0;
    public int previousPhase = 0;
    public int bidState;
    public long startTime;
    
    public int requestTimeout;
    public int expireTimeout;
    public int configTimeout;
    public boolean headerBidding;
    public long bidSucceededAt;
    public long bidFailedAt;
    public long lastBidAt;
    public long bidStartedAt;
    public long endTime;
    
    public LoadMode loadMode;
    /**
     * Per-key timestamps filled by recordStart and recordEnd and read by getElapsed and
     * getEndTimeOf; null keys are ignored.
     */
    public Map<Object, Long> endTimes;
    public boolean forced;
    /**
     * When each kind of error last set its wait, paired with the wait lengths below; all start at
     * 0, so every wait counts as over before the first error.
     */
    public long normalErrorAt;
    public long noFillErrorAt;
    public long otherErrorAt;
    public long normalWaitMs;
    public long noFillWaitMs;
    public long errorWaitMs;
    public int configErrorWait;
    public long callShowAt;
    public long shownAt;
    public long skippedAt;
    public long lastErrorTime;

    public Map<Object, Long> startTimes;
    public boolean showReported;

    /**
     * The int timeouts are copied once, so later changes on the line item are not seen unless a
     * setConfig method is called.
     */
    public LoadStatus(LineItem lineItem) {
        this.lineItem = lineItem;
        this.loadMode = this.lineItem.getAdUnitHolder().getLoadMode();
        this.requestTimeout = this.lineItem.getRequestTimeOut();
        this.expireTimeout = this.lineItem.getCacheExpireMillis();
        this.configNormalWait = this.lineItem.getLoadTimeoutMillis();
        this.configTimeout = this.lineItem.getShowTimeoutMillis();
        this.configErrorWait = this.lineItem.getExpireMillis();
        this.headerBidding = this.lineItem.isHeaderBidding();
        this.startTimes = new HashMap<>();
        this.endTimes = new HashMap<>();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setForced(boolean force) {
        this.forced = force;
    }

    public void setPhase(int phase) {
        this.previousPhase = this.phase;
        this.phase = phase;
    }

    public void startLoading() {
        setPhase(1);
        this.startTime = System.currentTimeMillis();
    }

    public void finishLoad() {
        this.endTime = System.currentTimeMillis();
        setPhase(2);
    }

    /**
     * Keeps the length of the previous load but moves it to end now; e.g. a load from 1,000 to
     * 4,000 completed again at 10,000 becomes 7,000 to 10,000. With no positive previous duration,
     * start equals end.
     */
    public void completeLoad() {
        long spentTime = getLoadDuration();
        this.endTime = System.currentTimeMillis();
        if (spentTime > 0) {
            this.startTime = this.endTime - spentTime;
        } else {
            this.startTime = this.endTime;
        }
        setPhase(2);
    }

    public void setShown() {
        setPhase(3);
    }

    public void markCallShow() {
        this.callShowAt = System.currentTimeMillis();
    }

    public void markShown() {
        this.shownAt = System.currentTimeMillis();
    }

    public void markSkipped() {
        this.skippedAt = System.currentTimeMillis();
    }

    public void resetCallShow() {
        this.callShowAt = 0;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getShownTime() {
        return this.shownAt;
    }

    /**
     * Both durations are 0 unless the two timestamps were set in order, e.g. call-show at 2,000
     * and shown at 2,600 gives a 600 ms delay.
     */
    public long getShowDelay() {
        return (this.callShowAt > 0 && this.shownAt > this.callShowAt) ? (this.shownAt - this.callShowAt) : 0L;
    }

    public long getShownDuration() {
        return (this.shownAt > 0 && this.skippedAt > this.shownAt) ? (this.skippedAt - this.shownAt) : 0L;
    }

    /**
     * Only one step of history is kept: going from 0 to 1 and restoring gives 0 with 1 as
     * previous, and restoring again gives 1.
     */
    public final void restorePhase() {
        setPhase(this.previousPhase);
    }

    public boolean isLoading() {
        return this.phase == 1;
    }

    public boolean isLoaded() {
        return this.phase == 2;
    }

    /**
     * Expiry counts from the end of the load and applies only when the cache expiry is positive.
     */
    public final boolean isExpired() {
        boolean expired = false;
        if (hasExpireTimeout()) {
            if (System.currentTimeMillis() - this.endTime > this.expireTimeout) {
                expired = true;
            }
        }
        return expired;
    }

    public boolean isLoadedUnexpired() {
        return isLoaded() && !isExpired();
    }

    public long getLoadDuration() {
        return this.endTime - this.startTime;
    }

    // Time from the load start until the last error.
    public long getErrorSpentTime() {
        return this.lastErrorTime - this.startTime;
    }

    /**
     * Only an ongoing load can time out, measured from its start.
     */
    public boolean isTimedOut() {
        boolean timedOut = false;
        if (isLoading() && hasRequestTimeout()) {
            if (System.currentTimeMillis() - this.startTime > this.requestTimeout) {
                timedOut = true;
            }
        }
        return timedOut;
    }

    public final boolean hasExpireTimeout() {
        return this.expireTimeout > 0;
    }

    public final boolean hasRequestTimeout() {
        return this.requestTimeout > 0;
    }

    /**
     * Each apply method records the error time and keeps only its own wait, zeroing the other two,
     * so only the latest error kind delays loading.
     */
    public final void applyNormalWait() {
        this.normalErrorAt = System.currentTimeMillis();
        this.normalWaitMs = configNormalWait;
        this.noFillWaitMs = 0;
        this.errorWaitMs = 0;
    }

    public final void applyNoFillWait() {
        this.noFillErrorAt = System.currentTimeMillis();
        this.normalWaitMs = 0;
        this.noFillWaitMs = configTimeout;
        this.errorWaitMs = 0;
    }

    public final void applyOtherWait() {
        this.otherErrorAt = System.currentTimeMillis();
        this.normalWaitMs = 0;
        this.noFillWaitMs = 0;
        this.errorWaitMs = configErrorWait;
    }

    /**
     * The comparison is strict: with a wait of 0, the wait is over one millisecond after the error
     * was recorded.
     */
    public final boolean isNormalWaitOver() {
        boolean over = false;
        if (System.currentTimeMillis() - this.normalErrorAt > this.normalWaitMs) {
            over = true;
        }

        return over;
    }

    public final boolean isNoFillWaitOver() {
        boolean over = false;
        if (System.currentTimeMillis() - this.noFillErrorAt > this.noFillWaitMs) {
            over = true;
        }

        return over;
    }

    public final boolean isOtherWaitOver() {
        boolean over = false;
        if (System.currentTimeMillis() - this.otherErrorAt > this.errorWaitMs) {
            over = true;
        }

        return over;
    }

    /**
     * The header variants return false whenever the line item is not header bidding, which keeps
     * canHeaderBid false for it.
     */
    public final boolean isHeaderNormalWaitOver() {
        boolean over = false;
        if (headerBidding) {
            if (System.currentTimeMillis() - this.normalErrorAt > this.normalWaitMs) {
                over = true;
            }
        }

        return over;
    }

    public final boolean isHeaderNoFillWaitOver() {
        boolean over = false;
        if (headerBidding) {
            if (System.currentTimeMillis() - this.noFillErrorAt > this.noFillWaitMs) {
                over = true;
            }
        }

        return over;
    }

    public final boolean isHeaderOtherWaitOver() {
        boolean over = false;
        if (headerBidding) {
            if (System.currentTimeMillis() - this.otherErrorAt > this.errorWaitMs) {
                over = true;
            }
        }

        return over;
    }

    /**
     * Only AUTO_LOAD restricts bidding: it then needs header bidding, and configTimeout must have
     * passed since the last bid success or failure.
     */
    public final boolean isAutoLoadReady() {
        boolean ready = true;
        if (loadMode.getMode() == LoadMode.Mode.AUTO_LOAD) {
            ready = headerBidding && System.currentTimeMillis() - this.lastBidAt > this.configTimeout;
        }

        return ready;
    }

    /**
     * Bid freshness counts from the bid success time, using the same cache expiry as loaded ads.
     */
    public final boolean isHeaderExpired() {
        boolean expired = false;
        if (headerBidding) {
            if (hasExpireTimeout()) {
                if (System.currentTimeMillis() - this.bidSucceededAt > this.expireTimeout) {
                    expired = true;
                }
            }
        }

        return expired;
    }

    public final boolean isBidding() {
        return this.bidState == 1;
    }

    public final boolean isBidSucceeded() {
        return this.bidState == 2;
    }

    /**
     * A bid may start only when nothing is loading or loaded and unexpired, every header wait is
     * over, auto-load timing allows it, and no bid is running or succeeded and still fresh.
     */
    public boolean canHeaderBid() {
        boolean canBid = false;
        boolean isLoading = isLoading();
        boolean hasLoaded = isLoadedUnexpired();
        if (!isLoading && !hasLoaded) {
            boolean normalWaitOver = isHeaderNormalWaitOver();
            boolean noFillWaitOver = isHeaderNoFillWaitOver();
            boolean errorWaitOver = isHeaderOtherWaitOver();
            boolean autoLoadReady = isAutoLoadReady();
            boolean bidding = isBidding();
            boolean bidReady = isBidReady();
            LogUtil.d(tag, StringLookup.get("") +
                    normalWaitMs + StringLookup.get("") + normalWaitOver + StringLookup.get("") +
                    noFillWaitMs + StringLookup.get("") + noFillWaitOver + StringLookup.get("") +
                    errorWaitMs + StringLookup.get("") + errorWaitOver + StringLookup.get("") +
                    autoLoadReady + StringLookup.get("") + bidding + StringLookup.get("") + bidReady + StringLookup.get("") +
                    lineItem.getDescription());

            if (normalWaitOver && noFillWaitOver && errorWaitOver &&
                    autoLoadReady && !bidding && !bidReady) {
                canBid = true;
            }
        }

        return canBid;
    }

    /**
     * For header bidding, a running bid blocks loading and a fresh successful bid allows it at
     * once, skipping the waits and phase checks; otherwise all three waits must be over and
     * nothing may be loading or loaded and unexpired.
     */
    public boolean canLoad() {
        boolean canLoad = false;
        if (headerBidding) {
            if (isBidding()) {
                return false;
            }
            if (isBidReady()) {
                return true;
            }
        }
        boolean normalWaitOver = isNormalWaitOver();
        boolean noFillWaitOver = isNoFillWaitOver();
        boolean errorWaitOver = isOtherWaitOver();
        boolean isLoading = isLoading();
        boolean hasLoaded = isLoadedUnexpired();
        LogUtil.d(tag, StringLookup.get("") +
                normalWaitMs + StringLookup.get("") + normalWaitOver + StringLookup.get("") +
                noFillWaitMs + StringLookup.get("") + noFillWaitOver + StringLookup.get("") +
                errorWaitMs + StringLookup.get("") + errorWaitOver + StringLookup.get("") +
                isLoading + StringLookup.get("") + hasLoaded + StringLookup.get("") +
                lineItem.getDescription());
        if (normalWaitOver && noFillWaitOver && errorWaitOver &&
                !isLoading && !hasLoaded) {
            canLoad = true;
        }

        return canLoad;
    }

    /**
     * Also resets startTime, so load durations and error spent time afterwards are measured from
     * the bid start.
     */
    public void startBidding() {
        this.startTime = System.currentTimeMillis();
        this.bidState = 1;
        this.bidStartedAt = this.startTime;
    }

    public void onBidSuccess() {
        this.bidState = 2;
        this.bidSucceededAt = System.currentTimeMillis();
        this.lastBidAt = this.bidSucceededAt;
    }

    public void setConfigNormalWait(int waitMillis) {
        this.configNormalWait = waitMillis;
    }

    public void setConfigTimeout(int timeout) {
        this.configTimeout = timeout;
    }

    public void setConfigErrorWait(int waitMillis) {
        this.configErrorWait = waitMillis;
    }

    public void reset() {
        setPhase(0);
    }

    public boolean isBidReady() {
        boolean bidReady = false;
        boolean expired = isHeaderExpired();
        if (isBidSucceeded() && !expired) {
            bidReady = true;
        }

        return bidReady;
    }

    public boolean isForced() {
        return this.forced;
    }

    /**
     * Both are measured from the latest startBidding to the last recorded success or failure time.
     */
    public long getBidDuration() {
        return this.bidSucceededAt - bidStartedAt;
    }

    public long getBidFailDuration() {
        return this.bidFailedAt - bidStartedAt;
    }

    /**
     * An error while loading returns the phase to what it was before loading began. Code 3 selects
     * the no-fill wait, code 1 the other-error wait, and every other code the normal wait.
     */
    public void handleError(AdError adError) {

        lastErrorTime = System.currentTimeMillis();

        if (this.phase == 1) {
            restorePhase();
        }

        if (adError.getCode() == 3) {
            applyNoFillWait();
        } else if (adError.getCode() == 1) {
            applyOtherWait();
        } else {
            applyNormalWait();
        }
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public void markBidConsumed() {
        this.bidState = 3;
    }

    /**
     * bidState drops to 0 so the next canHeaderBid is limited only by the waits and auto-load
     * timing, and lastBidAt moves to the failure time.
     */
    public void recordBidFailure(AdError adError) {
        handleError(adError);
        bidState = 0;
        this.bidFailedAt = System.currentTimeMillis();
        this.lastBidAt = this.bidFailedAt;
    }

    public void recordStart(Object key) {
        if (key != null) {
            this.startTimes.put(key, System.currentTimeMillis());
        }
    }

    public void recordEnd(Object key) {
        if (key != null) {
            this.endTimes.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Returns 0 unless both times exist and the end is after a positive start, so an end left from
     * an earlier round before a newer start gives 0, e.g. start 5,000 and end 4,000; lookup
     * failures are printed and also give 0.
     */
    public long getElapsed(Object key) {
        Long start = null;
        Long end = null;
        try {
            if (key != null) {
                start = this.startTimes.get(key);
                end = this.endTimes.get(key);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        long result = 0;
        if (start != null && end != null) {
            if (start > 0 && end > start) {
                result = end - start;
            }
        }

        return result;
    }

    /**
     * Returns 0 when the key is null or no end was recorded for it.
     */
    public long getEndTimeOf(Object key) {
        long result = 0;
        if (key != null) {
            Long value = this.endTimes.get(key);
            if (value != null) {
                result = value;
            }
        }

        return result;
    }
}
