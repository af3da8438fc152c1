/*
 * Stand-in for NormalOriginFitPuzzleView of the puzzle view library (com.xiaopo.flying.puzzle),
 * which is not served: the one-photo view of the single editor, where the photo may also be shown
 * at its own ratio with touch turned off.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PuzzlePiece;

public class NormalOriginFitPuzzleView extends PuzzleView {

    public NormalOriginFitPuzzleView(Context context) {
        super(context);
    }

    public NormalOriginFitPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalOriginFitPuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The selected piece, else the first: with touch off nothing can be selected, yet the photo is still edited. */
    public PuzzlePiece getCurrentPiece() {
        if (handlingPiece != null) {
            return handlingPiece;
        }
        return pieces.isEmpty() ? null : pieces.get(0);
    }
}
