/*
 * Tests the static FenviTroSDK bridge the way the game calls it. AppActivity is started under
 * Robolectric and its agreement dialog is answered. Results are read from the script calls
 * collected in Cocos2dxJavascriptJavaBridge.evaluated, or from the dialogs, views and reports the
 * calls produce. Ad tests put the SDK core into its post-init state by hand and serve GDT line
 * items through GdtAdsTest.gdt. Full-screen ads are then shown by building the activity the game
 * activity asked to start. Static state such as evaluated, SdkCore.inited and
 * AdConfigManager.instance is reset before a test or in finally blocks.
 */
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.qq.e.comm.managers.GDTAdSdk;
import com.satori.sdk.io.event.oaid.Util;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.listener.AdError;
import com.welsalin.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import ad.request.AdConfigManager;
import ads.frequency.CapManager;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;
import app.ads.lineitem.ListConfig;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import vendor.analytics.api.AnalyticsHelper;
import vendor.compliance.ui.agreement.AgreementDialogHelper;
import standin.PlainAdActivity;
import testsupport.TestSdk;
import we.studio.embed.EmbedSDK;

import static com.welsalin.ads.mediation.GdtAdsTest.gdt;
import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated;

@RunWith(RobolectricTestRunner.class)
public class FenviTroSDKTest {
    /**
     * Once this call has been evaluated, startup has finished initialising the SDK.
     */
    private static final String INIT = "ADNativeBridage.InitComplete()";

    @Before
    public void clear() {
        // evaluated is static and would otherwise still hold the calls from the previous test.
        evaluated.clear();
        // A fresh process: SdkCore.init has not run (on this host it stops at the hidden DeviceUuid names).
        ((SdkCore) WelsaLinAds.getDefault()).inited = false;
    }

    /** The started game with the ad SDK put in its post-init state, set up as GdtAdsTest does. */
    private static AppActivity startedWithAds() {
        // The game is started first; the core is then forced into its post-init state on top of
        // whatever startup left.
        AppActivity activity = started();
        TestSdk.start();
        // Reset, like the other statics here, so that nothing from an earlier test carries over.
        CapManager.instance = null;
        GDTAdSdk.fillEcpm = 0;
        Global global = Global.empty();
        global.bidConfig = new ListConfig();
        ((SdkCore) WelsaLinAds.getDefault()).global = global;
        // Startup's own calls, such as InitComplete, are dropped, so the ad tests compare only the
        // calls their ad produces.
        evaluated.clear();
        return activity;
    }

    /** Taps the close mark of the GDT stand-in's plain ad view. */
    private static void closeAd(ViewGroup parent) {
        ((ViewGroup) parent.getChildAt(0)).getChildAt(1).performClick();
        // Runs the work the click posted, so the Closed callback is in evaluated before the caller
        // asserts.
        idle();
    }

    /** Opens the full-screen ad activity the game activity was asked to start. */
    private static ViewGroup fullScreenAd(AppActivity activity) {
        // Robolectric only records startActivity calls, so the ad activity is built from the
        // recorded intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlainAdActivity ad = Robolectric.buildActivity(PlainAdActivity.class, intent).setup().get();
        // Idled so the ad view is attached to the content before it is returned.
        idle();
        return ad.findViewById(android.R.id.content);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Returns the most recent AlertDialog; right after launch this is the agreement dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The phone permission is left as the test set it, so launch alone reaches the permission
     * request in startUpAgreesAsksPermissionAndRemembersRefusal.
     */
    private static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Agreeing lets startup go on; declining exits the app instead, as
        // decliningTheAgreementEndsTheApp shows.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    private static AppActivity started() {
        // With READ_PHONE_STATE already granted, startup carries on past the agreement without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch();
    }

    private static String last(List<String> list) {
        // Throws on an empty list; callers use it only after the call under test has been
        // recorded.
        return list.get(list.size() - 1);
    }

    /** Runs the action with System.exit turned into an exception; returns "exit N", or null if it did not exit. */
    private static String exitOf(Runnable action) {
        // Kept so that finally can restore the earlier security manager even when the action
        // throws.
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed and only exit is refused, which turns System.exit(0) into a
        // SecurityException with the message exit 0.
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
            // Reaching this line means the action returned without calling exit.
            action.run();
            return null;
        } catch (RuntimeException e) {
            // The SecurityException may arrive wrapped inside another exception by the code it
            // passed through, so the chain of causes is searched for it.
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
        // Only the activity is built; the agreement dialog is not answered yet.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("exit 0", exitOf(() -> {
            dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }));
        assertFalse(AgreementDialogHelper.isAgreed(RuntimeEnvironment.getApplication()));
        // Nothing reached the game, since init never began.
        assertTrue(evaluated.isEmpty());
    }

    @Test
    public void startUpAgreesAsksPermissionAndRemembersRefusal() {
        // No permission was granted, so startup asks for READ_PHONE_STATE and evaluates nothing
        // until the answer comes.
        AppActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(evaluated.isEmpty());
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers as though the user denied every requested permission; init must still go ahead
        // after that.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertTrue(FenviTroSDK.isInited());
        assertTrue(evaluated.contains(INIT));
        // Opens the store the game uses, so the refusal time written at startup can be read back.
        Cocos2dxLocalStorage.init("jsb.sqlite", "data");
        assertNotNull(Cocos2dxLocalStorage.getItem("rejectPermissionsTime"));
    }

    @Test
    public void refusalWithinTwoDaysSkipsThePrompt() {
        // A Cocos2dxActivity is created before Cocos2dxLocalStorage.init, so storage can be
        // written before AppActivity launches.
        Robolectric.buildActivity(Cocos2dxActivity.class).create();
        Cocos2dxLocalStorage.init("jsb.sqlite", "data");
        // A refusal 86,400,000 ms, or one day, ago lies inside the two-day window, so launch must
        // not ask again.
        Cocos2dxLocalStorage.setItem("rejectPermissionsTime", "" + (System.currentTimeMillis() - 24 * 3600 * 1000L));
        AppActivity activity = launch();
        // No request is made even though the permission was never granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(evaluated.contains(INIT));
    }

    @Test
    public void antiAddictionCodesRealNameAndComplianceTexts() {
        AppActivity activity = started();
        // With no user set the code is 0. After that, FAIL maps to 2, PROCESSING to 3 and SUCCESS
        // to 1.
        assertEquals(0, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.FAIL, 0));
        assertEquals(2, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.PROCESSING, 0));
        assertEquals(3, FenviTroSDK.GetUserInfo());
        AntiAddiction.getInstance().setUser(new User(RealNameResult.SUCCESS, 20));
        assertEquals(1, FenviTroSDK.GetUserInfo());
        // The real-name result comes back as a script call posted to the looper; with the SUCCESS
        // user set above it passes 1.
        FenviTroSDK.ShowRealNameAuthen();
        idle();
        assertEquals("ADNativeBridage.CheckRealNameCallBack(1)", last(evaluated));
        // Both texts come directly from the ads library's string resources.
        assertEquals(activity.getString(R.string.fenvitro_age_tips), FenviTroSDK.GetGameComplianceInfo());
        assertEquals(activity.getString(R.string.fenvitro_health_tip), FenviTroSDK.GetHealthGameTip());
    }

    @Test
    public void ageIconAndHealthPageShow() {
        AppActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count is taken first so the age icon must add exactly one view.
        int children = content.getChildCount();
        FenviTroSDK.ShowAllowAgeNotice();
        assertEquals(children + 1, content.getChildCount());
        FenviTroSDK.ShowHealthNotice();
        assertEquals(activity.getString(R.string.fenvitro_health_tip), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void analyticsAndEmbedEventsCarryTheirValues() {
        started();
        // Each extra argument is a key:value pair, and the values are typed: score:120 becomes the
        // number 120 while easy stays a string.
        FenviTroSDK.Track("level", "mode:easy", "score:120");
        assertEquals("level {\"mode\":\"easy\",\"score\":120}", last(AnalyticsHelper.events));
        // The amount is divided by 10,000, so 12345 is reported as 1.2345.
        FenviTroSDK.EmbedEventSuccess("cash", 12345);
        assertEquals("withDraw cash 1.2345", last(EmbedSDK.reports));
        // The comma-separated pairs a:1,b:2 become the map {a=1, b=2}.
        FenviTroSDK.EmbedEventCustum("ev", "a:1,b:2");
        assertEquals("custom ev {a=1, b=2}", last(EmbedSDK.reports));
        FenviTroSDK.EmbedEventCustumSpreader("ev", "share");
        // The description is 787AB followed by the app version code; with version code 12, for
        // example, it would be 787AB12.
        assertEquals("custom ev {description=787AB" + AppActivity.getAppVersionCode() + ", type=share}", last(EmbedSDK.reports));
    }

    @Test
    public void pagesOpenAndLogoutEnds() {
        AppActivity activity = started();
        FenviTroSDK.JumpToAgreeMent();
        // The agreement and privacy pages are dialogs whose messages are the library's agreement
        // strings.
        assertEquals(activity.getString(R.string.agreement_user_text), shadowOf(dialog()).getMessage().toString());
        FenviTroSDK.JumpToPrivacyPolicy();
        assertEquals(activity.getString(R.string.agreement_privacy_text), shadowOf(dialog()).getMessage().toString());
        // Kept so the test can check that ShowUdesk opens a dialog of its own rather than leaving
        // the privacy page as the latest.
        AlertDialog page = dialog();
        FenviTroSDK.ShowUdesk();
        assertNotSame(page, dialog());
        // Logout ends the process with status 0, which exitOf catches.
        assertEquals("exit 0", exitOf(FenviTroSDK::Logout));
    }

    @Test
    public void splashAdPagesEachShowAGdtSplashReportAndCloseTheirOwnAd() {
        AppActivity activity = startedWithAds();
        // The splash unit id comes from the library's resources; it is the id the splash page asks
        // the config fetch for.
        String unitId = activity.getString(R.string.fenvitro_splash_ad_unit_id);
        AdUnitInfo unit = AdUnitInfo.createWithType(unitId, AdType.Splash);
        // Serves a GDT splash line item in splash_mode 1 for that unit.
        gdt(unit, "sp1", "splash.GDTSplash", "splash_mode", "1");
        // The activity loads as it starts, so the unit comes from the config fetch (the real one cannot succeed
        // here). Only the second page's fetch is answered: the first page's and the refresh after it stay pending.
        AdConfigManager.instance = new AdConfigManager() {
            int calls;

            @Override
            public void fetchAdUnit(Context context, String adUnitId, AdUnitListener listener) {
                // Fetches for any other unit id are ignored and never counted.
                if (unitId.equals(adUnitId) && ++calls == 2) {
                    listener.onResult(unit, 1, "", "");
                }
            }
        };
        // The finally block sets AdConfigManager.instance back to null, so this fetcher does not
        // leak into other tests.
        try {
            FenviTroSDK.ShowSplashAd();
            FenviTroSDK.ShowSplashAd();
            // Reads the first page's intent; the second page's intent is taken from the queue
            // further down.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FenviTroSplashActivity.class.getName(), intent.getComponent().getClassName());
            // The game asked twice; the first page closes before the second page's ad loads.
            ActivityController<FenviTroSplashActivity> first = Robolectric.buildActivity(FenviTroSplashActivity.class, intent).setup();
            // The second page is built while the first is still alive, and the first is destroyed
            // only afterwards.
            FenviTroSplashActivity splash = Robolectric.buildActivity(FenviTroSplashActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            first.destroy();
            idle();
            // Destroying the first page must not finish the second one, which still has its ad to
            // show.
            assertFalse(splash.isFinishing());
            ViewGroup container = splash.findViewById(R.id.fenvitro_splash_container);
            closeAd((ViewGroup) container.getChildAt(0)); // the adapter's frame holds the GDT view
            // Each callback is reduced to its event name. The list must be exactly Loaded, Shown,
            // Closed, so a stray call from the first page would fail it.
            assertEquals(Arrays.asList("Loaded", "Shown", "Closed"), evaluated.stream()
                    .map(e -> e.replaceAll("ADNativeBridage.ShowSplashADCallBack\\('(\\w+)'\\)", "$1")).collect(Collectors.toList()));
            // Closing the ad finishes the page that showed it.
            assertTrue(splash.isFinishing());
        } finally {
            AdConfigManager.instance = null;
        }
    }

    @Test
    public void feedListAddsABottomView() {
        AppActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The count is taken first so the feed list must add exactly one bottom view.
        int children = content.getChildCount();
        FenviTroSDK.ShowFeedList();
        assertEquals(children + 1, content.getChildCount());
    }

    @Test
    public void feedListAndAgeIconCalledOnTheGlThreadAddTheirViews() throws Exception {
        AppActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // An error on the other thread would not fail the test by itself, so it is stored here and
        // asserted after join.
        Throwable[] thrown = new Throwable[1];
        // Calls the bridge from a thread other than main, as the game's GL thread would.
        Thread gl = new Thread(() -> {
            try {
                FenviTroSDK.ShowFeedList();
                FenviTroSDK.ShowAllowAgeNotice();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        gl.start();
        gl.join();
        // The views only appear once the work posted to the main looper has run, so the count is
        // checked after idle.
        idle();
        assertNull(thrown[0]);
        assertEquals(children + 2, content.getChildCount());
    }

    @Test
    public void rewardedAdLoadsShowsRewardsClosesAndReloadsThroughGdt() {
        AppActivity activity = startedWithAds();
        AdUnitInfo unit = AdUnitInfo.createWithType("rv", AdType.RewardedVideo);
        LineItem item = gdt(unit, "rv1", "rewardedvideo.GDTRewardedVideo", "rewardedvideo_mode", "1");
        // Every rewarded callback reports this eCPM, 12.5, as its second field.
        item.setEcpm(12.5f);
        FenviTroSDK.mRewardedVideoAd.core.mAdUnit = unit;
        // One call both loads and shows the ad; idle runs the load far enough that the full-screen
        // activity has been requested.
        FenviTroSDK.ShowRewardAD("scene");
        idle();
        // This is the vvid of the load being shown, read before the close starts a reload with a
        // new one.
        String vvid = item.getRWVVID();
        closeAd(fullScreenAd(activity));
        // Each load gets its own vvid; the extra data the SDK builds on reward is "" here (its keys are hidden).
        String call = "ADNativeBridage.ShowRewardADCallBack('%s','12.5','%s','39','')";
        List<String> expected = new ArrayList<>();
        for (String event : new String[]{"Loaded", "Shown", "VideoStarted", "VideoCompleted", "Rewarded", "Closed"}) {
            expected.add(String.format(call, event, vvid));
        }
        // After Closed the ad reloads at once, and that second Loaded carries the new vvid.
        expected.add(String.format(call, "Loaded", item.getRWVVID()));
        assertFalse(vvid.equals(item.getRWVVID()));
        assertEquals(expected, evaluated);
        // The reload after close leaves the ad ready and shows nothing until the next request.
        assertTrue(FenviTroSDK.mRewardedVideoAd.isReady());
        // No second full-screen activity was requested.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The vvid holds a quote and the extra data holds angle brackets, so the callback's escaping
     * can be checked.
     */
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
        // The listener is called directly, without any ad load, and null is passed as its second
        // argument.
        listener.onRewarded(gdtItem(), null);
        LineItem mediated = LineItem.create();
        mediated.network = Network.SNEBULAM;
        // For a SNEBULAM item the values come from its secondary GDT line item: eCPM 3 is reported
        // as 3.0, vvid as s and extra data as e.
        mediated.setSecondaryLineItem(SecondaryLineItem.newBuilder().setNetwork(Network.GDT).seteCPM(3)
                .setRwvvId("s").setExtraData("e").build());
        listener.onRewarded(mediated, null);
        // A load error with blockedCode 7 must produce both a FailedToLoad call and
        // SignnBlockUser(7).
        AdError error = new AdError(0);
        error.blockedCode = 7;
        listener.onAdFailedToLoad(error);
        idle();
        // The quote in v'1 is escaped with a backslash and the angle brackets as unicode escapes,
        // so the argument cannot end the script string early.
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('Rewarded','12.5','v\\'1','39','\\u003cx\\u003e')"));
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('Rewarded','3.0','s','39','e')"));
        // A failed load sends only four fields, with 0 in the last three.
        assertTrue(evaluated.contains("ADNativeBridage.ShowRewardADCallBack('FailedToLoad','0','0','0')"));
        assertTrue(evaluated.contains("ADNativeBridage.SignnBlockUser(7)"));
    }

    @Test
    public void interstitialLoadsShowsThroughGdtAndReportsEcpmOnClose() {
        AppActivity activity = startedWithAds();
        AdUnitInfo unit = AdUnitInfo.createWithType("it", AdType.Interstitial);
        // The eCPM of 12.5 is reported only on Closed; Loaded, Shown and Clicked report 0.
        gdt(unit, "it1", "interstitial.GDTInterstitial", "interstitial_mode", "1").setEcpm(12.5f);
        FenviTroSDK.mInterstitialAd.core.mAdUnit = unit;
        FenviTroSDK.ShowInsertAD("scene");
        idle();
        // Clicking the ad view's first child gives Clicked; closeAd then taps the second child,
        // the close mark.
        ViewGroup ad = fullScreenAd(activity);
        ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();
        closeAd(ad);
        String call = "ADNativeBridage.ShowInsertADCallBack('%s','%s')";
        assertEquals(Arrays.asList(String.format(call, "Loaded", "0"), String.format(call, "Shown", "0"),
                String.format(call, "Clicked", "0"), String.format(call, "Closed", "12.5")), evaluated);
        // The listener is cleared once the ad closes, whereas the rewarded ad reloads after
        // closing.
        assertNull(FenviTroSDK.mInterstitialAd.getADListener());
    }

    @Test
    public void idsAndVersionsPassThrough() {
        AppActivity activity = started();
        // A null OAID reaches the game as an empty string.
        Util.oaid = null;
        assertEquals("", FenviTroSDK.GetOaid());
        Util.oaid = "";
        assertEquals(OpenUDIDClient.getOpenUDID(activity), FenviTroSDK.getOpenUDID());
        assertEquals(WelsaLinAds.getSdkVersion(), FenviTroSDK.getSDKVersion());
        assertEquals(WelsaLinAds.getSdkVersionCode(), FenviTroSDK.getSDKVersionCode());
    }
}
