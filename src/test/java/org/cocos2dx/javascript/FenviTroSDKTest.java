package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.satori.sdk.io.event.oaid.Util;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.AdListener;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import app.ads.lineitem.LineItem;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import vendor.analytics.api.AnalyticsHelper;
import vendor.compliance.ui.agreement.AgreementDialogHelper;
import we.studio.embed.EmbedSDK;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated;

@RunWith(RobolectricTestRunner.class)
public class FenviTroSDKTest {
    private static final String INIT = "ADNativeBridage.InitComplete()";

    @Before
    public void clear() {
        evaluated.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    private static AppActivity started() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch();
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /** Runs the action with System.exit turned into an exception; returns "exit N", or null if it did not exit. */
    private static String exitOf(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return null;
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException)) {
                t = t.getCause();
            }
            return t.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void decliningTheAgreementEndsTheApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("exit 0", exitOf(() -> {
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }));
        assertFalse(AgreementDialogHelper.isAgreed(RuntimeEnvironment.getApplication()));
        assertTrue(evaluated.isEmpty());
    }

    @Test
    public void startUpAgreesAsksPermissionAndRemembersRefusal() {
        AppActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(evaluated.isEmpty());
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertTrue(FenviTroSDK.isInited());
        assertTrue(evaluated.contains(INIT));
        Cocos2dxLocalStorage.init("jsb.sqlite", "data");
        assertNotNull(Cocos2dxLocalStorage.getItem("rejectPermissionsTime"));
    }

    @Test
    public void refusalWithinTwoDaysSkipsThePrompt() {
        Robolectric.buildActivity(Cocos2dxActivity.class).create();
        Cocos2dxLocalStorage.init("jsb.sqlite", "data");
        Cocos2dxLocalStorage.setItem("rejectPermissionsTime", "" + (System.currentTimeMillis() - 24 * 3600 * 1000L));
        AppActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(evaluated.contains(INIT));
    }

    @Test
    public void antiAddictionCodesRealNameAndComplianceTexts() {
        AppActivity activity = started();
        assertEquals(0, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.FAIL, 0));
        assertEquals(2, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.PROCESSING, 0));
        assertEquals(3, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.SUCCESS, 20));
        assertEquals(1, FenviTroSDK.GetUserInfo());
        FenviTroSDK.ShowRealNameAuthen();
        idle();
        assertEquals("ADNativeBridage.CheckRealNameCallBack(1)", last(evaluated));
        assertEquals(activity.getString(R.string.fenvitro_age_tips), FenviTroSDK.GetGameComplianceInfo());
        assertEquals(activity.getString(R.string.fenvitro_health_tip), FenviTroSDK.GetHealthGameTip());
    }

    @Test
    public void ageIconAndHealthPageShow() {
        AppActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        FenviTroSDK.ShowAllowAgeNotice();
        assertEquals(children + 1, content.getChildCount());
        FenviTroSDK.ShowHealthNotice();
        assertEquals(activity.getString(R.string.fenvitro_health_tip), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void analyticsAndEmbedEventsCarryTheirValues() {
        started();
        FenviTroSDK.Track("level", "mode:easy", "score:120");
        assertEquals("level {\"mode\":\"easy\",\"score\":120}", last(AnalyticsHelper.events));
        FenviTroSDK.EmbedEventSuccess("cash", 12345);
        assertEquals("withDraw cash 1.2345", last(EmbedSDK.reports));
        FenviTroSDK.EmbedEventCustum("ev", "a:1,b:2");
        assertEquals("custom ev {a=1, b=2}", last(EmbedSDK.reports));
        FenviTroSDK.EmbedEventCustumSpreader("ev", "share");
        assertEquals("custom ev {description=787AB" + AppActivity.getAppVersionCode() + ", type=share}", last(EmbedSDK.reports));
    }

    @Test
    public void pagesOpenAndLogoutEnds() {
        AppActivity activity = started();
        FenviTroSDK.JumpToAgreeMent();
        assertEquals(activity.getString(R.string.agreement_user_text), shadowOf(dialog()).getMessage().toString());
        FenviTroSDK.JumpToPrivacyPolicy();
        assertEquals(activity.getString(R.string.agreement_privacy_text), shadowOf(dialog()).getMessage().toString());
        AlertDialog page = dialog();
        FenviTroSDK.ShowUdesk();
        assertNotSame(page, dialog());
        assertEquals("exit 0", exitOf(FenviTroSDK::Logout));
    }

    @Test
    public void splashAdOpensItsActivityWhichReportsAndCloses() {
        AppActivity activity = started();
        FenviTroSDK.ShowSplashAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FenviTroSplashActivity.class.getName(), intent.getComponent().getClassName());
        FenviTroSplashActivity splash = Robolectric.buildActivity(FenviTroSplashActivity.class, intent).setup().get();
        FenviTroSDK.mSplashAd.getADListener().onAdFailedToLoad(new AdError(0));
        idle();
        assertEquals("ADNativeBridage.ShowSplashADCallBack('FailedToLoad')", last(evaluated));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void feedListAddsABottomView() {
        AppActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        FenviTroSDK.ShowFeedList();
        assertEquals(children + 1, content.getChildCount());
    }

    private static LineItem gdtItem() {
        LineItem item = LineItem.create();
        item.network = Network.GDT;
        item.setEcpm(12.5f);
        item.setRwvvid("v'1");
        item.setExtraData("<x>");
        return item;
    }

    @Test
    public void rewardedEventsCarryLineItemValuesEscapedAndBlockCodes() {
        started();
        RewardedVideoAdListener listener = FenviTroSDK.mRewardedVideoAd.getADListener();
        listener.onRewarded(gdtItem(), null);
        LineItem mediated = LineItem.create();
        mediated.network = Network.SNEBULAM;
        mediated.setSecondaryLineItem(SecondaryLineItem.newBuilder().setNetwork(Network.GDT).seteCPM(3)
                .setRwvvId("s").setExtraData("e").build());
        listener.onRewarded(mediated, null);
        AdError error = new AdError(0);
        error.blockedCode = 7;
        listener.onAdFailedToLoad(error);
        idle();
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('Rewarded','12.5','v\\'1','39','\\u003cx\\u003e')"));
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('Rewarded','3.0','s','39','e')"));
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('FailedToLoad','0','0','0')"));
        assertTrue(evaluated.contains("ADNativeBridage.SignnBlockUser(7)"));
    }

    @Test
    public void interstitialClosedReportsEcpmAndDropsItsListener() {
        started();
        FenviTroSDK.initInterstitialAd();
        AdListener listener = FenviTroSDK.mInterstitialAd.getADListener();
        listener.onAdClicked(gdtItem());
        listener.onAdClosed(gdtItem());
        idle();
        assertTrue(evaluated.contains("ADNativeBridage.ShowInsertADCallBack('Clicked','0')"));
        assertTrue(evaluated.contains("ADNativeBridage.ShowInsertADCallBack('Closed','12.5')"));
        assertNull(FenviTroSDK.mInterstitialAd.getADListener());
    }

    @Test
    public void idsAndVersionsPassThrough() {
        AppActivity activity = started();
        Util.oaid = null;
        assertEquals("", FenviTroSDK.GetOaid());
        Util.oaid = "";
        assertEquals(OpenUDIDClient.getOpenUDID(activity), FenviTroSDK.getOpenUDID());
        assertEquals(WelsaLinAds.getSdkVersion(), FenviTroSDK.getSDKVersion());
        assertEquals(WelsaLinAds.getSdkVersionCode(), FenviTroSDK.getSDKVersionCode());
    }
}
