package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens intents and URIs, falling back to alternatives when they cannot be resolved.
 */
public class IntentLauncher {

    public static final String TAG = StringLookup.lookup("");

    /**
     * A map of URI scheme strings (keys) against format strings that construct a URI using a
     * query string (values). This supports fallback behavior where a URI can be handled by a
     * similar app if the expected one is not installed.
     */
    public static final Map<String, String> schemeReplacements;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put(StringLookup.lookup(""), StringLookup.lookup(""));
        map.put(StringLookup.lookup(""), StringLookup.lookup(""));
        schemeReplacements = Collections.unmodifiableMap(map);
    }

    /**
     * Checks whether an intent can be opened and starts it if it can be. Otherwise, it applies
     * any fallback behavior (i.e. looks to see if an intent as an extra that defines fallback
     * behavior, otherwise tries to use a known alternative).
     *
     * @param context An Activity context.
     * @param intent  The Intent to be executed by the context.
     */
    public static void openIntent(@NonNull Context context, @NonNull Intent intent) {
        if (canResolve(context, intent)) {
            String errorMessage = StringLookup.lookup("") + intent;
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityWithLog(context, intent, errorMessage);
        } else {
            String fallbackUrl = intent.getStringExtra(StringLookup.lookup(""));
            if (TextUtils.isEmpty(fallbackUrl)) {
                if (!schemeReplacements.containsKey(intent.getScheme())) {
                    openUri(context, getPackageUri(intent));
                } else {
                    LogUtil.d(TAG, StringLookup.lookup("") + intent.toString());
                }
            } else {
                Uri fallbackUri = Uri.parse(fallbackUrl);
                fallbackUri.getScheme();
                openUri(context, fallbackUri);
            }
        }
    }

    public static boolean canResolve(@NonNull Context context, @NonNull Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Opens the intent corresponding to the given Uri.
     *
     * @param context An Activity context.
     * @param uri     The Uri to be opened.
     */
    public static void openUri(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = new Intent(StringLookup.lookup(""), uri);
        if (canResolve(context, intent)) {
            openIntent(context, intent);
        } else {
            if (schemeReplacements.containsKey(intent.getScheme()) && intent.getData() != null
                    && !TextUtils.isEmpty(intent.getData().getQuery())) {
                String fallbackIntentString = String.format(
                        schemeReplacements.get(intent.getScheme()), intent.getData().getQuery());
                openIntent(context, new Intent(StringLookup.lookup(""), Uri.parse(fallbackIntentString)));
            } else {
                LogUtil.d(TAG, StringLookup.lookup("") + uri + StringLookup.lookup(""));
            }
        }
    }

    /**
     * Returns the Uri corresponding to the package of the given Intent.
     *
     * @param intent The Intent for which to retrieve the package Uri.
     * @return The Uri of the package.
     */
    @NonNull
    public static Uri getPackageUri(@NonNull Intent intent) {
        return Uri.parse(StringLookup.lookup("") + intent.getPackage());
    }

    public static void openUriWithLog(@NonNull Context context, @NonNull Uri uri, @Nullable String tag) {
        final Intent intent = new Intent(StringLookup.lookup(""), uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception | Error e) {
            e.printStackTrace();
            LogUtil.d(TAG, tag);
        }
    }

    public static void startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void startActivityWithLog(@NonNull Context context, @NonNull Intent intent, @Nullable String tag) {
        try {
            startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, tag);
        }
    }
}
