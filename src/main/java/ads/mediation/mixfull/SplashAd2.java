/*
 * Splash ad unit that turns splash line items into CustomSplash adapters and shows the loaded ad
 * either in a caller-supplied container or, without one, through MixFullAdActivity. loadAd clears
 * loadOnly, so onAdLoaded shows the ad at once. loadOnly() sets it, so the caller shows the ad
 * later through showReadyAd or showUnitySplash. Skip and close events are forwarded to the legacy
 * or new-style listener, and a close also notifies the full-screen holder.
 */
package ads.mediation.mixfull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ads.adapter.base.AdWrapper;
import ads.adapter.base.SplashAdapter;
import ads.listener.BannerListener;
import ads.unit.loader.AdLoader;
import ads.unit.loader.MediatorListener;
import app.ad.manager.AdapterLoader;
import app.ads.lineitem.LineItem;
import ads.frequency.CapManager;
import app.StringDecoder;

import com.welsalin.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.welsalin.ads.core.api.ad.splash.UnitySplashActivity;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.SplashAdListener;
import com.welsalin.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.api.utils.ViewUtil;
import com.welsalin.ads.core.custom.CustomSplash;

public class SplashAd2 extends AbstractAdCore<SplashAdapter> implements BannerListener {
    /**
     * Target for the ad view. Null selects full-screen display and gives each adapter a throwaway
     * FrameLayout.
     */
    public ViewGroup container;
    /**
     * True after loadOnly(). onAdLoaded then skips the automatic show, and showUnitySplash shows
     * the loaded ad directly.
     */
    public boolean loadOnly;
    /**
     * Holder from the last full-screen show, kept so onAdClosed can reach its close listener;
     * stays null when the ad is shown in a container.
     */
    public MixFullAdActivity.MixFullAdHolder mixFullHolder;
    public String sceneId;

    public void setUnitySplashBottomView(String unitySplashBottomView) {
        mAdConfig.setUnitySplashBottomView(unitySplashBottomView);
    }

    public void setSplashBottomView(View bottomView) {
        mAdConfig.setSplashBottomView(bottomView);
    }

    /**
     * The legacy listener takes priority: the new-style listener is used only when mAdListener is
     * null, and a legacy listener that is not a SplashAdListener gets nothing. Exceptions and
     * errors thrown by callbacks are printed and swallowed.
     */
    @Override
    public void onAdSkipped(final String ownerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdListener != null) {
                        if (mAdListener instanceof SplashAdListener) {
                            SplashAdListener listener = (SplashAdListener) mAdListener;
                            listener.onAdSkipped();
                        }
                    } else if (mNewAdListener != null) {
                        LineItem lineItem = mAdUnit.findLineItem(ownerId);
                        BaseSplashAdListener listener = (BaseSplashAdListener) mNewAdListener;
                        listener.onAdSkipped(generateCallbackLineItem(lineItem));
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The impression cap is checked before pacing, so a line item over both limits reports
     * OVER_IMP_CAP. A null or non-CustomSplash wrapper becomes INVALID_REQUEST, and value is left
     * unset.
     */
    @Override
    @NonNull
    public AdLoader.LoadResult createAdapter(LineItem lineItem) {
        AdLoader.LoadResult result = new AdLoader.LoadResult<>();

        if (lineItem.getAdType() == AdType.Splash) {
            if (CapManager.getInstance().isLimitReached(lineItem)) {
                result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getPaceRule().toString());
            } else if (CapManager.getInstance().isInCooldown(lineItem)) {
                result.error = AdError.IN_IMP_PACE().appendError(lineItem.getPaceWindow().toString());
            } else {
                AdWrapper adWrapper = AdapterLoader.createAdapter(mContext, lineItem);

                if (adWrapper instanceof CustomSplash) {
                    result.value = adWrapper;
                    CustomSplash adapter = (CustomSplash) adWrapper;
                    if (container == null) {
                        adapter.setContainer(new FrameLayout(mContext.getApplicationContext()));
                    } else {
                        adapter.setContainer(container);
                    }
                    adapter.setNetworkConfigs(mNetworkConfigs);
                    adapter.setAdConfig(mAdConfig);
                    // Line items from the SNEBULAM network get an extra flag set on the adapter.
                    if(lineItem.getNetwork().getNetworkId() == Network.SNEBULAM.getNetworkId())
                        adapter.setIsWelsaLinM(true);
                } else {
                    result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getNetworkData() + StringDecoder.decode("") + StringDecoder.decode(adWrapper != null
                            ? "" : ""));
                }
            }
        } else {
            result.error = AdError.INVALID_REQUEST().appendError(StringDecoder.decode("") + lineItem.getAdType().getName() + StringDecoder.decode(""));
        }

        return result;
    }

    @Override
    public AdType getAdType() {
        return AdType.Splash;
    }

    public SplashAd2(Context context) {
        super(context);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * In load-only mode the already loaded ad is shown in place, and the sceneId and orientation
     * passed here are not used. Otherwise UnitySplashActivity is started with them and the current
     * config.
     */
    public void showUnitySplash(String sceneId, int orientation) {
        if (loadOnly) {
            showReadyAd();
        } else {
            UnitySplashActivity.start(mContext, mAdUnitId, sceneId, orientation, mAdConfig);
        }
    }

    public void setSplashTexts(String sloganText, String specialText) {
        mAdConfig.setSplashTitle(sloganText);
        mAdConfig.setSplashDesc(specialText);
    }

    /**
     * Uses the sceneId field and reports the show call in every case, including when no adapter is
     * ready.
     */
    public void showReadyAd() {
        SplashAdapter adapter = getReadyAdapter();
        if (adapter != null) {
            adapter.setSceneId(sceneId);
            if (container == null) {
                LogUtil.d(TAG, StringDecoder.decode(""));

                mixFullHolder = new MixFullAdActivity.MixFullAdHolder();
                mixFullHolder.adType = AdType.Splash;
                mixFullHolder.lineItem = adapter.getLineItem();
                mixFullHolder.enableBack = false;
                mixFullHolder.splashAdapter = adapter;
                MixFullAdActivity.showAd(mContext, mixFullHolder);
            } else {
                // The adapter's view is detached from its old parent, and the container is cleared
                // before the view is added. A view that is the container itself is left as is.
                View view = adapter.innerGetAdView();

                if (view != null) {
                    if (view != container) {
                        LogUtil.d(TAG, StringDecoder.decode(""));

                        ViewUtil.removeFromParent(view);
                        container.removeAllViews();
                        container.addView(view);
                    } else {
                        LogUtil.d(TAG, StringDecoder.decode(""));
                    }
                } else {
                    LogUtil.e(TAG, StringDecoder.decode(""));
                }
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }

        reportAdUnitCallShow(adapter, sceneId);
    }

    @Override
    public void loadAd() {
        loadOnly = false;
        super.loadAd();
    }

    /**
     * The holder's close listener runs before the base close handling.
     */
    @Override
    public void onAdClosed(String ownerId, boolean rewarded) {
        if (mixFullHolder != null) {
            if (mixFullHolder.splashCloseListener != null) {
                mixFullHolder.splashCloseListener.onClose();
            }
        }
        super.onAdClosed(ownerId, rewarded);
    }

    @Override
    public void onAdLoaded() {
        if(loadOnly) return;

        showReadyAd();
    }

    /**
     * Registers this object on the given mediator listener rather than keeping that listener.
     */
    @Override
    public void setMediatorListener(MediatorListener<SplashAdapter> listener) {
        listener.setListener(this);
    }

    /**
     * Loads without the automatic show; the caller then shows the ad with showReadyAd or
     * showUnitySplash.
     */
    public void loadOnly() {
        loadOnly = true;
        super.loadAd();
    }

    public void setSceneId(String sceneId) {
        LogUtil.d(TAG, StringDecoder.decode("") + sceneId);
        this.sceneId = sceneId;
    }

}
