// Stand-in for the FenviTro unified SDK entry: it keeps the settings, hands the activity to the
// anti-addiction service and keeps its cache in SharedPreferences.
package com.fenvitro.unified.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;

public class FenviTro {
    private static final String PREFS = "fenvitro_unified_sdk";

    public static void init(Activity activity, InitConfig config) {
        AntiAddiction.getInstance().attach(activity);
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("channel", config.channel).apply();
        Log.d("FenviTro", "init channel=" + config.channel + " debug=" + config.debugMode);
    }

    public static void clearCache(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
