package unnamed;

/**
 * The remote app configuration: the ad waterfalls and the rating-unlock gates. No configuration
 * server is here, so every waterfall stays null and each ad manager uses its built-in list.
 */
public class AdConfigManager {
    private static AdConfigManager instance;
    public ItemCollection bannerAdConfig;
    public ItemCollection waterfallConfig;
    public ItemCollection adConfig;
    public boolean rateUnlockEnabled = false;
    public int rateUnlockThreshold = 5;
    public boolean unlockFilterByRating = false;
    public String fontDataJson;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /** Banner waterfall. */
    public ItemCollection getBannerAdConfig() {
        return bannerAdConfig;
    }

    /** Full-screen (screen ad) waterfall. */
    public ItemCollection getWaterfallConfig() {
        return waterfallConfig;
    }

    /** Native icon ad waterfall. */
    public ItemCollection getAdConfig() {
        return adConfig;
    }
}
