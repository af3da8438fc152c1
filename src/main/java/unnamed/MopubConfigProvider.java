package unnamed;

import android.content.Context;

/**
 * MoPub ad unit names.
 */
public class MopubConfigProvider {
    public static String getNativeAdId(Context context) {
        return "mopub_native";
    }
}
