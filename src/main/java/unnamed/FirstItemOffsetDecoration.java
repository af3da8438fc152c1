/*
 * Adds a fixed extra left inset, in pixels, to only the first adapter item, leaving all other
 * items with the base offsets.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public final int leftOffset;

    public FirstItemOffsetDecoration(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int currentPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position report -1, so they never get the offset.
        if (currentPosition == 0) {
            outRect.left += leftOffset;
        }
    }
}
