/*
 * The constants are words for logEvent's arguments; each equals its constant's name in lower case.
 * logEvent joins network, type and action with spaces into one info-level line under the tag
 * "AdAnalytics". Nothing is stored, counted or sent anywhere else.
 */
package unnamed;

import android.util.Log;

/**
 * Ad events (network, ad type, action); the analytics service they went to is not part of this
 * build, so they go to the log.
 */
public class AdAnalytics {
    /**
     * These are only labels, so adding one needs no other change in this class.
     */
    public static final String ACTION_CLICKED = "action_clicked";
    public static final String ACTION_FAILED = "action_failed";
    public static final String ACTION_LOAD = "action_load";
    public static final String ACTION_LOADED = "action_loaded";
    public static final String ADCOLONY = "adcolony";
    public static final String ADMOB = "admob";
    public static final String APPLOVIN = "applovin";
    public static final String BANNER = "banner";
    public static final String CATEGORY_AD = "category_ad";
    public static final String CATEGORY_ERROR = "category_error";
    public static final String CLICK = "click";
    public static final String CLICKED = "clicked";
    public static final String EVENT_CLICK = "event_click";
    public static final String EVENT_CLICKED = "event_clicked";
    public static final String EVENT_FAILED = "event_failed";
    public static final String EVENT_LOADED = "event_loaded";
    public static final String EVENT_START = "event_start";
    public static final String EVENT_START_LOAD = "event_start_load";
    public static final String FILLED = "filled";
    public static final String INMOBI = "inmobi";
    public static final String LOADED = "loaded";
    public static final String LOAD_FAILED = "load_failed";
    public static final String LOCAL_AD = "local_ad";
    public static final String NOT_FILLED = "not_filled";
    public static final String OPEN = "open";
    public static final String OPENED = "opened";
    public static final String PLATFORM_ADMOB = "platform_admob";
    public static final String PLATFORM_ADMOB_LOAD = "platform_admob_load";
    public static final String PLATFORM_MOPUB = "platform_mopub";
    public static final String REQUEST = "request";
    public static final String SCREEN_AD = "screen_ad";
    public static final String START = "start";
    public static final String START_LOAD = "start_load";
    public static final String TYPE_NATIVE = "type_native";
    public static final String TYPE_NATIVE_ICON = "type_native_icon";
    public static final String UNITY = "unity";
    public static final String VUNGLE = "vungle";

    /**
     * For example, logEvent(ADMOB, BANNER, LOADED) logs "admob banner loaded"; a null argument
     * appears as "null" through string concatenation.
     */
    public static void logEvent(String network, String type, String action) {
        Log.i("AdAnalytics", network + " " + type + " " + action);
    }
}
