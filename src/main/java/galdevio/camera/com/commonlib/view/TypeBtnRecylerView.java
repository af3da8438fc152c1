/*
 * Builds a horizontal row in code: a padded text button at its own width, then a RecyclerView
 * filling the remaining width; callers fill both through the getters.
 */
package galdevio.camera.com.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list with a type button before it (the blend type of the light-leak and mask lists). */
public class TypeBtnRecylerView extends LinearLayout {
    public TextView typeButton;
    public RecyclerView recyclerView;

    public TypeBtnRecylerView(Context context) {
        this(context, null);
    }

    public TypeBtnRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 8 dp, truncated to whole pixels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        typeButton = new TextView(context);
        typeButton.setGravity(Gravity.CENTER);
        typeButton.setPadding(pad, 0, pad, 0);
        addView(typeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(context);
        // A width of 0 with weight 1 gives the list all the width the button leaves.
        addView(recyclerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public TextView getTypeButton() {
        return typeButton;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
