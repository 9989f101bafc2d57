/*
 * Collects global network settings, such as user segment info, the privacy config and display
 * options, through a fluent Builder that logs each value as it is set. Callers get a builder from
 * the static Builder() method, chain setters and call build(). The resulting config answers every
 * getter by reading the builder's fields. Because build() stores the builder itself rather than a
 * copy, later setter calls on the same builder change what an already built config returns.
 */
package com.welsalin.ads.mediation.networkconfig;

import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.welsalin.ads.core.api.ad.networkconfig.NetworkConfig;
import com.welsalin.ads.core.api.utils.LogUtil;

public class MobrainGlobalConfig extends NetworkConfig {

    private MobrainGlobalConfig(Builder builder) {
        mBuilder = builder;
    }

    private Builder mBuilder;

    /**
     * Both constructors are private, so this static method is the only way to start a
     * configuration.
     */
    public static Builder Builder() {
        return new MobrainGlobalConfig.Builder();
    }

    public boolean allowPangleShowNotify() {
        return mBuilder.allowPangleShowNotify;
    }

    public boolean allowPangleShowPageWhenScreenLock() {
        return mBuilder.allowPangleShowPageWhenScreenLock;
    }

    public String getPangleData() {
        return mBuilder.pangleData;
    }

    public String getPangleKeywords() {
        return mBuilder.pangleKeywords;
    }

    public int getPangleTitleBarTheme() {

        return mBuilder.pangleTitleBarTheme;
    }

    public GMPrivacyConfig getPrivacyConfig() {
        return mBuilder.privacyConfig;
    }

    public GMConfigUserInfoForSegment getUserInfoForSegment() {
        return mBuilder.userInfoForSegment;
    }

    public boolean isPanglePaid() {
        return mBuilder.panglePaid;
    }

    /**
     * This returns a boxed Boolean, but it is never null: the field starts as true and is only
     * ever assigned from a primitive.
     */
    public Boolean isRemoveAdAfterClickDislike() {
        return mBuilder.removeAdAfterClickDislike;
    }

    /**
     * Every setter returns this for chaining and writes a debug log line with the new value. The
     * defaults are theme 0, notifications allowed, the lock-screen page off, paid false and
     * removal after dislike true.
     */
    public static class Builder {

        private GMConfigUserInfoForSegment userInfoForSegment;
        private String pangleKeywords;
        private int pangleTitleBarTheme = 0;
        private boolean panglePaid;
        private GMPrivacyConfig privacyConfig;
        private String pangleData;
        private boolean allowPangleShowNotify = true; // 默认下载类通知栏打开
        private boolean allowPangleShowPageWhenScreenLock; // 默认不在锁屏界面激活落地页
        private Boolean removeAdAfterClickDislike = true;

        private Builder() {
        }

        /**
         * This expects a non-null argument. A null is stored first and then throws when the log
         * line reads its getters.
         */
        public Builder setUserInfoForSegment(GMConfigUserInfoForSegment userInfoForSegment) {
            this.userInfoForSegment = userInfoForSegment;
            LogUtil.d("MobrainGlobalConfig",
                    "channel: " + userInfoForSegment.getChannel() +
                            ", subChannel: " + userInfoForSegment.getSubChannel() +
                            ", gender: " + userInfoForSegment.getGender() +
                            ", userId: " + userInfoForSegment.getUserId() +
                            ", userValueGroup: " + userInfoForSegment.getUserValueGroup() +
                            ", age: " + userInfoForSegment.getAge() +
                            ", customInfos: " + userInfoForSegment.getCustomInfos()
            );
            return this;
        }

        public Builder setRemoveAdAfterClickDislike(boolean removeAd) {
            this.removeAdAfterClickDislike = removeAd;
            LogUtil.d("MobrainGlobalConfig", "setRemoveAdAfterClickDislike: " + removeAd);
            return this;
        }

        /**
         * Null is accepted here, and the log summary then reads "null".
         */
        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            LogUtil.d("MobrainGlobalConfig", "setPrivacyConfig: " + describePrivacyConfig(privacyConfig));
            return this;
        }

        // Builds a log summary; if a getter fails, the text built so far is returned.
        private String describePrivacyConfig(GMPrivacyConfig privacyConfig) {
            String describe = "";
            try {
                if (privacyConfig == null) {
                    return "null";
                }
                describe = "isCanUseLocation: " + privacyConfig.isCanUseLocation() + "; ";
                // Location is added only when present, which gives text such as "Location: lat
                // 1.0,long 2.0,".
                if (privacyConfig.getTTLocation() != null) {
                    describe = describe + "Location: lat " + privacyConfig.getTTLocation().getLatitude() + ",";
                    describe = describe + "long " + privacyConfig.getTTLocation().getLongitude() + ",";
                }
                describe = describe + "appList: " + privacyConfig.appList() + ",";
                describe = describe + "isCanUsePhoneState" + privacyConfig.isCanUsePhoneState() + ",";
                // A null IMEI is logged as an empty string instead of the word null.
                describe = describe + "getDevImei: " + (privacyConfig.getDevImei() != null ? privacyConfig.getDevImei() : "") + ",";
                describe = describe + "isCanUseWifiState: " + privacyConfig.isCanUseWifiState() + ",";
                describe = describe + "isCanUseWriteExternal" + privacyConfig.isCanUseWriteExternal();
                describe = describe + "getDevOaid" + privacyConfig.getDevOaid();
            } catch (Exception | Error e) {
                // Error is caught along with Exception. Any throwable from the privacy object's
                // getters therefore stays inside this method, and setPrivacyConfig still returns.
                e.printStackTrace();
            }
            return describe;
        }

        public Builder isPanglePaid(boolean panglePaid) {
            this.panglePaid = panglePaid;
            LogUtil.d("MobrainGlobalConfig", "isPanglePaid: " + panglePaid);
            return this;
        }

        public Builder setPangleData(String pangleData) {
            this.pangleData = pangleData;
            LogUtil.d("MobrainGlobalConfig", "setPangleData: " + pangleData);
            return this;
        }

        public Builder setPangleKeywords(String pangleKeywords) {
            this.pangleKeywords = pangleKeywords;
            LogUtil.d("MobrainGlobalConfig", "setPangleKeywords: " + pangleKeywords);
            return this;
        }

        /**
         * The theme integer is stored exactly as given, with no range check.
         */
        public Builder setPangleTitleBarTheme(int pangleTitleBarTheme) {
            this.pangleTitleBarTheme = pangleTitleBarTheme;
            LogUtil.d("MobrainGlobalConfig", "setPangleTitleBarTheme: " + pangleTitleBarTheme);
            return this;
        }

        public Builder allowPangleShowNotify(boolean show) {
            this.allowPangleShowNotify = show;
            LogUtil.d("MobrainGlobalConfig", "allowPangleShowNotify : " + show);
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean lock) {
            this.allowPangleShowPageWhenScreenLock = lock;
            LogUtil.d("MobrainGlobalConfig", "allowPangleShowPageWhenScreenLock : " + lock);
            return this;
        }

        /**
         * Each call wraps this same builder, so two configs built from it share and see the same
         * values.
         */
        public MobrainGlobalConfig build() {
            return new MobrainGlobalConfig(this);
        }
    }
}
