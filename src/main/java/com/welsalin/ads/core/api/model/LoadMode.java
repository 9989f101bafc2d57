/*
 * Holds how an ad unit loads its line items: the mode, how many load in parallel, which result
 * wins in a parallel load, and auto-load and cache settings that are set from code. fromJson
 * builds one from the server's JSON and keeps the defaults for absent keys. equals and hashCode
 * compare only the fields derived from JSON.
 */
package com.welsalin.ads.core.api.model;

import com.welsalin.ads.core.api.ad.AutoLoadConfig;

import org.json.JSONObject;

/**
 * 广告单元的加载模式
 */
public class LoadMode {
    public static final String KEY_MODE = "mode";
    public static final String KEY_PARALLEL_COUNT = "parallel_count";
    public static final String KEY_PRIORITY = "priority";

    public enum Mode {
        WATERFALL(0, "waterfall"),
        SHUFFLE(1, "shuffle"),
        AUTO_LOAD(2, "auto_load"),
        WORTH_FIRST(3, "worth_first");

        private final int value;
        private final String name;

        Mode(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Unknown values, and the 0 that a missing key gives, both become WATERFALL; from(3) is
         * WORTH_FIRST and from(7) is WATERFALL.
         */
        public static Mode from(int value) {
            for (Mode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return WATERFALL;
        }
    }

    /**
     * 并行加载时的优先规则: 按 eCPM 或按返回时间
     */
    public enum Priority {
        ECPM, TIME
    }

    public Mode mode = Mode.WATERFALL;
    public int parallelCount = 1;
    public Priority priority = Priority.ECPM;
    /**
     * autoLoadConfig and the cache flag below are not parsed by fromJson and take no part in
     * equals or hashCode.
     */
    public AutoLoadConfig autoLoadConfig;
    public boolean useWaterfallCacheAdFirst = true;

    public static LoadMode fromJson(JSONObject jsonObject) {
        LoadMode loadMode = new LoadMode();
        // A null object returns the defaults: WATERFALL, one in parallel, ECPM.
        if (jsonObject != null) {
            loadMode.mode = Mode.from(jsonObject.optInt(KEY_MODE));
            // The value is clamped to at least 1, so a parallel_count of 0 or -3 becomes 1 while 4
            // stays 4.
            loadMode.parallelCount = Math.max(1, jsonObject.optInt(KEY_PARALLEL_COUNT, 1));
            // Only the value 1 selects TIME; a missing key (0) or any other number keeps ECPM.
            loadMode.priority = jsonObject.optInt(KEY_PRIORITY) == 1 ? Priority.TIME : Priority.ECPM;
        }
        return loadMode;
    }

    public Mode getMode() {
        return mode;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public Priority getPriority() {
        return priority;
    }

    public AutoLoadConfig getAutoLoadConfig() {
        return autoLoadConfig;
    }

    public void setAutoLoadConfig(AutoLoadConfig autoLoadConfig) {
        this.autoLoadConfig = autoLoadConfig;
    }

    public boolean isUseWaterfallCacheAdFirst() {
        return useWaterfallCacheAdFirst;
    }

    public void setUseWaterfallCacheAdFirst(boolean useWaterfallCacheAdFirst) {
        this.useWaterfallCacheAdFirst = useWaterfallCacheAdFirst;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoadMode)) {
            return false;
        }
        LoadMode other = (LoadMode) o;
        return mode == other.mode && parallelCount == other.parallelCount && priority == other.priority;
    }

    @Override
    public int hashCode() {
        // Leaves priority out, which still agrees with equals, because equal objects share the
        // same mode and count.
        return mode.hashCode() * 31 + parallelCount;
    }

    @Override
    public String toString() {
        return mode.getName() + "(" + parallelCount + ", " + priority + ")";
    }
}
