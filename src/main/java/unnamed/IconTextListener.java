package unnamed;

import android.view.View;

/**
 * Hands the text of a loaded icon ad to its host.
 */
public interface IconTextListener {
    void onIconText(View view, String text);
}
