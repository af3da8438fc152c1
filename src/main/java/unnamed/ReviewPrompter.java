/*
 * Builds and shows a two-button dialog from string resources; only the positive button has a
 * listener, and the negative button passes null, so it just dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltevan.activity.R;

/** Asks the user to rate the app; yes opens its store page. */
public class ReviewPrompter {

    public static void showRatePrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_prompt_message)
                .setPositiveButton(R.string.rate_prompt_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity parameter is final so this anonymous listener can use it
                        // after showRatePrompt has returned.
                        LinkOpener.openAppStore(activity);
                    }
                })
                .setNegativeButton(R.string.rate_prompt_no, null)
                .show();
    }
}
