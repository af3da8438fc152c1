package com.lanvevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BitmapLoader;
import unnamed.ImageStickerInfo;

/**
 * The free-style canvas: the photos are image stickers over a background (white, a bitmap, or a
 * tiled bitmap), and can be given a white border, turned and flipped. Stickers and text go on top
 * as in TTieZhiComposeView.
 */
public class TTieZhiComposeNewView extends TTieZhiComposeView {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bgBitmap;
    private boolean bgTiled;
    private boolean imageBorders;
    private int nextPathTag;

    public TTieZhiComposeNewView(Context context) {
        this(context, null);
    }

    public TTieZhiComposeNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TStickerView getSelectView() {
        return selected;
    }

    public void flipHorizon() {
        if (selected != null) {
            selected.flipHorizontal = !selected.flipHorizontal;
            invalidate();
        }
    }

    public void flipVertical() {
        if (selected != null) {
            selected.flipVertical = !selected.flipVertical;
            invalidate();
        }
    }

    public void rotate90Bitmap() {
        if (selected != null) {
            selected.rotation = (selected.rotation + 90) % 360;
            invalidate();
        }
    }

    /** Turns the white border of every photo on, or off when it is on. */
    public void changeAllImgStickerHasBorderState() {
        imageBorders = !imageBorders;
        for (TStickerView sticker : getAllTiezhiImageViews()) {
            sticker.hasBorder = imageBorders;
        }
        invalidate();
    }

    /** tiled repeats the bitmap at its size; otherwise it is scaled to cover the canvas. */
    public void setBgBitmap(Bitmap bitmap, boolean tiled) {
        bgBitmap = bitmap;
        bgTiled = tiled;
        invalidate();
    }

    public ArrayList<ImageStickerInfo> getAllTiezhiImageInfos() {
        ArrayList<ImageStickerInfo> infos = new ArrayList<>();
        for (TStickerView sticker : getAllTiezhiImageViews()) {
            infos.add((ImageStickerInfo) sticker.info);
        }
        return infos;
    }

    public Collection<TStickerView> getAllTiezhiImageViews() {
        ArrayList<TStickerView> views = new ArrayList<>();
        for (TStickerView sticker : stickers) {
            if (sticker.info instanceof ImageStickerInfo) {
                views.add(sticker);
            }
        }
        return views;
    }

    /** Adds one photo in the middle at 60% of the canvas; its pathTag is the next photo index. */
    public void addImageWithInfo(ImageStickerInfo info, boolean select) {
        TStickerView sticker = newImageSticker(info);
        if (sticker != null) {
            place(sticker, 0.5f, 0.5f, 0.6f);
            if (select) {
                select(sticker, false);
            }
            invalidate();
        }
    }

    /** Adds the photos in a grid, each fitted to its cell; none is selected. */
    public void addImageWithInfos(List<ImageStickerInfo> infos) {
        int columns = (int) Math.ceil(Math.sqrt(infos.size()));
        int rows = columns == 0 ? 0 : (int) Math.ceil(infos.size() / (float) columns);
        for (int i = 0; i < infos.size(); i++) {
            TStickerView sticker = newImageSticker(infos.get(i));
            if (sticker != null) {
                float fx = (i % columns + 0.5f) / columns;
                float fy = (i / columns + 0.5f) / rows;
                place(sticker, fx, fy, 0.9f / Math.max(columns, rows));
            }
        }
        invalidate();
    }

    private TStickerView newImageSticker(ImageStickerInfo info) {
        int pathTag = nextPathTag++;
        if (info.bitmap == null) {
            info.bitmap = loadPhoto(info.path);
        }
        if (info.bitmap == null) {
            return null;
        }
        TStickerView sticker = new TStickerView(this, info);
        sticker.pathTag = pathTag;
        sticker.hasBorder = imageBorders;
        stickers.add(sticker);
        return sticker;
    }

    /** Photos are loaded at most 1024 px on a side. */
    private Bitmap loadPhoto(String path) {
        return path == null ? null : BitmapLoader.loadBitmap(getContext(), path, 1024, 1024);
    }

    /** Shows bitmap for the sticker (a crop or a filtered copy); the photo it was loaded from stays its source. */
    public void replaceBitmap(TStickerView sticker, Bitmap bitmap) {
        if (sticker != null && bitmap != null) {
            keepSize(sticker, bitmap);
            sticker.setStickerBitmap(bitmap);
        }
    }

    /** Loads another photo into the sticker, which keeps its place, size and pathTag. */
    public void replaceBitmapWithImageUri(TStickerView sticker, String path) {
        Bitmap bitmap = loadPhoto(path);
        if (sticker != null && bitmap != null) {
            ImageStickerInfo info = (ImageStickerInfo) sticker.info;
            info.path = path;
            info.bitmap = bitmap;
            replaceBitmap(sticker, bitmap);
        }
    }

    private void keepSize(TStickerView sticker, Bitmap bitmap) {
        if (sticker.bitmap != null) {
            sticker.scale *= Math.max(sticker.bitmap.getWidth(), sticker.bitmap.getHeight())
                    / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        bgPaint.setShader(null);
        bgPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, w, h, bgPaint);
        if (bgBitmap != null && bgTiled) {
            bgPaint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, w, h, bgPaint);
            bgPaint.setShader(null);
        } else if (bgBitmap != null) {
            float s = Math.max(w / bgBitmap.getWidth(), h / bgBitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((w - bgBitmap.getWidth() * s) / 2f, (h - bgBitmap.getHeight() * s) / 2f);
            canvas.drawBitmap(bgBitmap, m, bgPaint);
        }
        super.drawContent(canvas);
    }
}
