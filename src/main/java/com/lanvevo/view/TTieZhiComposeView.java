package com.lanvevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanvevo.model.res.collage.TTieZhiInfo;

import java.util.ArrayList;

import unnamed.BottomButtonListener;
import unnamed.FontInfo;
import unnamed.StickerInfo;
import unnamed.TextLabelInfo;
import unnamed.TextStickerInfo;

/**
 * The sticker and text layer over a collage. A touch on a sticker selects it and brings it to the
 * front; dragging moves it, two fingers or the corner handle scale and turn it, and the other
 * corner's handle deletes it. Touches that miss every sticker pass to the views below. The
 * stickers are drawn again at any scale into the saved image.
 */
public class TTieZhiComposeView extends View {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int HANDLE = 2;
    private static final int PINCH = 3;
    private static final int DELETE = 4;

    protected final ArrayList<TStickerView> stickers = new ArrayList<>();
    protected TStickerView selected;
    protected BottomButtonListener listener;

    private final Paint chromePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float touchSlop;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    public TTieZhiComposeView(Context context) {
        this(context, null);
    }

    public TTieZhiComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setComposeHandleLisener(BottomButtonListener listener) {
        this.listener = listener;
    }

    /** Adds a sticker in the middle, text at its own size and images at 40% of the shorter side. */
    public void addTieZhiWithInfo(StickerInfo info, boolean select) {
        TStickerView sticker = new TStickerView(this, info);
        stickers.add(sticker);
        place(sticker, 0.5f, 0.5f, info instanceof TextStickerInfo ? 0.9f : 0.4f);
        if (select) {
            select(sticker, false);
        }
        invalidate();
    }

    /**
     * A sticker picked in the panel: it replaces the image of the selected sticker when that is a
     * sticker too, and is added (selected) otherwise.
     */
    public void changeCurTieZhiWithInfo(TTieZhiInfo item) {
        Bitmap bitmap = item.loadBitmap(getContext(), 512);
        if (bitmap == null) {
            return;
        }
        if (selected != null && selected.info.getClass() == StickerInfo.class) {
            float side = Math.max(selected.contentWidth(), selected.contentHeight()) * selected.scale;
            selected.info.bitmap = bitmap;
            selected.bitmap = bitmap;
            selected.scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
            invalidate();
            return;
        }
        StickerInfo info = new StickerInfo();
        info.bitmap = bitmap;
        addTieZhiWithInfo(info, true);
    }

    public void deleteSelected() {
        if (selected != null) {
            stickers.remove(selected);
            selected = null;
            invalidate();
            if (listener != null) {
                listener.onStickerSelected(null, false);
            }
        }
    }

    /** The selected sticker's text, or null when no text sticker is selected. */
    public TextStickerInfo selectedTiezhiTextInfo() {
        if (selected != null && selected.info instanceof TextStickerInfo) {
            return (TextStickerInfo) selected.info;
        }
        return null;
    }

    /** The first text sticker, or null when there is none. */
    public TextStickerInfo getNormalTiezhiTextInfo() {
        for (TStickerView sticker : stickers) {
            if (sticker.info instanceof TextStickerInfo) {
                return (TextStickerInfo) sticker.info;
            }
        }
        return null;
    }

    /** The text sticker that the label belongs to, else the selected one, takes the label's text and style. */
    public void updateTextLabelInfo(TextLabelInfo labelInfo) {
        TStickerView target = textStickerOf(labelInfo);
        if (target != null) {
            TextLabelInfo own = ((TextStickerInfo) target.info).getLabelInfo();
            if (own != labelInfo) {
                own.copyFrom(labelInfo);
            }
            target.layoutText();
            invalidate();
        }
    }

    /** The selected text sticker takes the font; null keeps its font and lays it out again. */
    public void updateFontInfo(FontInfo fontInfo) {
        TStickerView target = textStickerOf(null);
        if (target != null) {
            if (fontInfo != null) {
                ((TextStickerInfo) target.info).setFontInfo(fontInfo);
            }
            target.layoutText();
            invalidate();
        }
    }

    private TStickerView textStickerOf(TextLabelInfo labelInfo) {
        for (TStickerView sticker : stickers) {
            if (sticker.info instanceof TextStickerInfo && ((TextStickerInfo) sticker.info).getLabelInfo() == labelInfo) {
                return sticker;
            }
        }
        return selectedTiezhiTextInfo() != null ? selected : null;
    }

    /** Draws the stickers, without the selection marks, into a canvas scale times this view's size. */
    public void drawInCanvas(Canvas canvas, float scale) {
        canvas.save();
        canvas.scale(scale, scale);
        drawContent(canvas);
        canvas.restore();
    }

    protected void drawContent(Canvas canvas) {
        for (TStickerView sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        if (selected != null) {
            drawSelection(canvas, selected);
        }
    }

    /** The outline, a red delete handle at the top left and a blue scale-and-turn handle at the bottom right. */
    private void drawSelection(Canvas canvas, TStickerView sticker) {
        float[] a = sticker.corner(-1, -1);
        float[] b = sticker.corner(1, -1);
        float[] c = sticker.corner(1, 1);
        float[] d = sticker.corner(-1, 1);
        Path outline = new Path();
        outline.moveTo(a[0], a[1]);
        outline.lineTo(b[0], b[1]);
        outline.lineTo(c[0], c[1]);
        outline.lineTo(d[0], d[1]);
        outline.close();
        chromePaint.setStyle(Paint.Style.STROKE);
        chromePaint.setStrokeWidth(1.5f * density);
        chromePaint.setColor(Color.WHITE);
        canvas.drawPath(outline, chromePaint);
        drawHandle(canvas, a, Color.RED);
        drawHandle(canvas, c, Color.BLUE);
    }

    private void drawHandle(Canvas canvas, float[] p, int color) {
        float r = handleRadius();
        chromePaint.setStyle(Paint.Style.FILL);
        chromePaint.setColor(color);
        canvas.drawCircle(p[0], p[1], r, chromePaint);
        chromePaint.setStyle(Paint.Style.STROKE);
        chromePaint.setColor(Color.WHITE);
        chromePaint.setStrokeWidth(2 * density);
        if (color == Color.RED) {
            float s = r / 2;
            canvas.drawLine(p[0] - s, p[1] - s, p[0] + s, p[1] + s, chromePaint);
            canvas.drawLine(p[0] - s, p[1] + s, p[0] + s, p[1] - s, chromePaint);
        } else {
            canvas.drawCircle(p[0], p[1], r / 2, chromePaint);
        }
    }

    private float handleRadius() {
        return 11 * density;
    }

    private boolean near(float[] p, float x, float y) {
        return Math.hypot(p[0] - x, p[1] - y) <= handleRadius() * 1.5f;
    }

    /**
     * Puts the sticker at (fx, fy) in fractions of this view, scaled to fit a box of that fraction
     * of the view (text never above its own size). Before the view has a size this waits for it.
     */
    protected void place(TStickerView sticker, float fx, float fy, float box) {
        if (getWidth() == 0 || getHeight() == 0) {
            sticker.pendingPlace = new float[]{fx, fy, box};
            return;
        }
        sticker.pendingPlace = null;
        sticker.centerX = fx * getWidth();
        sticker.centerY = fy * getHeight();
        float fit = Math.min(box * getWidth() / sticker.contentWidth(), box * getHeight() / sticker.contentHeight());
        sticker.scale = sticker.info instanceof TextStickerInfo ? Math.min(1f, fit) : fit;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (TStickerView sticker : stickers) {
            if (sticker.pendingPlace != null) {
                place(sticker, sticker.pendingPlace[0], sticker.pendingPlace[1], sticker.pendingPlace[2]);
            }
        }
    }

    /** Selects the sticker (null clears the selection, as the editors do before a save draws this view). */
    public void select(TStickerView sticker, boolean tapped) {
        selected = sticker;
        if (sticker != null) {
            stickers.remove(sticker);
            stickers.add(sticker);
        }
        invalidate();
        if (listener != null) {
            listener.onStickerSelected(sticker, tapped);
        }
    }

    private TStickerView stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (selected != null && near(selected.corner(-1, -1), x, y)) {
                    mode = DELETE;
                    return true;
                }
                if (selected != null && near(selected.corner(1, 1), x, y)) {
                    mode = HANDLE;
                    startTransform(selected.centerX, selected.centerY, x, y);
                    return true;
                }
                TStickerView hit = stickerAt(x, y);
                if (hit == null) {
                    mode = NONE;
                    if (selected != null) {
                        select(null, false);
                    }
                    return false;
                }
                if (hit != selected) {
                    select(hit, false);
                }
                mode = DRAG;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected != null && event.getPointerCount() == 2) {
                    mode = PINCH;
                    startTransform(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (selected == null) {
                    return true;
                }
                if (mode == DRAG && moved) {
                    selected.centerX += x - lastX;
                    selected.centerY += y - lastY;
                } else if (mode == HANDLE) {
                    transform(selected.centerX, selected.centerY, x, y);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    transform(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    mode = NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && selected != null && near(selected.corner(-1, -1), x, y)) {
                    deleteSelected();
                } else if (mode == DRAG && !moved && selected != null) {
                    select(selected, true);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private void startTransform(float x0, float y0, float x1, float y1) {
        startDistance = (float) Math.hypot(x1 - x0, y1 - y0);
        startAngle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        startScale = selected.scale;
        startRotation = selected.rotation;
    }

    private void transform(float x0, float y0, float x1, float y1) {
        if (startDistance <= 0) {
            return;
        }
        float distance = (float) Math.hypot(x1 - x0, y1 - y0);
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        selected.scale = Math.max(0.05f, startScale * distance / startDistance);
        selected.rotation = startRotation + angle - startAngle;
    }
}
