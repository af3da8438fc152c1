/*
 * Adds equal gaps between the cells of a grid list by setting each item's left and right insets
 * from its column, and its top and bottom insets from its row.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    // 列表每行显示的个数
    public int spanCount;
    public int spacing;
    // 第一行的上面是否需要留出空隙
    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //getChildAdapterPosition(view) 获取当前view 该view在所有item项中的索引
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Edge mode also gives the outer edges a full spacing. With spanCount 3 and spacing 30,
        // the columns get left/right insets of 30/10, 20/20 and 10/30, so every gap sums to 30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;

        } else {
            // The same example gives 0/20, 10/10 and 20/0 here. Only rows after the first get a
            // top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
