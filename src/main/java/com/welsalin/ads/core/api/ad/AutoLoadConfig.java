/*
 * Holds the auto-load tuning for an ad unit: an enable flag, cache and parallel request counts,
 * retry wait ranges after load errors and after unanswered loads, a delay factor and two further
 * timeouts. fromJson reads each time value in whole seconds and passes it through the matching
 * setter, which stores milliseconds. The public fields, getters, equals and toString all work in
 * milliseconds. A key missing from the JSON falls back to a default equal to the field
 * initializer, so a missing key and a fresh instance agree.
 */
package com.welsalin.ads.core.api.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

import org.json.JSONObject;

/**
 * 自动加载配置相关参数
 */

public class AutoLoadConfig {
    /**
     * Log tag that fromJson uses when it prints the incoming JSON.
     */
    public static final String TAG = StringLookup.get("");
    //是否开启预加载
    public boolean enabled = false;
    //缓存的广告数量
    public int cacheCount = 1;
    //并行请求的广告数量
    public int parallelCount = 1;
    //最短的加载失败等待时间（单位ms，默认为10s）
    public int minErrorWaitTime = 10000;
    //最长的加载失败等待时间（单位ms，默认为120s）
    public int maxErrorWaitTime = 60000 * 2;
    //未响应最短的等待重试时间（单位ms, 默认为30s）
    public int minFreezeWaitTime = 30000;
    //未响应最长的等待重试时间（单位ms, 默认为240s）
    public int maxFreezeWaitTime = 120000 * 2;
    //延迟请求参数
    public float delayFactor = 1.5f;

    /**
     * 后台有效时间(单位: ms, 默认60 * 1000 ,即60秒)
     */
    public int backgroundValidTime = 60 * 1000;

    /**
     * 调用加载的等待时间(单位: ms, 默认15 * 1000 ,即15秒)
     */
    public int callLoadWaitTime = 15 * 1000;

    /**
     * JSON key names that fromJson reads, resolved once at class load through StringLookup; every
     * field below has one key except parallelCount, which only setParallelCount or direct
     * assignment can change.
     */
    public static final String KEY_ENABLED = StringLookup.get("");
    public static final String KEY_CACHE_COUNT = StringLookup.get("");
    public static final String KEY_MIN_ERROR_WAIT_TIME = StringLookup.get("");
    public static final String KEY_MAX_ERROR_WAIT_TIME = StringLookup.get("");
    public static final String KEY_MIN_FREEZE_WAIT_TIME = StringLookup.get("");
    public static final String KEY_MAX_FREEZE_WAIT_TIME = StringLookup.get("");
    public static final String KEY_DELAY_FACTOR = StringLookup.get("");
    public static final String KEY_BACKGROUND_VALID_TIME = StringLookup.get("");
    public static final String KEY_CALL_LOAD_WAIT_TIME = StringLookup.get("");

    /**
     * 从Json创建一个AutoLoadConfig，时间字段以秒为单位读取
     */
    @Nullable
    public static AutoLoadConfig fromJson(JSONObject jsonObject) {
        // The instance is created before the null check, so a null argument still returns an
        // instance holding the field defaults.
        AutoLoadConfig config = new AutoLoadConfig();
        if (jsonObject != null) {
            LogUtil.d(TAG, StringLookup.get("") + jsonObject.toString());
            // Only the integer 1 turns auto-load on; a missing key reads as 0, and any other
            // number such as 2 leaves it off.
            config.setEnabled(jsonObject.optInt(KEY_ENABLED) == 1);
            config.setCacheCount(jsonObject.optInt(KEY_CACHE_COUNT, 1));
            // Times are read as whole seconds, and a fractional value such as 2.5 is truncated to
            // 2; a missing key falls back to 10, which the setter turns into the same 10000 ms as
            // the field default.
            config.setMinErrorWaitTime(jsonObject.optInt(KEY_MIN_ERROR_WAIT_TIME, 10));
            config.setMaxErrorWaitTime(jsonObject.optInt(KEY_MAX_ERROR_WAIT_TIME, 120));
            config.setMinFreezeWaitTime(jsonObject.optInt(KEY_MIN_FREEZE_WAIT_TIME, 30));
            config.setMaxFreezeWaitTime(jsonObject.optInt(KEY_MAX_FREEZE_WAIT_TIME, 240));
            // The delay factor is the only non-integer value here; it is read as a double,
            // narrowed to float and defaults to 1.5.
            config.setDelayFactor((float) jsonObject.optDouble(KEY_DELAY_FACTOR, 1.5));
            config.setBackgroundValidTime(jsonObject.optInt(KEY_BACKGROUND_VALID_TIME, 60));
            config.setCallLoadWaitTime(jsonObject.optInt(KEY_CALL_LOAD_WAIT_TIME, 15));
        }
        return config;
    }

    public final void setDelayFactor(float delayFactor) {
        this.delayFactor = delayFactor;
    }

    public final void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Takes seconds and stores milliseconds, as do the other time setters: 10 is stored as 10000,
     * so a value already in milliseconds ends up a thousand times too large. The product is int
     * arithmetic, so inputs above 2147483 do not fit.
     */
    public final void setMinErrorWaitTime(int minErrorWaitTime) {
        this.minErrorWaitTime = minErrorWaitTime * 1000;
    }

    public final void setMaxErrorWaitTime(int maxErrorWaitTime) {
        this.maxErrorWaitTime = maxErrorWaitTime * 1000;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj != null) {
            if (obj instanceof AutoLoadConfig) {
                AutoLoadConfig autoLoadConfig = (AutoLoadConfig) obj;
                return enabled == autoLoadConfig.enabled &&
                        cacheCount == autoLoadConfig.cacheCount &&
                        parallelCount == autoLoadConfig.parallelCount &&
                        minErrorWaitTime == autoLoadConfig.minErrorWaitTime &&
                        maxErrorWaitTime == autoLoadConfig.maxErrorWaitTime &&
                        minFreezeWaitTime == autoLoadConfig.minFreezeWaitTime &&
                        maxFreezeWaitTime == autoLoadConfig.maxFreezeWaitTime &&
                        delayFactor == autoLoadConfig.delayFactor &&
                        backgroundValidTime == autoLoadConfig.backgroundValidTime &&
                        callLoadWaitTime == autoLoadConfig.callLoadWaitTime;
            }
        }
        return false;
    }

    public final void setMinFreezeWaitTime(int minFreezeWaitTime) {
        this.minFreezeWaitTime = minFreezeWaitTime * 1000;
    }

    public final void setMaxFreezeWaitTime(int maxFreezeWaitTime) {
        this.maxFreezeWaitTime = maxFreezeWaitTime * 1000;
    }

    public int getBackgroundValidTime() {
        return backgroundValidTime;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getCallLoadWaitTime() {
        return callLoadWaitTime;
    }

    public float getDelayFactor() {
        return delayFactor;
    }

    public int getMaxErrorWaitTime() {
        return maxErrorWaitTime;
    }

    public int getMaxFreezeWaitTime() {
        return maxFreezeWaitTime;
    }

    public int getMinErrorWaitTime() {
        return minErrorWaitTime;
    }

    public int getMinFreezeWaitTime() {
        return minFreezeWaitTime;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public final void setBackgroundValidTime(int backgroundValidTime) {
        this.backgroundValidTime = backgroundValidTime * 1000;
    }

    public final void setCallLoadWaitTime(int callLoadWaitTime) {
        this.callLoadWaitTime = callLoadWaitTime * 1000;
    }

    /**
     * Stores the count unchanged, because no JSON key feeds this field.
     */
    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins a StringLookup label with each value in field order, printing the times in
        // milliseconds.
        return StringLookup.get("").concat(String.valueOf(enabled))
                .concat(StringLookup.get("")).concat(String.valueOf(cacheCount))
                .concat(StringLookup.get("")).concat(String.valueOf(parallelCount))
                .concat(StringLookup.get("")).concat(String.valueOf(minErrorWaitTime))
                .concat(StringLookup.get("")).concat(String.valueOf(maxErrorWaitTime))
                .concat(StringLookup.get("")).concat(String.valueOf(minFreezeWaitTime))
                .concat(StringLookup.get("")).concat(String.valueOf(maxFreezeWaitTime))
                .concat(StringLookup.get("")).concat(String.valueOf(delayFactor))
                .concat(StringLookup.get("")).concat(String.valueOf(backgroundValidTime))
                .concat(StringLookup.get("")).concat(String.valueOf(callLoadWaitTime));

    }


}
