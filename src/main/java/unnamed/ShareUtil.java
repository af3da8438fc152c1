/*
 * Wraps a text/plain ACTION_SEND in a chooser with no title, so the user picks the target app each
 * time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Shares plain text through the system chooser. */
public class ShareUtil {
    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }
}
