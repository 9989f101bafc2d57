/*
 * Empty content provider whose only effect is a static flag: when Android creates the provider it
 * calls onCreate, which sets sCreated, and getCreatedFlag reports it as 1 or 0. Every data method
 * returns null or 0, so queries and writes through it do nothing.
 */
package com.welsalin.ads.core.internal.rewardverify;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The SDK's provider. It serves nothing; getCreatedFlag() tells the reward reports whether the host app
 * started it in this process (1) or not (0).
 */
public class FileProvider extends ContentProvider {
    /**
     * Static, so it reflects only this process, and it is never reset to false.
     */
    private static boolean sCreated;

    public static int getCreatedFlag() {
        return sCreated ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        sCreated = true;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
