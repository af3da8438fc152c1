/*
 * Starts ACTION_VIEW intents for URLs. For the store, it first tries a market: uri for this
 * package. If no installed app can take that uri, it falls back to the web store page through
 * open.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links: a web page, or this app's page in the store (the web page when no store app is
 * installed).
 */
public class LinkOpener {
    public static void open(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the uri, the failure is only logged and the caller is not
            // told.
            AdLog.log("no app opens " + url);
        }
    }

    public static void openAppStore(Activity activity) {
        String pkg = activity.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // resolveActivity returns null when no app handles market: links, so this check avoids an
        // ActivityNotFoundException.
        if (market.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(market);
        } else {
            open("https://play.google.com/store/apps/details?id=" + pkg, activity);
        }
    }
}
