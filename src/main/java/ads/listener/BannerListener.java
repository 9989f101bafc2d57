package ads.listener;

public interface BannerListener extends AdListener2 {

    /*
     * Called when an ad was impressed
     */
    void onBannerImpression(String tag);
}
