/*
 * Lists the ad networks by the integer id the server sends, with a display name; fromId turns an
 * id back into a constant.
 */
package com.welsalin.ads.core.api.model;

/**
 * 广告平台
 */
public enum Network {
    UNITY(1, "Unity"),
    ADMOB(2, "AdMob"),
    INMOBI(3, "InMobi"),
    IRON_SOURCE(4, "IronSource"),
    MOPUB(5, "MoPub"),
    FYBER(6, "Fyber"),
    VUNGLE(7, "Vungle"),
    FACEBOOK(8, "Facebook"),
    APPLOVIN(9, "AppLovin"),
    CREATIVE(10, "Creative"),
    TMS(11, "TMS"),
    AMAZON(12, "Amazon"),
    MARKETPLACE(13, "Marketplace"),
    CHARTBOOST(14, "Chartboost"),
    DFP(15, "DFP"),
    ADCOLONY(16, "AdColony"),
    TOUTIAO(17, "Toutiao"),
    DAP(18, "DAP"),
    _360(19, "360"),
    TAPJOY(20, "Tapjoy"),
    FLURRY(21, "Flurry"),
    OPPO(22, "Oppo"),
    VIVO(23, "Vivo"),
    XIAOMI(24, "Xiaomi"),
    MINTEGRAL(25, "Mintegral"),
    BAIDU(26, "Baidu"),
    _4399(27, "4399"),
    TUIA(28, "Tuia"),
    YOUDAO(29, "Youdao"),
    OUPENG(30, "Oupeng"),
    DISPLAYIO(31, "DisplayIO"),
    APPNEXUS(32, "AppNexus"),
    NEND(33, "Nend"),
    TRADPLUS(34, "TradPlus"),
    TOPON(35, "TopOn"),
    CRITEO(36, "Criteo"),
    MAIO(37, "Maio"),
    KUAISHOU(38, "Kuaishou"),
    GDT(39, "GDT"),
    ZHONGHUI_ADS(40, "ZhongHuiAds"),
    JAD(41, "JAD"),
    SIGMOB(42, "Sigmob"),
    SNEBULAM(43, "Snebulam"),
    YKY(44, "YKY"),
    LINKAI(45, "Linkai"),
    MEISHU(46, "Meishu"),
    ADGENERATION(47, "AdGeneration"),
    ALIGAMES(48, "AliGames"),
    FIVE(49, "Five"),
    IFLY(50, "iFly"),
    MOBRAIN(51, "Mobrain"),
    ALIBC(52, "AliBC"),
    IMOBILE(53, "iMobile"),
    SAN(54, "San"),
    MINT(55, "Mint"),
    PREBID(56, "Prebid"),
    QTT(57, "QTT"),
    APPLOVIN_MAX(58, "AppLovinMax"),
    PANGLE(59, "Pangle");

    /**
     * The listed constants use ids 1 to 59 with no gaps, and no constant has id 0.
     */
    private final int networkId;
    private final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    /**
     * The server uses this value for the network, and fromId matches against it.
     */
    public int getNetworkId() {
        return networkId;
    }

    /**
     * The display name can differ from the constant name: _360 has the name "360" and APPLOVIN_MAX
     * has "AppLovinMax".
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * 根据服务器下发的平台 id 查找平台, 未知 id 返回 null
     */
    public static Network fromId(int id) {
        for (Network network : values()) {
            if (network.networkId == id) {
                return network;
            }
        }
        return null;
    }
}
