/*
 * Starts the Cocos2d-x game activity, tries to start the ad SDK, and then always passes the
 * activity on to FenviTroSDK. It forwards permission results to PermissionManager and offers a
 * static helper that reads the installed version code.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;

import org.cocos2dx.lib.Cocos2dxActivity;

import vendor.compliance.ui.agreement.permission.PermissionManager;

/**
 * Launcher activity: the Cocos2d-x game activity. It starts the ad SDK, then hands itself to
 * FenviTroSDK, whose initPermission runs the agreement and permission steps before start-up.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WelsaLinAds.getDefault().init(this, getString(R.string.welsalin_app_id));
        } catch (RuntimeException e) {
            // SdkCore.init stops at DeviceUuid, whose hash charset and digest names are hidden (""):
            // the game goes on, and the SDK reports the failure here.
            Log.e("AppActivity", "the ad SDK did not start", e);
        }
        // This runs even after a failed SDK start, because the catch above only logs. init
        // receives the activity before initPermission is called.
        FenviTroSDK sdk = new FenviTroSDK();
        sdk.init(this);
        sdk.initPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super handles the activity's own part first, then PermissionManager receives the same
        // request code and arrays.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static int getAppVersionCode() {
        // Uses the static context from Cocos2dxActivity, so callers need no activity reference.
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives 0 instead of an exception.
            return 0;
        }
    }
}
