/*
 * Stand-in for PuzzleView of the puzzle view library (com.xiaopo.flying.puzzle), which is not
 * served; it has the members the app calls. It lays the photos out in the cells of a CollageItem and
 * draws them over a background, with padding between cells, an outer frame, rounded corners,
 * optional lines and a selected piece whose image can be moved and zoomed inside its cell.
 */
package com.xiaopo.flying.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import unnamed.CollageItem;
import unnamed.PuzzlePiece;

public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        /** piece is null (position -1) when the selection is cleared. */
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    protected CollageItem layout;
    protected final ArrayList<PuzzlePiece> pieces = new ArrayList<>();
    protected PuzzlePiece handlingPiece;
    protected OnPieceSelectedListener listener;

    protected float piecePaddingDp;
    protected int frameSizeDp;
    protected int pieceRadianDp;
    protected boolean needDrawLine;
    protected boolean needDrawOuterLine;
    protected int lineColor = Color.WHITE;
    protected int selectedLineColor = Color.BLUE;
    protected int handleBarColor = Color.BLUE;
    protected int frameColor = Color.TRANSPARENT;
    protected int bgColor = Color.WHITE;
    protected Bitmap bgBitmap;
    protected boolean bgTiled;
    protected int animateDuration = 300;
    protected boolean touchEnable = true;
    protected boolean doFillArea = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float density;
    private final float touchSlop;
    private PuzzlePiece downPiece;
    private float downX, downY, lastX, lastY, pinchStart, zoomStart;
    private boolean moved;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Keeps the pieces: piece i moves into cell i of the new layout. */
    public void setPuzzleLayout(CollageItem layout) {
        this.layout = layout;
        invalidate();
    }

    public PuzzlePiece addPiece(Bitmap bitmap) {
        PuzzlePiece piece = new PuzzlePiece(bitmap, pieces.size());
        piece.fillArea = doFillArea;
        pieces.add(piece);
        invalidate();
        return piece;
    }

    public void clearPieces() {
        pieces.clear();
        handlingPiece = null;
        invalidate();
    }

    /** A copy of the piece list, safe to walk from another thread. */
    public ArrayList<PuzzlePiece> getAllPiece() {
        return new ArrayList<>(pieces);
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public boolean hasPieceSelected() {
        return handlingPiece != null;
    }

    /** Gives the piece at index a new bitmap; its rotation and flips stay, its offset and zoom reset. */
    public void replace(Bitmap bitmap, int index) {
        if (index >= 0 && index < pieces.size()) {
            PuzzlePiece piece = pieces.get(index);
            piece.bitmap = bitmap;
            resetPosition(piece);
            invalidate();
        }
    }

    public void rotate(float degrees) {
        if (handlingPiece != null) {
            handlingPiece.rotation = ((handlingPiece.rotation + Math.round(degrees)) % 360 + 360) % 360;
            resetPosition(handlingPiece);
            invalidate();
        }
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            handlingPiece.flipHorizontal = !handlingPiece.flipHorizontal;
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            handlingPiece.flipVertical = !handlingPiece.flipVertical;
            invalidate();
        }
    }

    /** tiled repeats the bitmap at its size; otherwise it is scaled to cover the view. */
    public void setBgBitmap(Bitmap bitmap, boolean tiled) {
        bgBitmap = bitmap;
        bgTiled = tiled;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        bgBitmap = null;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public float getPiecePaddingDp() {
        return piecePaddingDp;
    }

    public void setPiecePaddingDp(float paddingDp) {
        piecePaddingDp = paddingDp;
        invalidate();
    }

    public int getFrameSizeDp() {
        return frameSizeDp;
    }

    public void setFrameSizeDp(int sizeDp) {
        frameSizeDp = sizeDp;
        invalidate();
    }

    public int getPieceRadianDp() {
        return pieceRadianDp;
    }

    public void setPieceRadianDp(int radianDp) {
        pieceRadianDp = radianDp;
        invalidate();
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handleBarColor = color;
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
        if (!enable) {
            handlingPiece = null;
            invalidate();
        }
    }

    /** Pieces fill their cells (cropped), or fit inside them when false. */
    public void setDoFillArea(boolean fill) {
        doFillArea = fill;
        for (PuzzlePiece piece : pieces) {
            piece.fillArea = fill;
        }
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    /** The collage drawn at scale times the view's size, without the selection marks. */
    public Bitmap getResultBitmap(float scale) {
        Bitmap result = Bitmap.createBitmap(Math.round(getWidth() * scale), Math.round(getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        drawCollage(canvas, false);
        return result;
    }

    /**
     * The rectangle of cell index for a view of width w and height h: the frame is left around the
     * whole collage, and the padding around every cell, so neighbours are one padding apart.
     */
    public RectF getArea(int index, float w, float h) {
        RectF cell = layout.cells.get(index);
        float frame = frameSizeDp * density;
        float half = piecePaddingDp * density / 2f;
        float left = frame + half;
        float top = frame + half;
        float cw = w - 2 * left;
        float ch = h - 2 * top;
        RectF area = new RectF(left + cell.left * cw, top + cell.top * ch, left + cell.right * cw, top + cell.bottom * ch);
        area.inset(half, half);
        return area;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCollage(canvas, true);
    }

    protected int shownCount() {
        return layout == null ? 0 : Math.min(layout.getPieceCount(), pieces.size());
    }

    protected void drawCollage(Canvas canvas, boolean withSelection) {
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, w, h, paint);
        if (bgBitmap != null) {
            drawBackground(canvas, w, h);
        }
        float frame = frameSizeDp * density;
        if (frameColor != Color.TRANSPARENT && frame > 0) {
            Path band = new Path();
            band.setFillType(Path.FillType.EVEN_ODD);
            band.addRect(0, 0, w, h, Path.Direction.CW);
            band.addRect(frame, frame, w - frame, h - frame, Path.Direction.CW);
            paint.setColor(frameColor);
            canvas.drawPath(band, paint);
        }
        float radius = pieceRadianDp * density;
        for (int i = 0; i < shownCount(); i++) {
            RectF area = getArea(i, w, h);
            drawPiece(canvas, pieces.get(i), area, radius);
            if (needDrawLine) {
                strokeRect(canvas, area, radius, lineColor, density);
            }
        }
        if (needDrawOuterLine) {
            strokeRect(canvas, new RectF(frame, frame, w - frame, h - frame), 0, lineColor, density);
        }
        if (withSelection && handlingPiece != null && handlingPiece.index < shownCount()) {
            RectF area = getArea(handlingPiece.index, w, h);
            strokeRect(canvas, area, radius, selectedLineColor, 2 * density);
            drawHandleBars(canvas, area);
        }
    }

    private void drawBackground(Canvas canvas, float w, float h) {
        if (bgTiled) {
            paint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
        } else {
            float s = Math.max(w / bgBitmap.getWidth(), h / bgBitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((w - bgBitmap.getWidth() * s) / 2f, (h - bgBitmap.getHeight() * s) / 2f);
            canvas.drawBitmap(bgBitmap, m, paint);
        }
    }

    private void drawPiece(Canvas canvas, PuzzlePiece piece, RectF area, float radius) {
        if (piece.bitmap == null) {
            return;
        }
        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(area, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(piece.bitmap, pieceMatrix(piece, area), paint);
        canvas.restore();
    }

    /** Centre the image on the cell, turn and flip it, scale it to fill (or fit) and apply the user's offset and zoom. */
    private Matrix pieceMatrix(PuzzlePiece piece, RectF area) {
        Matrix m = new Matrix();
        m.setTranslate(-piece.bitmap.getWidth() / 2f, -piece.bitmap.getHeight() / 2f);
        m.postRotate(piece.rotation);
        m.postScale(piece.flipHorizontal ? -1 : 1, piece.flipVertical ? -1 : 1);
        float s = baseScale(piece, area) * piece.zoom;
        m.postScale(s, s);
        m.postTranslate(area.centerX() + piece.offsetX, area.centerY() + piece.offsetY);
        return m;
    }

    private float baseScale(PuzzlePiece piece, RectF area) {
        boolean turned = piece.rotation % 180 != 0;
        float bw = turned ? piece.bitmap.getHeight() : piece.bitmap.getWidth();
        float bh = turned ? piece.bitmap.getWidth() : piece.bitmap.getHeight();
        float sx = area.width() / bw;
        float sy = area.height() / bh;
        return piece.fillArea ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    private void strokeRect(Canvas canvas, RectF rect, float radius, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawHandleBars(Canvas canvas, RectF area) {
        float half = 8 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(handleBarColor);
        canvas.drawLine(area.centerX() - half, area.top, area.centerX() + half, area.top, paint);
        canvas.drawLine(area.centerX() - half, area.bottom, area.centerX() + half, area.bottom, paint);
        canvas.drawLine(area.left, area.centerY() - half, area.left, area.centerY() + half, paint);
        canvas.drawLine(area.right, area.centerY() - half, area.right, area.centerY() + half, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    private PuzzlePiece pieceAt(float x, float y) {
        for (int i = 0; i < shownCount(); i++) {
            if (getArea(i, getWidth(), getHeight()).contains(x, y)) {
                return pieces.get(i);
            }
        }
        return null;
    }

    private void resetPosition(PuzzlePiece piece) {
        piece.offsetX = 0;
        piece.offsetY = 0;
        piece.zoom = 1;
    }

    /**
     * A tap selects the piece under it, or clears the selection (tapping the selected piece or
     * the gaps). Dragging the selected piece moves its image inside the cell, two fingers zoom it;
     * on release it slides back so that it still covers the cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only tap selection, dragging and pinching are handled; the library also lets the lines
        // between cells be dragged to resize them.
        if (!touchEnable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPiece = pieceAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingPiece != null && event.getPointerCount() == 2) {
                    pinchStart = spacing(event);
                    zoomStart = handlingPiece.zoom;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved && handlingPiece != null && downPiece == handlingPiece) {
                    if (event.getPointerCount() >= 2 && pinchStart > 0) {
                        handlingPiece.zoom = Math.max(1f, zoomStart * spacing(event) / pinchStart);
                    } else {
                        handlingPiece.offsetX += x - lastX;
                        handlingPiece.offsetY += y - lastY;
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    select(downPiece == handlingPiece ? null : downPiece);
                } else if (handlingPiece != null) {
                    settle(handlingPiece);
                }
                pinchStart = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (handlingPiece != null) {
                    settle(handlingPiece);
                }
                pinchStart = 0;
                return true;
        }
        return true;
    }

    private void select(PuzzlePiece piece) {
        handlingPiece = piece;
        invalidate();
        if (listener != null) {
            listener.onPieceSelected(piece, piece == null ? -1 : piece.index);
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Slides the image back within the range where it still covers (or, fitted, stays inside) its cell. */
    private void settle(final PuzzlePiece piece) {
        if (piece.bitmap == null || piece.index >= shownCount()) {
            return;
        }
        RectF area = getArea(piece.index, getWidth(), getHeight());
        boolean turned = piece.rotation % 180 != 0;
        float s = baseScale(piece, area) * piece.zoom;
        float iw = (turned ? piece.bitmap.getHeight() : piece.bitmap.getWidth()) * s;
        float ih = (turned ? piece.bitmap.getWidth() : piece.bitmap.getHeight()) * s;
        float maxX = Math.abs(iw - area.width()) / 2f;
        float maxY = Math.abs(ih - area.height()) / 2f;
        final float fromX = piece.offsetX;
        final float fromY = piece.offsetY;
        final float toX = Math.max(-maxX, Math.min(maxX, fromX));
        final float toY = Math.max(-maxY, Math.min(maxY, fromY));
        if (toX == fromX && toY == fromY) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animateDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                piece.offsetX = fromX + (toX - fromX) * f;
                piece.offsetY = fromY + (toY - fromY) * f;
                invalidate();
            }
        });
        animator.start();
    }
}
