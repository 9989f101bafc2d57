/*
 * Bridges a Cocos2d-x JavaScript game to native Android services: the privacy agreement, a runtime
 * permission, platform SDK startup, rewarded and interstitial ads, anti-addiction real-name
 * checks, analytics and embedded event reporting. Startup calls init(activity) to store the
 * activity, then initPermission, which goes through the agreement dialog and the permission
 * request and ends in initModooPlay. initModooPlay initializes the SDK, creates and loads both
 * ads, tells the script InitComplete and sets the init flag. Script-facing static methods such as
 * ShowRewardAD and ShowInsertAD record a scene ID that the ad listeners read to show an ad once it
 * loads. Results go back as ADNativeBridage calls evaluated on the GL thread, while views and
 * dialogs are built on the UI thread; the activity, ad objects and pending scene ID are static
 * fields shared by every call.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import vendor.analytics.api.AnalyticsHelper;
import vendor.compliance.ui.agreement.AgreementDialogHelper;
import vendor.compliance.ui.agreement.PolicyDialogListener;
import vendor.compliance.ui.agreement.permission.PermissionManager;
import vendor.compliance.ui.agreement.permission.PermissionResultCallback;

import com.fodlab.probe.ProbeManager;
import com.satori.sdk.io.event.oaid.Util;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.ad.InterstitialAd;
import com.welsalin.ads.core.api.ad.RewardedVideoAd;
import com.welsalin.ads.core.api.ad.SplashAd;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.sdk.api.InitConfig;
import com.fenvitro.unified.sdk.api.PermissionUtil;
import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.h.UdeskHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

import we.studio.embed.EmbedSDK;

/**
 * Script-called methods are static and read static state, while init and initPermission are
 * instance methods, so init must store the activity before any other method dereferences
 * m_pkActivity.
 */
public class FenviTroSDK {
    public static AppActivity m_pkActivity = null;
    /**
     * Becomes true only at the end of initModooPlay, so it stays false during the agreement and
     * permission steps.
     */
    private static Boolean m_bInit = false;
    private static FrameLayout splashFl = null;
    private static Handler mExitHandler;

    /**
     * Channel value passed to InitConfig in initModooPlay.
     */
    public static final String Channle = "787";

    private static final String TAG = "FenviTroSDK";
    /**
     * Checked with PermissionUtil; when already granted, the prompt is skipped and startup goes
     * straight to initModooPlay.
     */
    private static final String[] PERMISSIONS = new String[] { Manifest.permission.READ_PHONE_STATE };
    /**
     * Read in initAD when the ad objects are created, so later changes do not reach ads that are
     * already built.
     */
    private String mInterstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String mRewardedVideoAdUnitId = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    /**
     * Created in initAD; the static Show methods and listeners dereference these, so they must
     * only run after initModooPlay.
     */
    public static RewardedVideoAd mRewardedVideoAd;
    public static InterstitialAd mInterstitialAd;
    public static SplashAd mSplashAd;
    /**
     * Pending scene for an ad show request, shared by the rewarded and interstitial flows; an
     * empty string means no show is pending, and listeners clear it after a show or a load
     * failure.
     */
    private static String sceneID = "";
    private static String sceneIndex;


    /**
     * Must be called first, because every other method reads m_pkActivity and nothing else in this
     * class assigns it.
     */
    public void init(AppActivity activity) {
        m_pkActivity = activity;
    }

    public static boolean isInited() {
        return m_bInit;
    }

    /**
     * Decides whether to prompt for the permission, keeping a two-day pause after a refusal
     * recorded by initPermission's callback. Every branch leads to initModooPlay, either directly
     * or through that callback after requestAll.
     */
    private void requestPermissions() {
        boolean granted = PermissionUtil.checkSelfPermissions(m_pkActivity, PERMISSIONS);
        if (!granted) {
            Log.d(TAG, "requestPermissions");
            //判断上次是否拒绝 两天内不进行二次请求
            Cocos2dxLocalStorage.init("jsb.sqlite", "data");
            String key = "rejectPermissionsTime";
            String value = Cocos2dxLocalStorage.getItem(key);
            // 历史未拒绝 或者已过期
            if (value == null ){
                PermissionManager.requestAll();
                return;
            }
            // The stored value is a millisecond timestamp written as decimal text; a non-numeric
            // value would make Long.valueOf throw.
            Long startTime = Long.valueOf(value).longValue();
            Date date = new Date();
            Long endTime = date.getTime();
            // 2*24*60*60*1000 is 172,800,000 ms, two days; a refusal stored 50 hours ago
            // (180,000,000 ms) prompts again, while one from 47 hours ago (169,200,000 ms) skips
            // the prompt and initializes without the permission.
            if ((endTime - startTime ) >(2*24*60*60*1000)){
                PermissionManager.requestAll();
            }else {
                initModooPlay();
            }

        } else {
            Log.d(TAG, "has Permissions");
            initModooPlay();
        }

    }

    /**
     * Registers the permission result handler first, so requestAll in requestPermissions always
     * has a callback. It then goes straight to the permission check when the agreement was
     * accepted earlier, or shows the policy dialog otherwise.
     */
    public void initPermission() {
        PermissionResultCallback callback = new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted, List<String> deniedPermission) {
                // A refusal stores the current time so requestPermissions can hold back a new
                // prompt for two days; initialization proceeds whether or not the permission was
                // granted.
                if (!granted){
                    Date date = new Date();
                    Long timeStamp = date.getTime();
                    Cocos2dxLocalStorage.init("jsb.sqlite", "data");
                    String key = "rejectPermissionsTime";
                    String value = ""+timeStamp;
                    Cocos2dxLocalStorage.setItem(key,value);
                }
                 initModooPlay();
            }
        };
        PermissionManager.setCallback(m_pkActivity, callback);
        if (AgreementDialogHelper.isAgreed(m_pkActivity)) {
            requestPermissions();
        } else {
            showDefaultPolicyDialog();
        }
    }

    /**
     * The dialog is built on the UI thread, and both of its outcomes go through
     * dealDialogAgreeResult.
     */
    private void showDefaultPolicyDialog() {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgreementDialogHelper.AgreementDialogBuilder(m_pkActivity).setPolicyListener(new PolicyDialogListener() {
                    @Override
                    public void onAgree() {
                        dealDialogAgreeResult(true);
                    }

                    @Override
                    public void onDisagree() {
                        dealDialogAgreeResult(false);
                    }
                }).build().show();
            }
        });

    }

    /**
     * Agreeing continues to the permission step; disagreeing shows a toast and ends the process
     * with System.exit, so the app does not run without acceptance.
     */
    private void dealDialogAgreeResult(boolean agreed) {
        if (agreed) {
            requestPermissions();
        } else {
            Toast.makeText(m_pkActivity, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
            System.exit(0);
        }
    }
    /**
     * Final startup step, reached from every permission branch. FenviTro.init runs before the ads
     * are created, and m_bInit is set last; InitComplete is only queued to the GL thread, so the
     * script may receive it after m_bInit is already true.
     */
    private void initModooPlay() {
        Log.w(TAG,"initModooPlay");
        InitConfig initConfig = InitConfig.newBuilder()
            // debug 模式开启，产品环境请关闭
            .setDebugMode(false)
            .setChannel(Channle)
            .build();
        FenviTro.init(m_pkActivity, initConfig);
        initAD();
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG,"ADNativeBridage.InitComplete()");
                // evalString must run on the Cocos2d-x GL thread, which is why the call is posted
                // rather than made directly.
                Cocos2dxJavascriptJavaBridge.evalString("ADNativeBridage.InitComplete()");
            }
        });
        initProbe();
        m_bInit = true;
    }

    public void initProbe() {
        ProbeManager.getInstance().init(m_pkActivity);
    }

    /**
     * Creates both ads and starts loading them at once. The interstitial first gets a listener
     * that overrides only onAdFailedToLoad, forwarding a non-zero blocked code; ShowInsertAD later
     * replaces it with the full listener from initInterstitialAd.
     */
    public void initAD() {
        mRewardedVideoAd = new RewardedVideoAd(m_pkActivity);
        mRewardedVideoAd.setAdUnitId(mRewardedVideoAdUnitId);
        mRewardedVideoAd.loadAd();

        mInterstitialAd = new InterstitialAd(m_pkActivity);
        mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        mInterstitialAd.loadAd();
        mInterstitialAd.setADListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(AdError error) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + error);
                // Detaching the listener means later events for this ad are not reported until
                // ShowInsertAD installs a new one.
                mInterstitialAd.setADListener(null);
                int blockedCode = error.getBlockedCode();
                // Zero means no block; any other code is passed to the script through
                // SignnBlockUser.
                if(blockedCode != 0){
                    SignnBlockUser(blockedCode);
                }
                
            }
        });
        initRewardedVideoAd();
    }

    /**
     * Installs the rewarded listener, which forwards every event to the script through
     * ShowRewardADCallBack and drives auto-show: a load that completes while sceneID is non-empty
     * shows the ad at once, so a ShowRewardAD request made before the ad was ready is met when it
     * loads.
     */
    public static void initRewardedVideoAd(){

        mRewardedVideoAd.setADListener(new RewardedVideoAdListener(){

            @Override
            public void onAdLoaded(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdLoaded: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"Loaded");
                if(mRewardedVideoAd.isReady() && sceneID != ""){
                    mRewardedVideoAd.show(m_pkActivity,sceneID);
                }
            }

            @Override
            public void onAdShown(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdShown: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"Shown");
                // Clearing the scene here stops the reload that follows a close from showing
                // another ad without a new request.
                sceneID = "";
            }

            @Override
            public void onVideoStarted(ILineItem adInfo) {
                LogUtil.d(TAG, "onVideoStarted: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"VideoStarted");
            }

            @Override
            public void onVideoCompleted(ILineItem adInfo) {
                LogUtil.d(TAG, "onVideoCompleted: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"VideoCompleted");
               
            }

            @Override
            public void onRewarded(ILineItem adInfo, RewardedVideoAd.RewardItem reward) {
                LogUtil.d(TAG, "onRewarded: " + adInfo.getName() + ", rewardItem: " + reward);
                // Only this event passes the reward item, and only the Rewarded status makes
                // ShowRewardADCallBack include extra data.
                ShowRewardADCallBack(adInfo,reward,"Rewarded");
                SecondaryLineItem secondaryLineItem = adInfo.getSecondaryLineItem();
                if(secondaryLineItem != null){
                Network secondaryNetwork = secondaryLineItem.getNetwork();
                    if(secondaryNetwork == Network.SIGMOB){

                    }

                }
            }

            @Override
            public void onRewardFailed(ILineItem adInfo) {
                LogUtil.e(TAG, "onRewardFailed: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"RewardFailed");
                SecondaryLineItem secondaryLineItem = adInfo.getSecondaryLineItem();
                if(secondaryLineItem != null){
                Network secondaryNetwork = secondaryLineItem.getNetwork();
                    if(secondaryNetwork == Network.SIGMOB){

                    }

                }

            }

            @Override
            public void onAdClosed(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdClosed: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"Closed");
                SecondaryLineItem secondaryLineItem = adInfo.getSecondaryLineItem();
                if(secondaryLineItem != null){
                    Network secondaryNetwork = secondaryLineItem.getNetwork();
                    if(secondaryNetwork == Network.SIGMOB){

                    }

                }
                // A fresh load starts after each close so the next ShowRewardAD can usually show
                // immediately.
                mRewardedVideoAd.loadAd();
            }

            @Override
            public void onAdClicked(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdClicked: " + adInfo.getName());
                ShowRewardADCallBack(adInfo,null,"Clicked");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + error);
                // No line item exists on a load failure, so the script receives zeros for ecpm,
                // video id and network.
                ShowRewardADCallBack(null,null,"FailedToLoad");
                // Loading is retried at once, but sceneID is cleared below, so a retry that
                // succeeds is loaded and not shown.
                mRewardedVideoAd.loadAd();
                int blockedCode = error.getBlockedCode();
                if(blockedCode != 0){
                    SignnBlockUser(blockedCode);
                }
                sceneID = "";
            }
        });
    } 

    /**
     * Replaces the interstitial listener with one that reports events through InsertADCallBack and
     * shows the ad as soon as it loads. ShowInsertAD calls this on each request, and close or load
     * failure detaches the listener again.
     */
    public static void initInterstitialAd(){
        mInterstitialAd.setADListener(new AdListener() {
            @Override
            public void onAdLoaded(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdLoaded: " + adInfo.getName());
                InsertADCallBack(null,"Loaded");
                // Unlike the rewarded listener, this shows without checking sceneID, since the
                // listener is only attached when a show was requested.
                if(mInterstitialAd.isReady()){
                    mInterstitialAd.show(m_pkActivity,sceneID);
                    sceneID = "";
                }
                
            }

            @Override
            public void onAdShown(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdShown: " + adInfo.getName());
                InsertADCallBack(null,"Shown");
            }

            @Override
            public void onAdClosed(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdClosed: " + adInfo.getName());
                // Only the close event passes the line item, so only Closed carries an ecpm value
                // to the script.
                InsertADCallBack(adInfo,"Closed");
                mInterstitialAd.setADListener(null);
            }

            @Override
            public void onAdClicked(ILineItem adInfo) {
                LogUtil.d(TAG, "onAdClicked: " + adInfo.getName());
                InsertADCallBack(null,"Clicked");
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                LogUtil.e(TAG, "onAdFailedToLoad: " + error);
                InsertADCallBack(null,"FailedToLoad");
                mInterstitialAd.setADListener(null);
                int blockedCode = error.getBlockedCode();
                if(blockedCode != 0){
                    SignnBlockUser(blockedCode);
                }
                sceneID = "";
            }
        });
    }

    /**
     * Records the scene first, so a not-yet-ready ad can be shown later by onAdLoaded with the
     * same scene; onAdShown clears it afterwards.
     */
    public static void ShowRewardAD(String sceneID_)
    {
        sceneID = sceneID_;
        if(mRewardedVideoAd.isReady())
        {
            mRewardedVideoAd.show(m_pkActivity,sceneID);
        }
        else
        {
            mRewardedVideoAd.loadAd();       
        }
    }

    /**
     * Builds an ADNativeBridage.ShowRewardADCallBack call and evaluates it on the GL thread.
     * Without a line item it sends the status and three zeros; with one it sends five arguments:
     * status, ecpm, video id, network id and extra data.
     */
    public static void ShowRewardADCallBack(ILineItem adInfo,RewardedVideoAd.RewardItem reward,final String des)
    {
        final ILineItem adInfo_ = adInfo;
        final String status = des;
        m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String resultEvan = "ADNativeBridage.ShowRewardADCallBack('" + status + "','0','0','0')";
                
                if(adInfo_ != null){
                    float ecpm = 0;
                    // For the MOBRAIN and SNEBULAM networks the figures come from the secondary
                    // line item; if that item is null ecpm stays 0, and the script gets '0.0'
                    // because a float is concatenated.
                    if(adInfo_.getNetwork()==Network.MOBRAIN || adInfo_.getNetwork()==Network.SNEBULAM)
                    {
                        SecondaryLineItem secondaryLineItem = adInfo_.getSecondaryLineItem();
                        if(secondaryLineItem!=null)
                        {
                        ecpm = (float)secondaryLineItem.geteCPM();
                        }
                    }
                    else
                    {
                        ecpm = adInfo_.getEcpm();
                    }
                    // Same rule for the network id: the secondary network for those two networks,
                    // the item's own otherwise, and 0 when the secondary item is missing.
                    int nw = 0;
                    if (adInfo_.getNetwork()==Network.MOBRAIN || adInfo_.getNetwork()==Network.SNEBULAM)
                    {
                        SecondaryLineItem secondaryLineItem = adInfo_.getSecondaryLineItem();
                        if(secondaryLineItem!=null)
                        {
                            nw = secondaryLineItem.getNetwork().getNetworkId();
                        }
                    }
                    else
                    {
                        nw = adInfo_.getNetwork().getNetworkId();
                    }
                    // The video id follows the same rule and stays empty when there is no
                    // secondary item.
                    String vvid = "";
                    if(adInfo_.getNetwork()==Network.MOBRAIN || adInfo_.getNetwork()==Network.SNEBULAM)
                    {
                        SecondaryLineItem secondaryLineItem = adInfo_.getSecondaryLineItem();
                        if(secondaryLineItem!=null)
                        {
                            vvid = secondaryLineItem.getRwvvId();
                        }
                    }
                    else
                    {
                        vvid = adInfo_.getRWVVID();
                    }

                    // Extra data is sent only for the Rewarded status; for SNEBULAM the secondary
                    // item's data replaces the primary's when that item exists.
                    String extraData = "";
                    if("Rewarded" == status){
                        extraData = adInfo_.getExtraData();
                        if (adInfo_.getNetwork()==Network.SNEBULAM){
                            SecondaryLineItem secondaryLineItem = adInfo_.getSecondaryLineItem();
                            if (secondaryLineItem != null){
                                extraData = secondaryLineItem.getExtraData();
                            }
                        }
                    }
                    // vvid and extraData come from the ad SDK and sit inside single-quoted
                    // JavaScript literals, so they are escaped; status Rewarded, ecpm 12.5, vvid
                    // a'b, network 3 and empty extra data give
                    // ShowRewardADCallBack('Rewarded','12.5','a\'b','3','').
                    resultEvan = "ADNativeBridage.ShowRewardADCallBack('" + status + "','" + ecpm + "','"+escapeJsString(vvid)+"','"+nw+"','"+escapeJsString(extraData)+ "')";
                    Log.w("TaurusXAdsECPMLog", "Taurusx getEcpm: " + ecpm);
                    Log.w("TaurusXAdsECPMLog", "Taurusx getNetWork: " + nw);
                    Log.w("TaurusXAdsECPMLog", "Taurusx getVVID: " + vvid);
                    Log.w("TaurusXAdsECPMLog", "Taurusx getExtraData: " + extraData);
                }
                Log.w(TAG,resultEvan);
                Cocos2dxJavascriptJavaBridge.evalString(resultEvan);
            }
        });
    }

    private static String escapeJsString(String s) {
        String text = String.valueOf(s);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Sends ShowInsertADCallBack with status and ecpm on the GL thread, with an ecpm argument of 0
     * when there is no line item. Only MOBRAIN reads ecpm from the secondary item here, while the
     * rewarded path also covers SNEBULAM.
     */
    public static void InsertADCallBack(ILineItem adInfo_,final String des)
    {
        final ILineItem lineItem = adInfo_;
        final String status = des;

         m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String resultEvan = "ADNativeBridage.ShowInsertADCallBack('" + status + "','0')";
                if(lineItem != null){
                    float ecpm = 0;
                    if(lineItem.getNetwork()==Network.MOBRAIN)
                    {
                       SecondaryLineItem secondaryLineItem = lineItem.getSecondaryLineItem();
                       if(secondaryLineItem!=null)
                       {
                          ecpm = (float)secondaryLineItem.geteCPM();
                       }
                    }
                    else
                    {
                        ecpm = lineItem.getEcpm();
                    }
                     // ecpm is a float, so a value of 8 reaches the script as '8.0'.
                     resultEvan = "ADNativeBridage.ShowInsertADCallBack('" + status + "','" + ecpm + "')";
                }
                Log.w(TAG,resultEvan);

                Cocos2dxJavascriptJavaBridge.evalString(resultEvan);
            }
        });
    }

    /**
     * Installs the full listener before checking readiness, so a load started here ends in a show
     * from onAdLoaded. When the ad is already ready it is shown at once and the scene is cleared,
     * as onAdLoaded also does.
     */
    public static void ShowInsertAD(String sceneID_)
    {
        sceneID = sceneID_;
        initInterstitialAd();
        if(mInterstitialAd.isReady())
        {
            mInterstitialAd.show(m_pkActivity,sceneID);
            sceneID = "";
        }
        else
        {
            mInterstitialAd.loadAd();
        }

    }

    /**
     * Forwards a splash status string to the script on the GL thread as
     * ShowSplashADCallBack('status').
     */
    public static void SplashAdCallBack(ILineItem adInfo,final String des)
    {
         final String status = des;
         m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String resultEvan = "ADNativeBridage.ShowSplashADCallBack('" + status + "')";
                Log.w(TAG,resultEvan);
                Cocos2dxJavascriptJavaBridge.evalString(resultEvan);
            }
        });
    }

    // 将广告加载返回的屏蔽码通知给脚本层
    public static void SignnBlockUser(int status)
    {
         final int blockedCode = status;
         m_pkActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The code is written unquoted, so the script receives a number rather than a
                // string.
                String resultEvan = "ADNativeBridage.SignnBlockUser(" + blockedCode + ")";
                Log.w(TAG,resultEvan);
                Cocos2dxJavascriptJavaBridge.evalString(resultEvan);
            }
        });
    }

     /**
      * Starts FenviTroSplashActivity from the game activity.
      */
     public static void ShowSplashAd()
    {
        Intent intent = new Intent(m_pkActivity, FenviTroSplashActivity.class);
        m_pkActivity.startActivity(intent);
    }

     public static void ShowFeedList()
    {
        // The view is added on the UI thread because script calls arrive on the GL thread.
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wrap-content size with bottom gravity; each call adds another container to the
                // content view.
                FrameLayout.LayoutParams feedListParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                FrameLayout  feedListFl = new FrameLayout(m_pkActivity);
                m_pkActivity.addContentView(feedListFl, feedListParams);
            }
        });
    }

    public static void CloseFeedList()
    {
    }

    /**
     * Clears the SDK cache first, since nothing runs after System.exit ends the process.
     */
    public static void Logout() {
        FenviTro.clearCache(m_pkActivity);
        System.exit(0);
    }

    public static void ShowAllowAgeNotice()
    {
        // The icon is added to the content view on the UI thread, as ShowFeedList's view is.
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content root under the decor view is where the anti-addiction age icon is
                // attached.
                ViewGroup viewGroup = m_pkActivity.getWindow()
                    .getDecorView().findViewById(android.R.id.content);
                // 展示防沉迷年龄提示标识
                AntiAddiction.getInstance().showAgeTipsIcon(viewGroup,   new AgeTipsListener() {
                    @Override
                    public void onIconShowSuccess() {
                        Log.d(TAG, "onIconShowSuccess");
                    }

                    @Override
                    public void onIconShowFail(String error) {
                        Log.d(TAG, "onIconShowFail, error is : " + error);
                    }

                    @Override
                    public void onAgeTipsOpen() {
                        Log.d(TAG, "onAgeTipsOpen");
                    }

                    @Override
                    public void onAgeTipsClose() {
                        Log.d(TAG, "onAgeTipsClose");
                    }

                    @Override
                    public void onIconClick() {
                        Log.d(TAG, "onIconClick");
                    }
                });
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike ShowAllowAgeNotice which posts to the UI thread; the
     * listener only logs the outcome.
     */
    public static void ShowHealthNotice()
    {
        // 展示健康游戏提示页
        AntiAddiction.getInstance().showHealthGamePage(new HealthGameTipsListener() {
            @Override
            public void onHealthGameTipsOpen() {
                Log.d(TAG, "onHealthGameTipsOpen");
            }

            @Override
            public void onHealthGameTipsOpenFail(String error) {
                Log.d(TAG, "onHealthGameTipsOpenFail, error is : " + error);
            }

            @Override
            public void onHealthGameTipsClose() {
                Log.d(TAG, "onHealthGameTipsClose");
            }
        });
    }


    /**
     * Reads the current anti-addiction user and maps its real-name state to a code: 1 success, 2
     * failure, 3 in progress, 0 otherwise. Checks run in that order, so the first matching state
     * wins; identity and age are only logged, and only the code reaches the caller.
     */
    public static int GetUserInfo()
    {
        int status = 0;
        String  tag = "";
        Log.d(TAG, "GetUserInfo onStart: ");
        User user = AntiAddiction.getInstance().getUser();
        final RealNameResult realNameResult = user.getRealNameResult();
        if (realNameResult.isSuccess()) {
            status = 1;
            tag = "实名认证成功";
        } else if (realNameResult.isFail()) {
            status = 2;
            tag = "实名认证失败";
        } else if (realNameResult.isProcessing()) {
            status = 3;
            tag = "实名认证中...";
        } else {
            status = 0;
            tag = "初始状态";
        }

        String bizTag = "游客";
        if (user.isTourist()) {
            bizTag = "游客";
        } else if (user.isChild()) {
            bizTag = "未成年人";
        } else if (user.isAdult()) {
            bizTag = "成年人";
        }

        int age = user.getAge();
        Log.d(TAG, "GetUserInfo finish: "+age);
        Log.d(TAG, "状态: " + tag + "  身份：" + bizTag + "  Age: " + age);

        return status;
    }

    /**
     * Starts real-name verification; onFinish maps the result to the same 0 to 3 codes as
     * GetUserInfo and sends CheckRealNameCallBack(code), posted to the GL thread because
     * evalString must run there.
     */
    public static void ShowRealNameAuthen()
    {
        Log.d(TAG, "realName onStart: ");
        // 开始实名认证
        AntiAddiction.getInstance().realName(new RealNameCallback() {
            @Override
            public void onFinish(User user) {
                String  tag = "";
                int status = 0;
                final RealNameResult realNameResult = user.getRealNameResult();
                if (realNameResult.isSuccess()) {
                    status = 1;
                    tag = "实名认证成功";
                } else if (realNameResult.isFail()) {
                    status = 2;
                    tag = "实名认证失败";
                } else if (realNameResult.isProcessing()) {
                    status = 3;
                    tag = "实名认证中...";
                } else {
                    status = 0;
                    tag = "初始状态";
                }

                String bizTag = "游客";
                if (user.isTourist()) {
                    bizTag = "游客";
                } else if (user.isChild()) {
                    bizTag = "未成年人";
                } else if (user.isAdult()) {
                    bizTag = "成年人";
                }
                int age = user.getAge();
                Log.d(TAG, "realName onFinish: " + status);
                Log.d(TAG, "状态: " + tag + "  身份：" + bizTag + "  Age: " + age);

                final int realNameStatus = status;
                m_pkActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultEvan = "ADNativeBridage.CheckRealNameCallBack(" + realNameStatus + ")";
                        Log.w(TAG,resultEvan);
                        Cocos2dxJavascriptJavaBridge.evalString(resultEvan);
                    }
                });

            }
        });

    }

    /**
     * A null OAID becomes an empty string so the script always gets a string; the log before that
     * check may print null.
     */
    public static String GetOaid() {

        String oaid = Util.getOAID();
        Log.w(TAG, "GetOaid");
        Log.w(TAG, String.valueOf(oaid));

        if (oaid == null){oaid = "";}

        return oaid;

    }

    public static String getOpenUDID() {
        return OpenUDIDClient.getOpenUDID(m_pkActivity);
    }

    public static String getSDKVersion() {
        return WelsaLinAds.getSdkVersion();
    }

    public static int getSDKVersionCode() {
        return WelsaLinAds.getSdkVersionCode();
    }



    /**
     * The customer-service screen is opened on the UI thread because script calls arrive on the GL
     * thread.
     */
    public static void ShowUdesk()
    {

        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UdeskHelper.enterUdesk(m_pkActivity);
            }
        });
    }

    public static String GetSsid() {
        return AnalyticsHelper.getSsid();
    }

    public static void SetUserID(String id) {
        AnalyticsHelper.setUserId(id);
    }

    /**
     * Merges two comma-separated key:value lists into one JSON event: pairs from the first keep
     * string values, pairs from the second are stored as ints. For example ('level', 'mode:hard',
     * 'stage:3,score:120') sends {mode:"hard", stage:3, score:120}, and a key repeated across the
     * lists keeps the later value because JSONObject.put replaces it.
     */
    public static void Track(String eventName, String eventDataString0, String eventDataString1) {
        Log.w(TAG, "Track: " + eventDataString0 + "   " + eventDataString1);
        JSONObject eventData = new JSONObject();
        try {

            // An empty list is skipped; otherwise every entry must contain a colon, since value[1]
            // is read directly.
            if (!eventDataString0.equals("")) {
                String values[] = eventDataString0.split(",");
                for (int i = 0; i < values.length; i++) {
                    String value[] = values[i].split(":");
                    eventData.put(value[0], value[1]);
                }
            }
            if (!eventDataString1.equals("")) {
                String values[] = eventDataString1.split(",");
                for (int i = 0; i < values.length; i++) {
                    String value[] = values[i].split(":");
                    // Values in this list must be decimal integers such as 120.
                    int intValue = Integer.parseInt(value[1]);
                    eventData.put(value[0], intValue);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsHelper.track(eventName, eventData);

    }

    public static void EmbedEvent(String eventName) {
        EmbedSDK.reportGameMatch(m_pkActivity);
    }

    /**
     * amount is divided by 10000, so 25000 reports 2.5 and 500 reports 0.05.
     */
    public static void EmbedEventSuccess(String eventName, int amount) {
        //eventName      text
        //amount         分，（除10000变成double 元型）
        double yuan = (double)amount/10000f;
        Log.w(TAG, "EmbedEventSuccess  "+ yuan);
        EmbedSDK.reportWithDraw(m_pkActivity, eventName, yuan);
    }

    /**
     * Splits comma-separated key:value pairs into a map; a repeated key keeps its last value and
     * every pair needs a colon. For example 'type:share,from:menu' sends {type=share, from=menu}.
     */
    public static void EmbedEventCustum(String eventName, String eventData) {
        //eventName   text
        //eventData   一对一，参考（format）
        Log.w(TAG, "EmbedEventSuccess  "+ eventName+","+eventData);
        Map<String, String> mapValue = new HashMap<String, String>();
        String values[] = eventData.split(",");
        for(int i=0;i<values.length;i++)
        {
            String value[] = values[i].split(":");
            mapValue.put(value[0],value[1]);
        }
        EmbedSDK.reportCustomEvent(m_pkActivity,eventName,mapValue);

    }

    /**
     * Sends a fixed two-entry map: type as given, and a description made of a literal prefix
     * followed by AppActivity.getAppVersionCode(), so version code 12 yields 787AB12.
     */
    public static void EmbedEventCustumSpreader(String eventName, String type) {
        //eventName   text
        //type        一对一，参考（format）
        Log.w(TAG, "EmbedEventSuccess  "+ eventName+","+type);
        Map<String, String> mapValue = new HashMap<String, String>();
        
        String desc = "787AB" +AppActivity.getAppVersionCode();
        
        mapValue.put("description",desc);
        mapValue.put("type",type);

        EmbedSDK.reportCustomEvent(m_pkActivity,eventName,mapValue);

    }

    /**
     * This getter and GetHealthGameTip read the same compliance info object: age tips here, splash
     * information there.
     */
    public static String GetGameComplianceInfo() {
       return AntiAddiction.getInstance().getGameComplianceInfo().getAgeTips();
    }

    public static String GetHealthGameTip() {
        return AntiAddiction.getInstance().getGameComplianceInfo().getSplashInfo();
     }


    /**
     * Builds a new agreement dialog on the UI thread, with no policy listener, and opens only the
     * user agreement page.
     */
    public static void JumpToAgreeMent() {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgreementDialogHelper.AgreementDialogBuilder(m_pkActivity).build().showUserAgreement();
            }
        });
    }
    /**
     * Same as JumpToAgreeMent, but opens the privacy policy page.
     */
    public static void JumpToPrivacyPolicy() {
        m_pkActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgreementDialogHelper.AgreementDialogBuilder(m_pkActivity).build().showPrivacyPolicy();
            }
        });
    }
}
