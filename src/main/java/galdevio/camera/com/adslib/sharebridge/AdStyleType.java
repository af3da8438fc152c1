package galdevio.camera.com.adslib.sharebridge;

/**
 * Which kind of AppLovin ad a handle stands for: a banner view or a full-screen ad.
 */
public enum AdStyleType {
    AppLovinBannerAd,
    AppLovinScreenAdMunal
}
