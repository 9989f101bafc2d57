/*
 * It is a manual run rather than a check: nothing is asserted, so it passes unless startup or the
 * ad request throws. Its useful output is the printed script calls.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app as its host would: AppActivity under Robolectric, the user agreeing to the terms
 * and granting the phone permission, then the game asking for a rewarded ad. The engine stand-in
 * prints each script call it receives ("evalString: ..."). Run: mvn -B test -Dtest=AppActivityRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityRun {
    @Test
    public void run() throws InterruptedException {
        // The permission is granted beforehand, as FenviTroSDKTest.started does, so startup makes
        // no permission request that would wait for an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(10);
        FenviTroSDK.ShowRewardAD("run");
        pump(10);
    }

    /**
     * Advances the main looper in step with real time. After each 250 ms of sleep, 250 ms of
     * posted work is run, which gives background threads time to post their results; pump(10)
     * makes 40 rounds.
     */
    private static void pump(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
