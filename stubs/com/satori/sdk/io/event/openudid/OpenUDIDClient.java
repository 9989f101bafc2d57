package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Stand-in for the satori SDK's OpenUDID client: a random 64-bit hex id made once and kept in preferences.
 */
public class OpenUDIDClient {
    public static final String PREFS = "openudid_prefs";
    public static final String KEY = "openudid";

    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = Long.toHexString(new SecureRandom().nextLong());
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
