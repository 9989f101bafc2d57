package com.welsalin.ads.core.api.model;

import app.StringLookup;

import java.util.Map;

/**
 * 广告源
 */
public interface ILineItem {

    String HEADER_BIDDING_KEY_PREFIX = StringLookup.lookup("");

    /**
     * @return Line Item id
     */
    String getId();

    /**
     * @return 所属的Ad Unit
     */
    IAdUnit getAdUnit();

    /**
     * @return 网络
     */
    Network getNetwork();

    /**
     * @return Line item的优先级
     */
    int getPriority();

    /**
     * @return eCPM
     */
    float getEcpm();

    /**
     * 更新eCPM
     */
    void updateEcpm(float ecpm);

    /**
     * @return 网络广告位id
     */
    String getNetworkAdUnitId();

    /**
     * @return 如果是Banner广告，表示下一次自动换广告的时间间隔
     */
    int getBannerRefreshInterval();

    BannerAdSize getBannerAdSize();

    /**
     * @return Line item广告类型
     */
    AdType getAdType();

    /**
     * @return 网络请求的超时时间
     */
    int getRequestTimeOut();

    /**
     * 服务端下发的额外字段
     */
    Map<String, String> getServerExtras();

    /**
     * 瀑布流透传额外信息
     */
    String getExtraData();

    /**
     * 传回透传信息
     *
     * @param extraData 额外信息
     */
    void setExtraData(String extraData);

    /**
     * @return secondary line item
     */
    SecondaryLineItem getSecondaryLineItem();

    /**
     * 设置secondary line item
     */
    void setSecondaryLineItem(SecondaryLineItem secondaryLineItem);

    /**
     * 是否Header Bidding
     */
    boolean isHeaderBidding();

    /**
     * SDK 版本
     */
    String getNetworkSdkVersion();

    String getMediationVersion();

    String getName();

    int getHeaderBiddingTimeOut();

    void enableEventTrack(boolean enable);

    /**
     * TId
     */
    String getTId();

    /**
     * RWVVID
     */
    String getRWVVID();
}
