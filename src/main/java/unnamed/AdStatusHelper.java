package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Purchase and unlock state, kept in SharedPreferences. The purchase flag is written only from the
 * billing answers (AppPurchaseView); a purchased app shows no ads and every item is open. Items
 * locked behind a rewarded ad or a rating are unlocked one by one.
 */
public class AdStatusHelper {
    private static final String PREFS = "ad_status";
    private static final String KEY_PURCHASED = "purchased";
    private static final String KEY_PRICE = "price";
    private static final String KEY_RESTORED = "restore_success";
    private static final String KEY_UNLOCK = "unlock_level_";
    private static final Set<String> pendingUnlocks = new LinkedHashSet<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True once the "alllock" product is bought: no ads load and nothing stays locked. */
    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean(KEY_PURCHASED, false);
    }

    public static void setPurchased(Context context, boolean purchased) {
        prefs(context).edit().putBoolean(KEY_PURCHASED, purchased).apply();
    }

    public static boolean isRestoreSuccess(Context context) {
        return prefs(context).getBoolean(KEY_RESTORED, false);
    }

    /** The store price of the unlock-all product, or defaultPrice while the store gave none. */
    public static String getPriceText(Context context, String defaultPrice) {
        return prefs(context).getString(KEY_PRICE, defaultPrice);
    }

    public static void setPrice(Context context, String price) {
        prefs(context).edit().putString(KEY_PRICE, price).apply();
    }

    /** The billing library's public key: none is shipped. */
    public static String getPublicKey() {
        return "";
    }

    /** Unlocks one item (a resource group or a panel item) at the given level; 0 locks it. */
    public static void setUnlockLevel(Context context, String item, int level) {
        prefs(context).edit().putInt(KEY_UNLOCK + item, level).apply();
    }

    /** Unlocks an item for good, as a rating does. */
    public static void setUnlocked(Context context, String item) {
        setUnlockLevel(context, item, 3);
    }

    public static boolean isUnlocked(Context context, String item) {
        return isPurchased(context) || prefs(context).getInt(KEY_UNLOCK + item, 0) > 0;
    }

    /** Items whose unlock is waiting for an ad to finish. */
    public static void setUnlockPending(String item, boolean pending) {
        if (pending) {
            pendingUnlocks.add(item);
        } else {
            pendingUnlocks.remove(item);
        }
    }

    /** The items still waiting, comma separated; "" when none. */
    public static String getUnlockedItems() {
        return String.join(",", pendingUnlocks);
    }
}
