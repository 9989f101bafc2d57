/*
 * Describes one ad's content for tracking: the line item and network ad it came from, four
 * classification enums that default to UNKNOWN, and text and image fields that stay null until
 * set. The fields are public and also have setters. Only the interaction type is set from a raw
 * int, which InteractionType.fromId maps.
 */
package com.welsalin.ads.core.api.tracker.contentinfo;

import com.welsalin.ads.core.api.model.ILineItem;

/**
 * 广告内容信息: 素材、交互类型等, 随广告事件一起上报
 */
public class AdContentInfo {

    /**
     * 交互类型, id 为平台下发的交互类型值
     */
    public enum InteractionType {
        /**
         * The ids are 0, -1 and 2 to 5, and no constant has id 1.
         */
        UNKNOWN(0), ERROR(-1), BROWSER(2), LANDING_PAGE(3), DOWNLOAD(4), DIAL(5);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Unmatched ids give UNKNOWN, as fromId(1) and fromId(9) do, while -1 maps to ERROR.
         */
        public static InteractionType fromId(int id) {
            for (InteractionType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public enum RenderType {
        UNKNOWN, CUSTOM, EXPRESS
    }

    public enum IsApp {
        UNKNOWN, YES, NO
    }

    public enum ContentType {
        UNKNOWN, LARGE_IMAGE, SMALL_IMAGE, VIDEO, SMALL_IMAGE_VERTICAL, GROUP_IMAGE
    }

    public ILineItem lineItem;
    /**
     * Holds the network's own ad object untyped, so readers must cast it to the network's class.
     */
    public Object networkAd;
    public InteractionType interactionType = InteractionType.UNKNOWN;
    public RenderType renderType = RenderType.UNKNOWN;
    public IsApp isApp = IsApp.UNKNOWN;
    public ContentType contentType = ContentType.UNKNOWN;
    /**
     * The raw int is kept as given and is 0 until set; no mapping is applied.
     */
    public int adMode;
    public String title;
    public String body;
    public String advertiser;
    public String callToAction;
    public String iconUrl;
    public String imageUrl;
    public String rating;
    public String pkgName;

    public void setLineItem(ILineItem lineItem) {
        this.lineItem = lineItem;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    /**
     * Takes the network's raw value, so 4 becomes DOWNLOAD and 1 becomes UNKNOWN.
     */
    public void setInteractionType(int interactionType) {
        this.interactionType = InteractionType.fromId(interactionType);
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public void setIsApp(IsApp isApp) {
        this.isApp = isApp;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        // Prints only interactionType, renderType, contentType, adMode and title; isApp, body,
        // urls, package name, line item and network ad are left out.
        return getClass().getSimpleName() + "{interactionType=" + interactionType + ", renderType=" + renderType
                + ", contentType=" + contentType + ", adMode=" + adMode + ", title=" + title + "}";
    }
}
