/*
 * Builds a JSON event from an AdEventInfo, an EventRecord or a caller-supplied JSONObject, and
 * dispatches it the same way in each case. Every path stamps the object with a fresh lowercase
 * random UUID and the current time. It then hands the object, in a fixed order, to the event
 * callbacks registered on SdkCore, then to SdkCore's reporter, and last to EventTracker.trackEvent
 * with the event id. All field keys come from StringLookup, and optional values are written only
 * when they are present, non-empty or positive.
 */
package ads.event;

import android.text.TextUtils;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.custom.EventCallback;
import com.welsalin.ads.core.api.tracker.custom.EventData;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventReporter {

    public static String logTag = StringLookup.get("");

    // Maps an AdError code to the error code reported with the event.
    public static int toErrorCode(AdError error, boolean isAd) {
        // Codes outside 1 to 6 give 0, and only code 3 depends on isAd: it gives 4 when isAd is
        // true and 5 when false. getCode is called with no null check, and both callers check for
        // a null error before calling.
        switch (error.getCode()) {
            case 1:
                return 9;
            case 2:
                return 3;
            case 3:
                return isAd ? 4 : 5;
            case 4:
                return 2;
            case 5:
                return 10;
            case 6:
                return 11;
            default:
                break;
        }
        return 0;
    }

    /**
     * Copies a secondary line item's network id (only when its network is non-null), ad unit id
     * and eCPM into obj. Both report methods pass their nested extra object here. A null item adds
     * nothing, and a failure partway through keeps whatever was already put.
     */
    public static void putLineItem(SecondaryLineItem lineItem, JSONObject obj) {
        if (lineItem == null) {
            return;
        }
        try {
            Network network = lineItem.getNetwork();
            if (network != null) {
                obj.put(StringLookup.get(""), network.getNetworkId());
            }
            obj.put(StringLookup.get(""), lineItem.getAdUnitId());
            obj.put(StringLookup.get(""), lineItem.geteCPM());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void reportAdRecord(final AdEventInfo eventInfo) {
        try {
            JSONObject obj = new JSONObject();
            AdUnitInfo adUnit = eventInfo.getAdUnit();
            int eventId = eventInfo.getEventId();

            // Each report gets its own random id, even when the same info is reported twice.
            obj.put(StringLookup.get(""), UUID.randomUUID().toString().toLowerCase());
            obj.put(StringLookup.get(""), System.currentTimeMillis());

            // The error type is written only when positive, so 0 or a negative value leaves the
            // field out.
            if (eventInfo.getErrorType() > 0) {
                obj.put(StringLookup.get(""), eventInfo.getErrorType());
            }
            obj.put(StringLookup.get(""), eventId);

            if (!TextUtils.isEmpty(eventInfo.getLineItemRequestId())) {
                obj.put(StringLookup.get(""), eventInfo.getLineItemRequestId());
            }
            if (adUnit != null) {
                // When tracking is enabled, the parent ad unit's id is reported instead of this
                // unit's own id.
                obj.put(StringLookup.get(""), adUnit.isTrackingEnabled() ? adUnit.getParentAdUnit().getId() : adUnit.getId());
                obj.put(StringLookup.get(""), adUnit.getAdType().getType());
                obj.put(StringLookup.get(""), adUnit.getRequestId());
                // Segment, ad source and ad source tag each prefer the parent's value when
                // tracking is enabled and the parent has a non-null segment or a non-empty value.
                // Otherwise they fall back to this unit's value, and if neither exists the field
                // is omitted.
                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && adUnit.getParentAdUnit().getSegment() != null) {
                    obj.put(StringLookup.get(""), adUnit.getParentAdUnit().getSegment().getId());
                } else if (adUnit.getSegment() != null) {
                    obj.put(StringLookup.get(""), adUnit.getSegment().getId());
                }

                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource())) {
                    obj.put(StringLookup.get(""), ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource());
                } else if (!TextUtils.isEmpty(adUnit.getAdSource())) {
                    obj.put(StringLookup.get(""), adUnit.getAdSource());
                }

                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag())) {
                    obj.put(StringLookup.get(""), ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag());
                } else if (!TextUtils.isEmpty(adUnit.getAdSourceTag())) {
                    obj.put(StringLookup.get(""), adUnit.getAdSourceTag());
                }

                // Extra data is written as returned. If it is null, org.json's put removes the key
                // instead of storing a value.
                obj.put(StringLookup.get(""), adUnit.getExtraData());
            }
            LineItem ad = eventInfo.getLineItem();
            if (ad != null) {
                obj.put(StringLookup.get(""), ad.getFallbackAdUnitId());
                obj.put(StringLookup.get(""), ad.getAdType().getType());
                obj.put(StringLookup.get(""), ad.getOwnerId());
                obj.put(StringLookup.get(""), ad.getNetwork().getNetworkId());
                obj.put(StringLookup.get(""), ad.getEcpm());
                // Header bidding is encoded as 1 or 0 rather than as a boolean.
                obj.put(StringLookup.get(""), ad.isHeaderBidding() ? 1 : 0);

                String networkVersion = ad.getNetworkSdkVersion();
                if (!TextUtils.isEmpty(networkVersion)) {
                    obj.put(StringLookup.get(""), networkVersion);
                }
                String adapterVersion = ad.getMediationVersion();
                if (!TextUtils.isEmpty(adapterVersion)) {
                    obj.put(StringLookup.get(""), adapterVersion);
                }
            }
            AdError error = eventInfo.getError();
            // Exactly one of three puts runs. A non-negative position wins; otherwise a present
            // error is mapped with isAd true; otherwise 1 is written. For example, position -1
            // with an error of code 3 writes 4.
            if (eventInfo.getPosition() >= 0) {
                obj.put(StringLookup.get(""), eventInfo.getPosition());
            } else if (error != null) {
                obj.put(StringLookup.get(""), toErrorCode(error, true));
            } else {
                obj.put(StringLookup.get(""), 1);
            }
            // A non-empty scene id takes precedence. Only without one is the error's inner message
            // wrapped in a small JSON object and written as its string form, and an empty inner
            // message writes nothing.
            String sceneId = eventInfo.getSceneId();
            if (!TextUtils.isEmpty(sceneId)) {
                obj.put(StringLookup.get(""), sceneId);
            } else if (error != null) {
                String innerError = error.getInnerMessage();
                if (!TextUtils.isEmpty(innerError)) {
                    JSONObject errorObj = new JSONObject();
                    errorObj.put(StringLookup.get(""), innerError);
                    obj.put(StringLookup.get(""), errorObj.toString());
                }
            }

            // Secondary values go into a nested object that is attached only if something was put
            // into it, so an event with none of them carries no empty extra field.
            JSONObject extra = new JSONObject();

            long duration = eventInfo.getDuration();
            // Duration and priority are stored as strings, and only when greater than 0.
            if (duration > 0) {
                extra.put(StringLookup.get(""), String.valueOf(duration));
            }
            int priority = eventInfo.getPriority();
            if (priority > 0) {
                extra.put(StringLookup.get(""), String.valueOf(priority));
            }

            if (ad != null) {
                extra.put(StringLookup.get(""), ad.getNetworkAdUnitId());
                extra.put(StringLookup.get(""), String.valueOf(ad.checkServerFlag() ? 1 : 0));
            }
            putLineItem(eventInfo.getSecondaryLineItem(), extra);

            if (extra.length() > 0) {
                obj.put(StringLookup.get(""), extra);
            }

            // Dispatch sits inside the try, so if building the object throws, no callback,
            // reporter or tracker sees the event. Callbacks run first and receive the same mutable
            // object that is later forwarded.
            notifyCallbacks(obj, eventId);

            logMessage(StringLookup.get("") + obj);
            forwardToListener(obj);

            EventTracker.trackEvent(eventId, obj);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void reportEventRecord(final EventRecord record) {
        try {
            JSONObject obj = new JSONObject();
            AdUnitInfo adUnit = null;
            // The ad unit comes from the line item's holder, so a record without a line item
            // reports no ad unit fields either.
            LineItem ad = record.getLineItem();
            if (ad != null) {
                adUnit = ad.getAdUnitHolder();
            }
            int eventId = record.getEventCode();

            obj.put(StringLookup.get(""), UUID.randomUUID().toString().toLowerCase());
            obj.put(StringLookup.get(""), System.currentTimeMillis());

            // The stage is written only when positive.
            if (record.getStage() > 0) {
                obj.put(StringLookup.get(""), record.getStage());
            }
            obj.put(StringLookup.get(""), eventId);

            if (adUnit != null) {
                // Uses the same parent-first selection as reportAdRecord, but this path writes no
                // ad unit request id and no extra data.
                obj.put(StringLookup.get(""), adUnit.isTrackingEnabled() ? adUnit.getParentAdUnit().getId() : adUnit.getId());
                obj.put(StringLookup.get(""), adUnit.getAdType().getType());

                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && adUnit.getParentAdUnit().getSegment() != null) {
                    obj.put(StringLookup.get(""), adUnit.getParentAdUnit().getSegment().getId());
                } else if (adUnit.getSegment() != null) {
                    obj.put(StringLookup.get(""), adUnit.getSegment().getId());
                }

                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource())) {
                    obj.put(StringLookup.get(""), ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSource());
                } else if (!TextUtils.isEmpty(adUnit.getAdSource())) {
                    obj.put(StringLookup.get(""), adUnit.getAdSource());
                }

                if (adUnit.isTrackingEnabled() && adUnit.getParentAdUnit() != null && !TextUtils.isEmpty(((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag())) {
                    obj.put(StringLookup.get(""), ((AdUnitInfo) adUnit.getParentAdUnit()).getAdSourceTag());
                } else if (!TextUtils.isEmpty(adUnit.getAdSourceTag())) {
                    obj.put(StringLookup.get(""), adUnit.getAdSourceTag());
                }
            }

            if (ad != null) {
                obj.put(StringLookup.get(""), ad.getFallbackAdUnitId());
                obj.put(StringLookup.get(""), ad.getAdType().getType());
                obj.put(StringLookup.get(""), ad.getNetwork().getNetworkId());
                obj.put(StringLookup.get(""), ad.getOwnerId());

                String networkVersion = ad.getNetworkSdkVersion();
                if (!TextUtils.isEmpty(networkVersion)) {
                    obj.put(StringLookup.get(""), networkVersion);
                }
                String adapterVersion = ad.getMediationVersion();
                if (!TextUtils.isEmpty(adapterVersion)) {
                    obj.put(StringLookup.get(""), adapterVersion);
                }

                obj.put(StringLookup.get(""), ad.getEcpm());
                obj.put(StringLookup.get(""), ad.isHeaderBidding() ? 1 : 0);
                obj.put(StringLookup.get(""), ad.getSlotName());
            }
            AdError error = record.getError();
            // The error object pairs the line-item code with the line-item message, or with the
            // short message when that is empty. It is stored as a JSON string, not as a nested
            // object.
            if (error != null) {
                String message = error.getLineItemMessage();
                if (TextUtils.isEmpty(message)) {
                    message = error.getShortMessage();
                }
                JSONObject errorObj = new JSONObject();
                errorObj.put(StringLookup.get(""), error.getLineItemCode());
                errorObj.put(StringLookup.get(""), message);

                obj.put(StringLookup.get(""), errorObj.toString());
            }
            // Written even when null, in which case org.json removes the key.
            obj.put(StringLookup.get(""), record.getNetworkSdkVersion());
            // Only event codes 3000 and 3001 carry the mediation version.
            if (eventId == 3000 || eventId == 3001) {
                obj.put(StringLookup.get(""), record.getMediationVersion());
            }
            // For event code 3010, the value comes from the primary line item when there is no
            // secondary item or the primary's network is GDT; otherwise it comes from the
            // secondary item.
            if (eventId == 3010) {
                if (record.getSecondaryLineItem() == null || record.getLineItem().getNetwork() == Network.GDT) {
                    obj.put(StringLookup.get(""), record.getLineItem().getRWVVID());
                } else {
                    obj.put(StringLookup.get(""), record.getSecondaryLineItem().getRwvvId());
                }
            }

            // Same three-way choice as the position field in reportAdRecord, but using the retry
            // index and isAd false, so an error of code 3 writes 5 here. The Builder default of -1
            // counts as unset.
            if (record.getRetryIndex() >= 0) {
                obj.put(StringLookup.get(""), record.getRetryIndex());
            } else if (error != null) {
                obj.put(StringLookup.get(""), toErrorCode(error, false));
            } else {
                obj.put(StringLookup.get(""), 1);
            }

            // getMessage never returns null, so this field is always written, possibly as an empty
            // string.
            obj.put(StringLookup.get(""), record.getMessage());

            JSONObject extra = new JSONObject();
            long duration = record.getDuration();

            if (duration > 0) {
                extra.put(StringLookup.get(""), String.valueOf(duration));
            }
            if (ad != null) {
                extra.put(StringLookup.get(""), ad.getNetworkAdUnitId());
            }
            // The failure code is stringified only when positive. With a retry count of 0 or more,
            // a second value joins the failure code, a looked-up separator and retryCount + 1; for
            // example, failure code 7 with retry count 2 gives 7, then the separator, then 3.
            int failureCode = record.getFailureCode();
            if (failureCode > 0) {
                extra.put(StringLookup.get(""), String.valueOf(failureCode));

                int tryCount = record.getRetryCount();
                if (tryCount >= 0) {
                    extra.put(StringLookup.get(""), failureCode + StringLookup.get("") + (tryCount + 1));
                }
            }
            putLineItem(record.getSecondaryLineItem(), extra);

            if (extra.length() > 0) {
                obj.put(StringLookup.get(""), extra);
            }

            notifyCallbacks(obj, eventId);

            logMessage(StringLookup.get("") + obj);
            forwardToListener(obj);

            EventTracker.trackEvent(eventId, obj);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the caller's object in place. It adds an id and a time, and sets a looked-up int
     * field to 1 when that field is missing, not a number, or equal to -1.
     */
    public static void reportJson(final JSONObject obj) {
        if (obj != null) {
            try {
                obj.put(StringLookup.get(""), UUID.randomUUID().toString().toLowerCase());
                obj.put(StringLookup.get(""), System.currentTimeMillis());

                if (obj.optInt(StringLookup.get(""), -1) == -1) {
                    obj.put(StringLookup.get(""), 1);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            // Dispatch sits outside the try, so it still runs if stamping failed. The event id
            // defaults to -1 when absent, and EventTracker receives that value.
            int eventId = obj.optInt(StringLookup.get(""), -1);

            notifyCallbacks(obj, eventId);

            logMessage(StringLookup.get("") + obj);
            forwardToListener(obj);

            EventTracker.trackEvent(eventId, obj);
        }
    }


    /**
     * Returns early when SdkCore has no callback set or the set is empty. All callbacks share one
     * EventData wrapping the same JSONObject, so a change made by one callback reaches later
     * callbacks and the reporter. A CopyOnWriteArraySet iterates over a snapshot, so callbacks may
     * register or unregister during dispatch. Each call is wrapped, so one failing callback does
     * not stop the rest.
     */
    public static void notifyCallbacks(JSONObject obj, int eventId) {
        CopyOnWriteArraySet<EventCallback> callbackSet = ((SdkCore) WelsaLinAds.getDefault()).getEventCallbacks();
        if (callbackSet == null || callbackSet.isEmpty()) {
            return;
        }
        EventData event = new EventData();
        event.setEvent(obj);
        event.setEventId(eventId);

        for (EventCallback callback : callbackSet) {
            try {
                callback.onEvent(event);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends only when SdkCore has a reporter set. An exception here is not caught in this method;
     * from reportJson it reaches the caller.
     */
    public static void forwardToListener(JSONObject obj) {
        SdkCore sdkCore = (SdkCore) WelsaLinAds.getDefault();
        app.cache.config.EventTracker listener = sdkCore.getReporter();
        if (listener != null) {
            listener.sendEvent(obj);
        }
    }

    public static void logMessage(String msg) {
        // Logging is a no-op.
    }
}
