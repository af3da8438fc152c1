package unnamed;

/**
 * State of a full-screen ad waterfall, for whoever shows the ad.
 */
public interface ScreenAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    /** Every network of the waterfall was tried and none filled. */
    void onAllAdsFailed();
}
