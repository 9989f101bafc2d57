package ads.listener;

public interface BannerListener extends AdListener2 {

    /*
     * Called when the splash ad was skipped.
     */
    void onAdSkipped(String ownerId);
}
