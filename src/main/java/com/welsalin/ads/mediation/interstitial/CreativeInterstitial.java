/*
 * Serves an interstitial from a creative held in the line item's server extras: HTML when present,
 * otherwise VAST XML. For VAST, the constructor reuses a cached parse of the XML or parses it,
 * then starts downloading the media file at once. By the time loadAd() runs, that download may
 * have finished, failed or still be running. The boolean flags record this state, and the download
 * callback and loadAd() together decide when to report loaded or failed. For HTML, loadAd() builds
 * a view and stores it in a shared registry, and show() passes the registry key to an activity. In
 * both paths the shown event also sends the impression tracking URL.
 */
package com.welsalin.ads.mediation.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.StringDecoder;
import app.util.ClickTracker;
import app.ad.view.AdShownAwareView;
import app.ad.view.AdViewRegistry;
import app.ad.vast.RewardedAdListenerRegistry;
import app.ad.vast.VastAdCache;
import app.ad.vast.VastAdInfo;
import app.ad.vast.VastParser;
import app.web.AdLoader;

import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.custom.CustomInterstitial;
import com.welsalin.ads.core.internal.creative.interstitial.InterstitialActivity;
import com.welsalin.ads.core.internal.creative.vast.VastActivity;
import com.welsalin.ads.core.internal.creative.vast.model.VAST;
import com.welsalin.ads.core.internal.utils.videocache.VideoDownloader;
import com.welsalin.ads.mediation.helper.CreativeHelper;

public class CreativeInterstitial extends CustomInterstitial {

    private Context mContext;

    /**
     * True only when the HTML was empty and the VAST XML was not; it picks the branch taken in
     * loadAd(), show() and destroy().
     */
    private boolean mIsVast;

    /**
     * Set only when the media download reports success; it stays false on failure.
     */
    private boolean mVastVideoDownloaded;

    /**
     * True once a VastAdInfo came from the cache or from a valid parse; while false, loadAd()
     * fails immediately.
     */
    private boolean mIsVastValid;

    /**
     * True from the moment the download starts until its callback runs.
     */
    private boolean mIsVideoDownloading;

    // Set when loadAd() is called while the VAST video is still downloading
    private boolean mWaitVastDownload;

    /**
     * Created lazily on the first VAST show() and reused by later show() calls.
     */
    private RewardedVideoAdListener mListener;

    private ILineItem mLineItem;

    private String mHtml;

    private String mVastXml;

    /**
     * Creation time in milliseconds; it is appended to the HTML to form the registry key.
     */
    private long mTime;

    public CreativeInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mTime = System.currentTimeMillis();

        mContext = context;
        mLineItem = lineItem;
        mHtml = CreativeHelper.getInterstitialHtml(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);
        mHtml = CreativeHelper.replaceMacro(context, mHtml);
        LogUtil.d(TAG, StringDecoder.decode("") + mHtml);

        // HTML takes priority: when it is non-empty the constructor returns before reading any
        // VAST, so mIsVast stays false.
        if (!TextUtils.isEmpty(mHtml)) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            return;
        }
        mVastXml = CreativeHelper.getInterstitialVast(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);
        mVastXml = CreativeHelper.replaceMacro(context, mVastXml);
        LogUtil.d(TAG, StringDecoder.decode("") + mVastXml);

        if (!TextUtils.isEmpty(mVastXml)) {
            mIsVast = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            initWithVast();
        }
    }

    private void initWithVast() {
        // The cache is keyed by the full XML text after macro replacement, so an identical
        // creative reuses an earlier parse.
        VastAdInfo vastAdInfo = VastAdCache.getInstance().getAd(mVastXml);
        if (vastAdInfo == null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            VAST vast = VastParser.parse(mVastXml);
            if (vast != null && vast.isValid()) {
                vastAdInfo = VastAdInfo.fromVast(mContext, vast);
            }
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
        if (vastAdInfo != null) {
            LogUtil.d(TAG, StringDecoder.decode(""));
            mIsVastValid = true;
            // This store also runs on a cache hit, putting the same entry back under the same key.
            VastAdCache.getInstance().putAd(mVastXml, vastAdInfo);
            mIsVideoDownloading = true;
            LogUtil.d(TAG, StringDecoder.decode(""));
            // The download starts here in the constructor, ahead of loadAd(), so the video can be
            // ready by the time a load is requested.
            VideoDownloader.download(mContext, vastAdInfo.getMediaFile().getValue(), new VideoDownloader.VideoDownloaderListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    LogUtil.d(TAG, StringDecoder.decode("") + isSuccess);
                    mIsVideoDownloading = false;
                    if (isSuccess) {
                        mVastVideoDownloaded = true;
                        // The listener is notified only if loadAd() already asked to wait;
                        // otherwise the outcome stays in the flags for loadAd() to read later.
                        if (mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdLoaded();
                        }
                    } else {
                        if (mWaitVastDownload) {
                            mWaitVastDownload = false;
                            getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                    .appendError(StringDecoder.decode("")));
                        }
                    }
                }
            });
        } else {
            LogUtil.d(TAG, StringDecoder.decode(""));
        }
    }

    private void loadWithHtml() {
        LogUtil.d(TAG, StringDecoder.decode(""));
        // A new view is built on each HTML load; its listeners forward click, load, shown and
        // close events to this ad's listener, and the shown event also sends impression tracking.
        AdShownAwareView adView = new AdShownAwareView(mContext);
        adView.setAdClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdListener().onAdClicked();
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        });
        adView.setAdLoadListener(new AdLoader.AdLoadListener() {
            @Override
            public void onFinishLoad() {
                getAdListener().onAdLoaded();
            }

            @Override
            public void onFailLoad(int errorCode, String description) {
                getAdListener().onAdFailedToLoad(CreativeHelper.getAdError(errorCode, description));
            }
        });
        adView.setAdShownListener(new AdShownAwareView.AdShownListener() {
            @Override
            public void onShown() {
                getAdListener().onAdShown();
                trackImp(mLineItem);
                LogUtil.d(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onClose() {
                getAdListener().onAdClosed();
                LogUtil.d(TAG, StringDecoder.decode(""));
            }
        });
        // Registered under the same key that show() passes to InterstitialActivity
        AdViewRegistry.getInstance().putAd(mHtml + mTime, adView);
        // The view is registered before loading starts, so it can already be found by its key when
        // onFinishLoad reports the ad as loaded.
        adView.loadAdHtml(mHtml);
    }

    /**
     * Reads the impression URL from the server extras and applies macro replacement; nothing is
     * sent when the result is empty.
     */
    private void trackImp(ILineItem lineItem) {
        String impTrack = CreativeHelper.getInterstitialImpTrack(lineItem.getServerExtras());
        LogUtil.d(TAG, StringDecoder.decode("") + impTrack);
        impTrack = CreativeHelper.replaceMacro(mContext, impTrack);
        LogUtil.d(TAG, StringDecoder.decode("") + impTrack);
        if (!TextUtils.isEmpty(impTrack)) {
            ClickTracker.sendTracking(mContext, impTrack);
        }
    }

    @Override
    public void loadAd() {
        // Outcomes: HTML loads through a view, and empty HTML fails. An invalid VAST fails. A
        // running download defers the answer to the download callback. A finished download reports
        // loaded, and a failed download reports failed.
        if (!mIsVast) {
            if (!TextUtils.isEmpty(mHtml)) {
                loadWithHtml();
            } else {
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError(StringDecoder.decode("")));
            }
        } else {
            if (mIsVastValid) {
                if (mIsVideoDownloading) {
                    mWaitVastDownload = true;
                } else {
                    if (mVastVideoDownloaded) {
                        getAdListener().onAdLoaded();
                    } else {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                                .appendError(StringDecoder.decode("")));
                    }
                }
            } else {
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError(StringDecoder.decode("")));
            }
        }
    }

    @Override
    public void show() {
        if (mIsVast) {
            // The listener forwards only the shown, closed and clicked callbacks; the load, reward
            // and video callbacks are left empty.
            if (mListener == null) {
                mListener = new RewardedVideoAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdShown() {
                        getAdListener().onAdShown();
                        trackImp(mLineItem);
                    }

                    @Override
                    public void onAdFailedToLoad(AdError errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        getAdListener().onAdClosed();
                        // The listener removes itself once the ad closes; destroy() performs the
                        // same removal in case the ad never closes.
                        RewardedAdListenerRegistry.getInstance().removeListener(mVastXml);
                    }

                    @Override
                    public void onRewarded(RewardedVideoAd.RewardItem reward) {
                    }

                    @Override
                    public void onVideoCompleted() {
                    }

                    @Override
                    public void onAdClicked() {
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onRewardFailed(int errorCode) {
                    }

                    @Override
                    public void onRewardFailed() {
                    }
                };
            }
            // The listener is registered under the XML text, the same string that VastActivity
            // receives, so the activity's events can reach it.
            RewardedAdListenerRegistry.getInstance().addListener(mVastXml, mListener);
            VastActivity.launch(mContext, mVastXml);
        } else {
            // The key matches the one used in loadWithHtml(); for example, HTML "<div>" with mTime
            // 42 gives the key "<div>42".
            InterstitialActivity.launch(mContext, mHtml + mTime,
                CreativeHelper.getInterstitialOrientation(mLineItem.getServerExtras()));
        }
    }

    @Override
    public void destroy() {
        // Only the VAST path registers a listener, so only that path has something to remove.
        if (mIsVast) {
            RewardedAdListenerRegistry.getInstance().removeListener(mVastXml);
        }
    }
}
