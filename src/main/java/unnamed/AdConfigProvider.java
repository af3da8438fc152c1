/*
 * Each getter returns a fixed id and ignores the context, so every call gives the same value. The
 * ids are strings, except InMobi's, which is a long.
 */
package unnamed;

import android.content.Context;

/**
 * Ad unit and placement names of each network.
 */
public class AdConfigProvider {
    public static String getAdmobBannerId(Context context) {
        return "admob_banner";
    }

    public static String getAdmobUnitId(Context context) {
        return "admob_interstitial";
    }

    public static String getNativeAdId(Context context) {
        return "admob_native";
    }

    public static String getAdUnitId(Context context) {
        return "admob_native_icon";
    }

    public static String getAdColonyBannerId(Context context) {
        return "adcolony_banner";
    }

    public static String getAdColonyZoneId(Context context) {
        return "adcolony_interstitial";
    }

    public static String getVungleBannerId(Context context) {
        return "vungle_banner";
    }

    public static String getVunglePlacementId(Context context) {
        return "vungle_interstitial";
    }

    /**
     * The InMobi placement is numeric, unlike the string ids of the other networks.
     */
    public static long getInMobiPlacementId(Context context) {
        return 1L;
    }
}
