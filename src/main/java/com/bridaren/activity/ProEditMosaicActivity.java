/*
 * onCreate takes the photo out of BitmapHolder, builds either a row of colour swatches or a row of
 * mosaic kinds, and sizes the canvas to the photo once the layout is done. selectMosaic rebuilds
 * fillBitmap for the chosen kind. renderResult combines sourceBitmap, the DrawingView strokes and,
 * in mosaic mode, fillBitmap into a new bitmap; it runs after each mosaic stroke, mosaic choice
 * and undo, and on done. sourceBitmap is only assigned in onCreate, and each render works on a
 * fresh copy of it.
 */
package com.bridaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bridaren.view.mosaic.MosaicIconItemView;
import com.bridaren.view.mosaic.TMosaicResInfo;
import com.raed.drawingview.DrawingView;
import com.zaltevan.activity.R;

import java.io.InputStream;

import unnamed.BitmapHolder;
import unnamed.MosaicResManager;

/**
 * The single-photo editor's mosaic and drawing screen, on BitmapHolder.bitmap. Drawing paints the
 * strokes in the chosen colour; mosaic strokes uncover a mosaic version of the photo (squares,
 * frosted glass or a pattern from the mosaic resources), shown when a stroke ends. Done puts the
 * edited bitmap back into BitmapHolder.bitmap with RESULT_OK; cancel leaves it empty.
 */
public class ProEditMosaicActivity extends FullscreenActivity {
    /**
     * startDrawForResult sets this extra to true; startMosaicForResult leaves it out, so
     * getBooleanExtra falls back to false and the screen opens in mosaic mode.
     */
    public static final String EXTRA_DRAW = "draw";
    /**
     * The swatches appear in this order, and the first colour is the brush colour when the screen
     * opens.
     */
    public static final int[] DRAW_COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

    public Bitmap sourceBitmap;
    /** What mosaic strokes uncover. */
    public Bitmap fillBitmap;
    public boolean drawMode;
    public FrameLayout canvasLayout;
    public ImageView imageView;
    public DrawingView drawingView;

    public static void startMosaicForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProEditMosaicActivity.class), requestCode);
    }

    public static void startDrawForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ProEditMosaicActivity.class).putExtra(EXTRA_DRAW, true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is cleared as soon as the bitmap is taken. With no bitmap the screen closes
        // at once without calling setResult, so the caller gets Android's default RESULT_CANCELED.
        sourceBitmap = BitmapHolder.bitmap;
        BitmapHolder.bitmap = null;
        if (sourceBitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_pro_edit_mosaic);
        drawMode = getIntent().getBooleanExtra(EXTRA_DRAW, false);
        canvasLayout = (FrameLayout) findViewById(R.id.mosaic_canvas);
        imageView = (ImageView) findViewById(R.id.mosaic_image);
        imageView.setImageBitmap(sourceBitmap);
        drawingView = new DrawingView(this);
        canvasLayout.addView(drawingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        drawingView.setSelected(true);
        drawingView.setUndoAndRedoEnable(true);
        // Brush size is a fraction; the seek bar below sets it as progress / 100, so 0.3 matches a
        // progress of 30.
        drawingView.getBrushSettings().setSize(0.3f);

        LinearLayout toolList = (LinearLayout) findViewById(R.id.mosaic_tool_list);
        // 56 dp in pixels, so at density 3 each swatch or mosaic icon is 168 px square.
        int itemSize = (int) (56 * getResources().getDisplayMetrics().density);
        if (drawMode) {
            drawingView.getBrushSettings().setColor(DRAW_COLORS[0]);
            for (final int color : DRAW_COLORS) {
                View swatch = new View(this);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawingView.getBrushSettings().setColor(color);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                params.setMargins(8, 8, 8, 8);
                toolList.addView(swatch, params);
            }
        } else {
            // Strokes only mark where the mosaic goes; the image shows the result when one ends.
            drawingView.setAlpha(0f);
            // Each finished stroke rebuilds the preview through renderResult, which allocates
            // full-size bitmaps on every call.
            drawingView.setOnDrawListener(new DrawingView.OnDrawListener() {
                @Override
                public void onDraw() {
                    imageView.setImageBitmap(renderResult());
                }
            });
            for (final TMosaicResInfo info : MosaicResManager.getInstance().getMosaicResList()) {
                final MosaicIconItemView item = new MosaicIconItemView(this);
                item.setResInfo(info);
                item.setSelected(false);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new kind replaces fillBitmap, and rendering again shows every earlier
                        // stroke in the new mosaic, because renderResult masks fillBitmap with all
                        // the strokes.
                        selectMosaic(info);
                        imageView.setImageBitmap(renderResult());
                    }
                });
                toolList.addView(item, new LinearLayout.LayoutParams(itemSize, itemSize));
            }
            // Index 1 is the starting kind, so the resource list needs at least two entries. This
            // call also sets fillBitmap before any stroke or undo can reach renderResult.
            selectMosaic(MosaicResManager.getInstance().getMosaicResList().get(1));
        }

        ((SeekBar) findViewById(R.id.mosaic_brush_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, a progress of 50 gives a brush size of 0.5.
                drawingView.getBrushSettings().setSize(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.mosaic_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
                // In draw mode the strokes show in drawingView itself, over the unchanged photo,
                // so the image goes back to sourceBitmap. In mosaic mode the strokes are
                // invisible, so the remaining strokes must be rendered again.
                imageView.setImageBitmap(drawMode ? sourceBitmap : renderResult());
            }
        });
        findViewById(R.id.mosaic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.mosaic_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rendered bitmap is a new full-size one, and the caller reads it from the
                // holder after RESULT_OK.
                BitmapHolder.bitmap = renderResult();
                setResult(RESULT_OK);
                finish();
            }
        });

        // The canvas takes the photo's aspect ratio inside the space it has, so strokes map onto
        // the photo by one scale.
        final View area = findViewById(R.id.mosaic_area);
        // post runs after the layout pass, when area has its real size; before that its width and
        // height are 0.
        area.post(new Runnable() {
            @Override
            public void run() {
                // For example, an area of 1080x1500 and a 4000x3000 photo give scale = min(0.27,
                // 0.5) = 0.27, so the canvas becomes 1080x810.
                float scale = Math.min(area.getWidth() / (float) sourceBitmap.getWidth(), area.getHeight() / (float) sourceBitmap.getHeight());
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) canvasLayout.getLayoutParams();
                params.width = Math.round(sourceBitmap.getWidth() * scale);
                params.height = Math.round(sourceBitmap.getHeight() * scale);
                canvasLayout.setLayoutParams(params);
            }
        });
    }

    /** Makes the layer that mosaic strokes uncover, for this kind of mosaic. */
    public void selectMosaic(TMosaicResInfo info) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Only the pattern kind with a name loads a file, and that name is opened as an asset
        // path.
        if (info.mode == TMosaicResInfo.MosaicMode.Mosaic_Youhua && info.name != null) {
            try (InputStream in = getAssets().open(info.name)) {
                Bitmap pattern = BitmapFactory.decodeStream(in);
                fillBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                // REPEAT tiles the pattern at its own pixel size across the whole photo.
                paint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                new Canvas(fillBitmap).drawPaint(paint);
                return;
            } catch (Exception e) {
                // A missing pattern falls back to squares.
            }
        }
        boolean frosted = info.mode == TMosaicResInfo.MosaicMode.Mosaic_Maoboli;
        // Block size is the longer side divided by 40 (60 for frosted), and at least 2. For
        // example, 4000x3000 gives 100 px blocks, so the small copy is 40x30. A 60 px wide photo
        // would give 1, so the minimum of 2 applies.
        int block = Math.max(2, Math.max(w, h) / (frosted ? 60 : 40));
        // Scaling down and back up without filtering gives hard squares. Frosted passes filter
        // true, so both scalings smooth the result into a blur. Math.max keeps each side at least
        // 1 px.
        Bitmap small = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, w / block), Math.max(1, h / block), frosted);
        fillBitmap = Bitmap.createScaledBitmap(small, w, h, frosted);
    }

    /** The photo with the strokes drawn on it at its own size. */
    public Bitmap renderResult() {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Bitmap strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The strokes go onto a transparent bitmap of the photo's size, so only stroked pixels
        // have alpha.
        drawingView.drawInCanvas(new Canvas(strokes));
        if (!drawMode) {
            Paint paint = new Paint();
            // SRC_IN keeps fillBitmap only where the strokes have alpha, so each stroke turns into
            // the matching mosaic pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            new Canvas(strokes).drawBitmap(fillBitmap, 0, 0, paint);
        }
        // The copy must be mutable for a Canvas to draw on it, and it leaves sourceBitmap
        // untouched for the next render.
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(strokes, 0, 0, null);
        return result;
    }
}
