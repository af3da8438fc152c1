/*
 * Checks the item offsets that GridSpacingDecoration gives a three-column grid, both with edge
 * spacing and without, by asking for the offsets of single adapter positions through a stub
 * RecyclerView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    private Rect offsets(GridSpacingDecoration decoration, int position) {
        // The anonymous subclass reports the requested position for any child, so the decoration
        // sees that adapter position without an adapter being set.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildAdapterPosition(View child) {
                return position;
            }
        };
        parent.setLayoutManager(new GridLayoutManager(parent.getContext(), 3));
        Rect out = new Rect();
        decoration.getItemOffsets(out, new View(parent.getContext()), parent, new RecyclerView.State());
        return out;
    }

    @Test
    public void edgesShareSpacingSoColumnsStayEqual() {
        GridSpacingDecoration withEdge = new GridSpacingDecoration(3, 30, true);
        // In each column, left plus right totals 40: 30+10 in column 0 and 10+30 in column 2, so
        // every column loses the same width.
        assertEquals(new Rect(30, 30, 10, 30), offsets(withEdge, 0));
        assertEquals(new Rect(10, 0, 30, 30), offsets(withEdge, 5));

        GridSpacingDecoration inner = new GridSpacingDecoration(3, 30, false);
        // Without edge spacing, each column's left plus right totals 20: 0+20 in column 0 and
        // 10+10 at position 4, in column 1.
        assertEquals(new Rect(0, 0, 20, 0), offsets(inner, 0));
        assertEquals(new Rect(10, 30, 10, 0), offsets(inner, 4));
    }
}
