/*
 * Records ad lifecycle events from one process-wide tracker. Callers report events at two levels:
 * line-item events (request, load, show, click, video, reward and so on) and ad-unit events, and
 * many line-item methods finish by calling the matching ad-unit method. Each event is sent in
 * order to the registered listeners, then, unless a gate stops it, to EventReporter as a built
 * record, and finally to LogUtil. Line items on the SNEBULAM network are dropped whole. Every
 * tracking method is synchronized on the single instance, so events are handled one at a time and
 * listener callbacks run while the lock is held.
 */
package com.welsalin.ads.core.api.tracker;

import app.StringLookup;
import ads.event.AdEventInfo;
import ads.event.EventRecord;
import ads.event.EventReporter;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.ad.feedlist.Feed;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WelsaLinAdsTracker {
    /**
     * The log tag is resolved once per instance and shared by every log line the tracker writes.
     */
    public final String logTag = StringLookup.get("");
    /**
     * The set comes from CopyOnWriteArraySet, so each loop below walks a snapshot. A listener that
     * registers or unregisters during a callback does not break the loop. Adding an equal listener
     * twice keeps one entry.
     */
    public Set<TrackerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * tracker to other threads.
     */
    public static volatile WelsaLinAdsTracker instance;

    /**
     * Creates the tracker lazily and returns it. The null check runs a second time inside the
     * class lock, so two threads that race past the first check still end up sharing one instance.
     */
    public static WelsaLinAdsTracker getInstance() {
        if (instance == null) {
            synchronized(WelsaLinAdsTracker.class) {
                if (instance == null) {
                    instance = new WelsaLinAdsTracker();
                }
            }
        }

        return instance;
    }

    /**
     * This deprecated overload accepts the full listener type. A null argument is ignored rather
     * than stored.
     */
    @Deprecated
    public synchronized void registerListener(TrackerListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * A SimpleTrackerListener goes into the same set as full listeners, so it has to be a
     * TrackerListener subtype. It gets every callback below. A null argument is ignored.
     */
    public synchronized void registerListener(SimpleTrackerListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removal uses the set's equality. Removing a listener that was never added, or passing null,
     * does nothing.
     */
    @Deprecated
    public synchronized void unRegisterListener(TrackerListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * This mirror of the simple overload removes from the same shared set.
     */
    public synchronized void unRegisterListener(SimpleTrackerListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Sends onAdLoaded to each listener, building a fresh TrackerInfo for each one. Only
     * trackAdLoaded calls it. Because the lock is re-entrant, that synchronized caller can enter
     * it while already holding the lock.
     */
    public synchronized void callbackListener(InnerTrackItem item) {
        LogUtil.d(this.logTag, StringLookup.get(""));
        if (!this.listeners.isEmpty()) {
            Iterator<TrackerListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                TrackerListener listener = iterator.next();
                listener.onAdLoaded(TrackerInfo.fromTrackItem(item));
            }
        }

    }

    /**
     * The line item must really be a LineItem, or the cast throws ClassCastException. Nothing at
     * all happens, not even the error log, when the network is SNEBULAM or when the ad-unit holder
     * has tracking enabled. In that tracking-enabled case, trackAdLoaded and trackAdLoadedOnly
     * emit the same stage 300 / code 3000 record instead.
     */
    public synchronized void trackAdRequest(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        LogUtil.d(this.logTag, StringLookup.get("") + lineItem.getNetwork().getNetworkId() + StringLookup.get("") + lineItem.getAdUnitHolder().isTrackingEnabled());
        if (lineItem.getNetwork().getNetworkId() != Network.SNEBULAM.getNetworkId() && !lineItem.getAdUnitHolder().isTrackingEnabled()) {
            // When event tracking is off for the line item, listeners and the reporter are both
            // skipped and only an error line is written.
            if (lineItem.isEventTrackEnabled()) {
                if (!this.listeners.isEmpty()) {
                    Iterator<TrackerListener> iterator = this.listeners.iterator();

                    while(iterator.hasNext()) {
                        TrackerListener listener = iterator.next();
                        listener.onAdRequest(TrackerInfo.fromTrackItem(item));
                    }
                }

                // The priority comes from the ad-unit holder, not from the line item's sort index,
                // which the later load, show and click records use.
                EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setStage(300).setEventCode(3000).setRequestId(item.mLineItemRequestId).setAdUnitRequestId(item.mAdUnitRequestId).setPriority(lineItem.getAdUnitHolder().getPriority()).build());
                this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
            } else {
                this.logLineItemError(lineItem, StringLookup.get(""));
            }

        }
    }

    /**
     * Listeners always hear about the request first. The record with error type 200 and event 2000
     * is reported only when the ad unit's tracking flag is false.
     */
    public synchronized void trackAdUnitRequest(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitRequest(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        // The early return skips the report and the log, but the listeners above have already been
        // notified.
        if (adUnit.isTrackingEnabled()) {
            return;
        }

        EventReporter.reportAdRecord(AdEventInfo.newBuilder().setAdUnit(adUnit).setErrorType(200).setEventId(2000).setPriority(adUnit.getPriority()).build());
        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * The gate here differs from the other ad-unit methods. It tests the line item's network
     * rather than the ad unit's tracking flag, so listeners fire even for SNEBULAM and only the
     * report is skipped.
     */
    public synchronized void trackAdUnitLoaded(InnerTrackAdUnitItem item) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitLoaded(AdUnitInfo.fromTrackItem(item));
            }
        }

        if (item.mLineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        // The record uses error type 210 with event 2001 and a fixed position of 1. The duration
        // is the load time carried on the item.
        AdEventInfo.Builder builder = AdEventInfo.newBuilder().setAdUnit(item.mAdUnit).setErrorType(210).setEventId(2001).setPosition(1).setDuration(item.mLoadSpentTime);
        LineItem lineItem = item.mLineItem;
        EventReporter.reportAdRecord(builder.setPriority(lineItem != null ? lineItem.getSortIndex() : 0).setLineItem(item.mLineItem).setSecondaryLineItem(item.mSecondaryLineItem).build());
        this.logAdUnitInfo(StringLookup.get(""), item.mAdUnit);
    }

    /**
     * The error must be non-null because its failed-time value is read below. Listeners receive
     * only the ad-unit info and never see the error itself.
     */
    public synchronized void trackAdUnitFailedToLoad(app.ads.lineitem.AdUnitInfo adUnit, AdError error) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitFailedToLoad(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        // This failure record shares event id 2001 with the loaded record in trackAdUnitLoaded.
        // The two are told apart by error type 230 instead of 210.
        EventReporter.reportAdRecord(AdEventInfo.newBuilder().setAdUnit(adUnit).setErrorType(230).setEventId(2001).setError(error).setDuration(error.getAdUnitFailedSpentTime()).build());

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * This method passes through the same two gates as trackAdRequest, and item.mAdError must be
     * set. Its record carries the error and the line item's failed time, but no ad-unit request id
     * and no priority.
     */
    public synchronized void trackAdFailedToLoad(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        LogUtil.d(this.logTag, StringLookup.get("") + lineItem.getNetwork().getNetworkId() + StringLookup.get("") + lineItem.getAdUnitHolder().isTrackingEnabled());
        if (lineItem.getNetwork().getNetworkId() != Network.SNEBULAM.getNetworkId() && !lineItem.getAdUnitHolder().isTrackingEnabled()) {
            if (lineItem.isEventTrackEnabled()) {
                if (!this.listeners.isEmpty()) {
                    Iterator<TrackerListener> iterator = this.listeners.iterator();

                    while(iterator.hasNext()) {
                        TrackerListener listener = iterator.next();
                        listener.onAdFailedToLoad(TrackerInfo.fromTrackItem(item));
                    }
                }

                // The stage depends on the error code. If the code equals
                // AdError.ERROR_CODE_NO_FILL the record gets stage 320, and any other code gets
                // 330.
                EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setStage(item.mAdError.getCode() == AdError.ERROR_CODE_NO_FILL ? 320 : 330).setEventCode(3001).setRequestId(item.mLineItemRequestId).setError(item.mAdError).setDuration(item.mAdError.getLineItemFailedSpentTime()).build());
                this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
            } else {
                this.logLineItemError(lineItem, StringLookup.get(""));
            }

        }
    }

    /**
     * The line item is attached to the content info before the SNEBULAM check, so it is set even
     * when tracking then stops. A load emits at most two records: the deferred request record and
     * the stage 310 load record.
     */
    public synchronized void trackAdLoaded(InnerTrackItem item) {
        item.mAdContentInfo.setLineItem(item.mLineItem);
        LineItem lineItem = (LineItem)item.mLineItem;
        LogUtil.d(this.logTag, StringLookup.get("") + lineItem.getNetwork().getNetworkId() + StringLookup.get("") + lineItem.getAdUnitHolder().isTrackingEnabled());
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            this.callbackListener(item);
            // trackAdRequest stays silent when holder tracking is enabled. In that case the
            // request record (stage 300, code 3000) is emitted here, just before the load record,
            // so every load still has a matching request.
            if (lineItem.getAdUnitHolder().isTrackingEnabled()) {
                EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setStage(300).setEventCode(3000).setRequestId(item.mLineItemRequestId).setAdUnitRequestId(item.mAdUnitRequestId).setPriority(lineItem.getAdUnitHolder().getPriority()).build());
            }

            // The load record carries the secondary line item, the item's duration, a retry index
            // of 1 and the line item's sort index as its priority.
            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(310).setEventCode(3001).setRequestId(item.mLineItemRequestId).setAdUnitRequestId(item.mAdUnitRequestId).setDuration(item.mDuration).setRetryIndex(1).setPriority(lineItem.getSortIndex()).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

    }

    /**
     * This method does the same reporting as trackAdLoaded, including the deferred request record,
     * but never calls listeners.
     */
    public synchronized void trackAdLoadedOnly(InnerTrackItem item) {
        LogUtil.d(this.logTag, StringLookup.get(""));
        item.mAdContentInfo.setLineItem(item.mLineItem);
        LineItem lineItem = (LineItem)item.mLineItem;
        LogUtil.d(this.logTag, StringLookup.get("") + lineItem.getNetwork().getNetworkId() + StringLookup.get("") + lineItem.getAdUnitHolder().isTrackingEnabled());
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (lineItem.getAdUnitHolder().isTrackingEnabled()) {
                EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setStage(300).setEventCode(3000).setRequestId(item.mLineItemRequestId).setAdUnitRequestId(item.mAdUnitRequestId).setPriority(lineItem.getAdUnitHolder().getPriority()).build());
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(310).setEventCode(3001).setRequestId(item.mLineItemRequestId).setAdUnitRequestId(item.mAdUnitRequestId).setDuration(item.mDuration).setRetryIndex(1).setPriority(lineItem.getSortIndex()).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

    }

    /**
     * After the SNEBULAM check, trackAdUnitShown always runs, whether or not event tracking is
     * enabled for the line item.
     */
    public synchronized void trackAdShown(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onAdShown(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(350).setEventCode(3005).setRequestId(item.mLineItemRequestId).setDuration(item.mDuration).setPriority(lineItem.getSortIndex()).setFeedIndex(item.mFeedIndex).setSceneId(item.mSceneId).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        // The ad unit is taken from the line item's holder, so the line-item record always comes
        // before the ad-unit callbacks.
        this.trackAdUnitShown(lineItem.getAdUnitHolder());
    }

    /**
     * This method only notifies listeners and logs. It sends no record to EventReporter.
     */
    public final synchronized void trackAdUnitShown(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitShown(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * Reports stage 340 / code 3004 and then logs the content info, which has just been linked to
     * the line item. The same content info is then passed down to the ad-unit level.
     */
    public synchronized void trackAdCallShow(InnerTrackItem item) {
        item.mAdContentInfo.setLineItem(item.mLineItem);
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onAdCallShow(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(340).setEventCode(3004).setRequestId(item.mLineItemRequestId).setPriority(lineItem.getSortIndex()).setFeedIndex(item.mFeedIndex).setSceneId(item.mSceneId).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
            this.logContentInfo(StringLookup.get(""), item.mAdContentInfo);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        // The content info goes down with the ad unit so that ad-unit listeners get AdUnitInfo
        // built from both.
        this.trackAdUnitCallShow(lineItem.getAdUnitHolder(), item.mAdContentInfo);
    }

    /**
     * Listeners are called before the tracking-flag check. Only the two log lines depend on that
     * flag, and no record is reported.
     */
    public final synchronized void trackAdUnitCallShow(app.ads.lineitem.AdUnitInfo adUnit, AdContentInfo contentInfo) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitCallShow(AdUnitInfo.fromAdUnitAndContent(adUnit, contentInfo));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
        this.logAdContentInfo(StringLookup.get(""), contentInfo);
    }

    /**
     * This method follows the same order as trackAdCallShow, with stage 360 / code 3006, and its
     * record also includes the item's duration.
     */
    public synchronized void trackAdClicked(InnerTrackItem item) {
        item.mAdContentInfo.setLineItem(item.mLineItem);
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onAdClicked(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(360).setEventCode(3006).setRequestId(item.mLineItemRequestId).setPriority(lineItem.getSortIndex()).setFeedIndex(item.mFeedIndex).setSceneId(item.mSceneId).setDuration(item.mDuration).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
            this.logContentInfo(StringLookup.get(""), item.mAdContentInfo);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitClicked(lineItem.getAdUnitHolder(), item.mAdContentInfo);
    }

    /**
     * Listeners receive the ad unit together with the click's content info. Logging is skipped
     * when the ad unit's tracking flag is set.
     */
    public final synchronized void trackAdUnitClicked(app.ads.lineitem.AdUnitInfo adUnit, AdContentInfo contentInfo) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitClicked(AdUnitInfo.fromAdUnitAndContent(adUnit, contentInfo));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
        this.logAdContentInfo(StringLookup.get(""), contentInfo);
    }

    /**
     * Each listener call is wrapped so that an Exception or Error from one listener is printed and
     * the rest still run. In the methods without this wrapping, a throwing listener ends the whole
     * call.
     */
    public final synchronized void trackAdUnitSkipped(app.ads.lineitem.AdUnitInfo adUnit, long duration) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();

                try {
                    listener.onAdUnitSkipped(AdUnitInfo.fromAdUnit(adUnit));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * This is the only line-item method that also catches listener failures. Its record is stage
     * 370 / code 3007 and carries the scene id and duration, but no priority.
     */
    public synchronized void trackAdSkipped(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();

                    try {
                        listener.onAdSkipped(TrackerInfo.fromTrackItem(item));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setStage(370).setEventCode(3007).setRequestId(item.mLineItemRequestId).setSceneId(item.mSceneId).setDuration(item.mDuration).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitSkipped(lineItem.getAdUnitHolder(), item.mDuration);
    }

    /**
     * Closing reports no record. It notifies listeners and logs only, and it does not call
     * trackAdUnitClosed, so callers must report the ad-unit close separately.
     */
    public synchronized void trackAdClosed(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onAdClosed(TrackerInfo.fromTrackItem(item));
                }
            }

            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

    }

    /**
     * This method is reached only by direct calls. Listeners are always notified, and logging
     * depends on the ad unit's tracking flag.
     */
    public synchronized void trackAdUnitClosed(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitClosed(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * The video records set an event code but no stage. Here the code is 3008, with the scene id.
     */
    public synchronized void trackVideoStarted(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onVideoStarted(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setEventCode(3008).setRequestId(item.mLineItemRequestId).setSceneId(item.mSceneId).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitVideoStarted(lineItem.getAdUnitHolder());
    }

    /**
     * The ad-unit video start is notified to listeners and logged, and it is never reported.
     */
    public final synchronized void trackAdUnitVideoStarted(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitVideoStarted(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * This method has the same flow as trackVideoStarted, with event code 3009.
     */
    public synchronized void trackVideoCompleted(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onVideoCompleted(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setEventCode(3009).setRequestId(item.mLineItemRequestId).setSceneId(item.mSceneId).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitVideoCompleted(lineItem.getAdUnitHolder());
    }

    /**
     * Listeners are told about video completion for the ad unit. Only the log depends on its
     * tracking flag.
     */
    public final synchronized void trackAdUnitVideoCompleted(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitVideoCompleted(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * A granted reward is reported as event 3010 with a retry index of 1.
     */
    public synchronized void trackRewarded(InnerTrackItem item) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onRewarded(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setEventCode(3010).setRequestId(item.mLineItemRequestId).setSceneId(item.mSceneId).setRetryIndex(1).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitRewarded(lineItem.getAdUnitHolder());
    }

    /**
     * The ad-unit reward callback runs after the line-item record has been built.
     */
    public final synchronized void trackAdUnitRewarded(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitRewarded(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * Reward failure reuses event code 3010 and puts the given result into the retry-index field.
     * For example, a result of 0 gives a record that differs from a granted reward only by retry
     * index 0 instead of 1.
     */
    public synchronized void trackRewardFailed(InnerTrackItem item, int result) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            if (!this.listeners.isEmpty()) {
                Iterator<TrackerListener> iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    TrackerListener listener = iterator.next();
                    listener.onRewardFailed(TrackerInfo.fromTrackItem(item));
                }
            }

            EventReporter.reportEventRecord(EventRecord.newBuilder().setLineItem(lineItem).setSecondaryLineItem(item.mSecondaryLineItem).setEventCode(3010).setRequestId(item.mLineItemRequestId).setSceneId(item.mSceneId).setRetryIndex(result).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

        this.trackAdUnitRewardFailed(lineItem.getAdUnitHolder());
    }

    /**
     * Listeners are told that the reward failed for the ad unit, and the log is skipped when its
     * tracking flag is set.
     */
    public final synchronized void trackAdUnitRewardFailed(app.ads.lineitem.AdUnitInfo adUnit) {
        Iterator<TrackerListener> iterator;
        TrackerListener listener;
        if (!this.listeners.isEmpty()) {
            iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                listener = iterator.next();
                listener.onAdUnitRewardFailed(AdUnitInfo.fromAdUnit(adUnit));
            }
        }

        if (adUnit.isTrackingEnabled()) {
            return;
        }

        this.logAdUnitInfo(StringLookup.get(""), adUnit);
    }

    /**
     * This method calls no listeners. It only reports the show error, under the usual SNEBULAM and
     * event-tracking gates. The feed must be non-null because its error message is read.
     */
    public synchronized void trackGroMoreAdShownError(InnerTrackItem item, Feed feed) {
        LineItem lineItem = (LineItem)item.mLineItem;
        if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
            return;
        }

        if (lineItem.isEventTrackEnabled()) {
            // The record's error is the internal error with the feed's message appended. The
            // secondary line item is explicitly null, and the event code is 4001 with no stage.
            EventReporter.reportEventRecord(EventRecord.newBuilder().setError(AdError.INTERNAL_ERROR().appendError(feed.getMRErrorMsg())).setLineItem(lineItem).setSecondaryLineItem((SecondaryLineItem) null).setEventCode(4001).setRequestId(item.mLineItemRequestId).setDuration(item.mDuration).setPriority(lineItem.getSortIndex()).setFeedIndex(item.mFeedIndex).setSceneId(item.mSceneId).build());
            this.logLineItemInfo(StringLookup.get(""), item.mLineItem);
        } else {
            this.logLineItemError(lineItem, StringLookup.get(""));
        }

    }

    /**
     * The cast means every ILineItem passed in must be a LineItem. The log line joins the event
     * label, the network and the extras JSON.
     */
    public final void logLineItemInfo(String event, ILineItem item) {
        LineItem lineItem = (LineItem)item;
        LogUtil.d(this.logTag, StringLookup.get("") + event + StringLookup.get("") + lineItem.getNetwork() + StringLookup.get("") + lineItem.getExtrasJson());
    }

    /**
     * Logs the event label with the ad unit's type name, id and name.
     */
    public final void logAdUnitInfo(String event, app.ads.lineitem.AdUnitInfo adUnit) {
        LogUtil.d(this.logTag, StringLookup.get("") + event + StringLookup.get("") + adUnit.getAdTypeName() + StringLookup.get("") + adUnit.getId() + StringLookup.get("") + adUnit.getName());
    }

    /**
     * This is the only helper that logs at error level. The tracking methods use it when event
     * tracking is disabled for a line item.
     */
    public final void logLineItemError(LineItem lineItem, String event) {
        LogUtil.e(this.logTag, StringLookup.get("") + event + StringLookup.get("") + lineItem.getName() + StringLookup.get("") + lineItem.getNetwork().getNetworkName() + StringLookup.get(""));
    }

    /**
     * Both content-info helpers log the object's string form after the event label.
     */
    public final void logContentInfo(String event, AdContentInfo contentInfo) {
        LogUtil.d(this.logTag, StringLookup.get("") + event + StringLookup.get("") + contentInfo);
    }

    public final void logAdContentInfo(String event, AdContentInfo contentInfo) {
        LogUtil.d(this.logTag, StringLookup.get("") + event + StringLookup.get("") + contentInfo);
    }
}
