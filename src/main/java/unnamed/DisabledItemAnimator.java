package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Item animator that skips change animations, so a reselected cell does not flash. */
public class DisabledItemAnimator extends DefaultItemAnimator {
    public DisabledItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
