/*
 * Stand-in for NormalPuzzleView of the puzzle view library (com.xiaopo.flying.puzzle), which is
 * not served: the grid collage view of the editors; all its behaviour is PuzzleView's.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;

public class NormalPuzzleView extends PuzzleView {

    public NormalPuzzleView(Context context) {
        super(context);
    }

    public NormalPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalPuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
