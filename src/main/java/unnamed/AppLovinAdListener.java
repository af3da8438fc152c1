package unnamed;

/**
 * Events of one AppLovin ad; each user overrides the ones it needs.
 */
public interface AppLovinAdListener {
    default void onAdLoaded() {
    }

    default void onAdFailedToLoad() {
    }

    default void onAdDisplayed() {
    }

    default void onAdDisplayFailed() {
    }

    default void onAdHidden() {
    }

    default void onAdDismissed() {
    }

    default void onAdClicked() {
    }

    default void onAdExpanded() {
    }

    default void onAdLeftApplication() {
    }

    default void onAdRevenuePaid() {
    }
}
