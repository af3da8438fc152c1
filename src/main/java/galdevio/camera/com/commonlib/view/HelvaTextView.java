package galdevio.camera.com.commonlib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The label font of the panels: a plain sans-serif TextView. */
public class HelvaTextView extends TextView {
    public HelvaTextView(Context context) {
        this(context, null);
    }

    public HelvaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SANS_SERIF);
    }
}
