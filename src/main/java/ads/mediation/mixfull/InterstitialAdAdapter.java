/*
 * Adapts interstitial ads to the shared mediation core. createAdapter builds one interstitial per
 * line item after the same type, cap and cooldown checks the feed adapter uses. show displays
 * whichever adapter the core reports as ready. Video start and completion events are relayed on
 * the UI thread to the inherited listener fields. The older listener type takes precedence, and
 * the newer type also receives the owning line item.
 */
package ads.mediation.mixfull;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.manager.AdapterLoader;
import app.ads.lineitem.LineItem;
import ads.adapter.base.AdWrapper;
import ads.adapter.base.InterstitialAdBase;
import ads.frequency.CapManager;
import ads.listener.InterstitialListener;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;

import app.StringDecoder;

import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.InterstitialAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;

public class InterstitialAdAdapter extends AbstractAdCore<InterstitialAdBase> implements InterstitialListener {

    public InterstitialAdAdapter(Context context) {
        super(context);
    }

    @Override
    public AdType getAdType() {
        return AdType.Interstitial;
    }

    @Override
    public void setMediatorListener(MediatorListener<InterstitialAdBase> mediatorListener) {
        // Registers this adapter as the mediator's main listener, so the video callbacks below
        // receive the adapters' events.
        mediatorListener.setListener(this);
    }

    @Override
    @NonNull
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        AdLoader.LoadResult result = new AdLoader.LoadResult<>();
        // Order of checks: ad type, then impression cap, then cooldown. Only a line item that
        // passes all three gets a network adapter built for it.
        if (lineItem.getAdType() == AdType.Interstitial) {
            if (CapManager.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP()
                        .appendError(lineItem.getPaceRule().toString());
            } else if (CapManager.getInstance().isInCooldown(lineItem)) {
                result.error = AdError.IN_IMP_PACE()
                        .appendError(lineItem.getPaceWindow().toString());
            } else {
                AdWrapper adWrapper = AdapterLoader.createAdapter(mContext, lineItem);
                // Only a CustomInterstitial is accepted. Any other wrapper, or null, produces an
                // invalid-request error and leaves result.value unset.
                if (adWrapper instanceof CustomInterstitial) {
                    result.value = adWrapper;
                    CustomInterstitial interstitial = (CustomInterstitial) adWrapper;
                    interstitial.setNetworkConfigs(mNetworkConfigs);
                    interstitial.setAdConfig(mAdConfig);
                    // Logs the network id before comparing it with the network constant that turns
                    // on the adapter's flag.
                    LogUtil.d(TAG, StringDecoder.decode("") + lineItem.getNetwork().getNetworkId());
                    if (lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId()) {
                        interstitial.setIsWelsaLinM(true);
                    }
                } else {
                    result.error = AdError.INVALID_REQUEST().appendError(
                            StringDecoder.decode("") +
                                    lineItem.getNetworkData() + StringDecoder.decode("") +
                                    StringDecoder.decode(adWrapper != null ? "" : ""));
                }
            }
        } else {
            result.error = AdError.INVALID_REQUEST().appendError(
                    StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }

        return result;
    }

    public void show(final Activity activity, String requestSceneId) {
        // May be null when no adapter has loaded. In that case nothing is shown, but the call-show
        // report below still runs.
        InterstitialAdBase adBase = getReadyAdapter();
        if (null != adBase) {
            LogUtil.d(TAG, StringDecoder.decode("") + requestSceneId);
            // The scene id is attached before innerShow, so the adapter already has it while
            // showing.
            adBase.setSceneId(requestSceneId);
            adBase.innerShow(activity);
        }

        // Reported on every call, with whatever adapter was found, including null.
        reportAdUnitCallShow(adBase, requestSceneId);
    }

    @Override
    public void onVideoStarted(String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The instanceof checks both pick the listener type and skip listeners that
                    // lack video callbacks. A listener of another type gets no video events.
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoStarted();
                    } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
                        // The owner id maps the event back to the line item whose adapter played
                        // the video.
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        ((BaseInterstitialAdListener) mNewAdListener)
                                .onVideoStarted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error ee) {
                    // Exceptions and Errors thrown by listener code are caught and printed so they
                    // stay inside the runnable.
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVideoCompleted(String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) mAdListener).onVideoCompleted();
                    } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        ((BaseInterstitialAdListener) mNewAdListener)
                                .onVideoCompleted(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error ee) {
                    ee.printStackTrace();
                }
            }
        });
    }
}
