/*
 * Holds an ad size in dp as two floats and converts it to truncated integer dp or to pixels for a
 * Context. Non-positive dimensions are filled in at construction. Width falls back to screen width
 * minus a 32 dp margin, and height to two thirds of the width, which gives a 3:2 shape.
 */
package com.welsalin.ads.core.api.ad.config;

import android.content.Context;

import androidx.annotation.NonNull;

import app.StringLookup;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.utils.ScreenUtil;

import java.io.Serializable;

public class AdSize implements Serializable {
    public float height;
    public float width;

    /**
     * Uses the shorter screen side, so landscape gets the same width as portrait. For example,
     * 800x360 dp gives width 360 - 32 = 328 and height 328 / 3 * 2 ≈ 218.67.
     */
    public static AdSize getDefault() {
        Context context = WelsaLinAds.getDefault().getContext();
        int widthDp = ScreenUtil.getScreenWidthDp(context);
        int heightDp = ScreenUtil.getScreenHeightDp(context);
        if (widthDp > heightDp) {
            widthDp = heightDp;
        }
        float width = widthDp - getMarginDp();
        return new AdSize(width, (width / 3.0f) * 2.0f);
    }

    public static int getMarginDp() {
        return 32;
    }

    /**
     * Any value <= 0, including 0, triggers the fallback. The width fallback uses screen width
     * rather than the shorter side. On a 360 dp wide screen, new AdSize(0, 0) yields 328 x 218.67.
     */
    public AdSize(float width, float height) {
        if (width > 0.0f) {
            this.width = width;
        } else {
            this.width = ScreenUtil.getScreenWidthDp(WelsaLinAds.getDefault().getContext()) - getMarginDp();
        }
        if (height > 0.0f) {
            this.height = height;
        } else {
            // Must run after width is set, because it derives from the final width, including a
            // fallback width.
            this.height = (this.width / 3.0f) * 2.0f;
        }
    }

    /**
     * The cast truncates, so 218.67 becomes 218.
     */
    public int getHeight() {
        return (int) this.height;
    }

    public float getHeightFloat() {
        return this.height;
    }

    public int getHeightPx(Context context) {
        return ScreenUtil.dp2px(context, this.height);
    }

    public int getWidth() {
        return (int) this.width;
    }

    public float getWidthFloat() {
        return this.width;
    }

    public int getWidthPx(Context context) {
        return ScreenUtil.dp2px(context, this.width);
    }

    /**
     * The fields are public and can be reassigned after construction, so both are checked again
     * here.
     */
    public boolean isValid() {
        return this.width > 0.0f && this.height > 0.0f;
    }

    @Override
    @NonNull
    public String toString() {
        return StringLookup.lookup("") + this.width + StringLookup.lookup("") + this.height + StringLookup.lookup("");
    }
}
