/*
 * Translates a GMNativeAd into WelsaLin's feed-list reporting types. fillAdContentInfo copies
 * text, URLs, the package name and the rating into an AdContentInfo and marks it as
 * custom-rendered. It uses getIsApp and getContentType to convert the ad's interaction type and
 * image mode. getFeedType maps the same image mode codes to a FeedType, but it sends unlisted
 * codes to LARGE_IMAGE where getContentType gives UNKNOWN.
 */
package com.welsalin.ads.mediation.helper;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;

public class MobrainFeedListHelper {

    public static void fillAdContentInfo(AdContentInfo adContentInfo, GMNativeAd gmNativeAd, int adMode) {
        adContentInfo.setTitle(gmNativeAd.getTitle());
        adContentInfo.setBody(gmNativeAd.getDescription());
        adContentInfo.setAdvertiser(gmNativeAd.getSource());
        adContentInfo.setCallToAction(gmNativeAd.getActionText());
        adContentInfo.setIsApp(getIsApp(gmNativeAd.getInteractionType()));
        adContentInfo.setContentType(getContentType(gmNativeAd.getAdImageMode()));
        adContentInfo.setRenderType(AdContentInfo.RenderType.CUSTOM);
        adContentInfo.setAdMode(adMode);

        adContentInfo.setIconUrl(gmNativeAd.getIconUrl());
        // Prefers the first entry of a non-empty image list and otherwise falls back to
        // getImageUrl; if that first entry is null, the image URL is left unset rather than
        // falling back.
        if (gmNativeAd.getImageList() != null && !gmNativeAd.getImageList().isEmpty()) {
            String image = gmNativeAd.getImageList().get(0);
            if (image != null) {
                adContentInfo.setImageUrl(image);
            }
        } else {
            adContentInfo.setImageUrl(gmNativeAd.getImageUrl());
        }
        // The star rating is stored as its String.valueOf text.
        adContentInfo.setRating(String.valueOf(gmNativeAd.getStarRating()));
        adContentInfo.setPkgName(gmNativeAd.getPackageName());
    }

    public static boolean isDownloadType(int interactionType) {
        // Interaction type 4 is the only value treated as an app download, so getIsApp returns YES
        // only for 4.
        return interactionType == 4;
    }

    public static AdContentInfo.IsApp getIsApp(int interactionType) {
        return isDownloadType(interactionType) ? AdContentInfo.IsApp.YES : AdContentInfo.IsApp.NO;
    }

    public static AdContentInfo.ContentType getContentType(int imageMode) {
        AdContentInfo.ContentType type;
        // Image modes 5 and 15 both count as video, and unlisted modes such as 7 give UNKNOWN.
        switch (imageMode) {
            case 3:
                type = AdContentInfo.ContentType.LARGE_IMAGE;
                break;
            case 2:
                type = AdContentInfo.ContentType.SMALL_IMAGE;
                break;
            case 5:
            case 15:
                type = AdContentInfo.ContentType.VIDEO;
                break;
            case 16:
                type = AdContentInfo.ContentType.SMALL_IMAGE_VERTICAL;
                break;
            case 4:
                type = AdContentInfo.ContentType.GROUP_IMAGE;
                break;
            default:
                type = AdContentInfo.ContentType.UNKNOWN;
                break;
        }
        return type;
    }

    public static FeedType getFeedType(int imageMode) {
        FeedType type;
        // Unlike in getContentType, mode 3 and every unlisted mode fall to LARGE_IMAGE, so 7
        // yields a large-image feed type.
        switch (imageMode) {
            case 3:
            default:
                type = FeedType.LARGE_IMAGE;
                break;
            case 2:
                type = FeedType.SMALL_IMAGE;
                break;
            case 5:
            case 15:
                type = FeedType.VIDEO;
                break;
            case 16:
                type = FeedType.SMALL_IMAGE_VERTICAL;
                break;
            case 4:
                type = FeedType.GROUP_IMAGE;
                break;
        }
        return type;
    }
}
