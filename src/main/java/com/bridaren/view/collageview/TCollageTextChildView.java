/*
 * Provides the styling panel for one text label. Tab buttons switch between a color list, a font
 * list and a panel of seek bars and alignment buttons, alongside confirm, add-text and keyboard
 * buttons. Each control forwards its change to the TextChildCallback set by setCallback, passing
 * this view where the method takes one. With no callback set, changes are dropped but button
 * selection still updates. At most one of the three panels is shown at a time, faded in and out
 * over 200 ms, and the panel starts on the color tab with left alignment, opacity 1 and both
 * spacings 0.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.text.Layout.Alignment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltevan.activity.R;
import com.hicollage.activity.view.THiComposeBGColorListView;
import com.lorsatec.global.FontTFontView;
import galdevio.camera.com.commonlib.TwoLineSeekBar;

import unnamed.AnimatorUtil;
import unnamed.AnimationStopListener;
import unnamed.FontInfo;
import unnamed.ViewAnimationBuilder;

public class TCollageTextChildView extends ConstraintLayout {

    //center handle container view
    public ConstraintLayout textHandleView;
    /**
     * Opacity, letter-spacing and line-spacing bars; their raw values go to the callback, which
     * does any scaling.
     */
    public TwoLineSeekBar textOpcitySeekbar;
    public TwoLineSeekBar textLetterSapcingSeekbar;
    public TwoLineSeekBar textLineSapcingSeekbar;

    public ImageView leftAlignView;
    public ImageView rightAlignView;
    public ImageView centerAlignView;

    public ImageButton btn_text_input;
    public ImageButton btn_text_color;
    public ImageButton btn_text_font;
    public ImageButton btn_text_handle;
    public ImageButton btn_text_ok;
    public ImageButton btn_addtext;

    public THiComposeBGColorListView textColorSelectView;
    public FontTFontView textFontView;

    /**
     * Receiver of every control change; null until setCallback is called.
     */
    public TextChildCallback mCallback;
    /**
     * Alignment last given to setTextAlignViewSelect; the alignment buttons do not change it.
     */
    public Alignment curtextAlignment = Alignment.ALIGN_NORMAL;

    /**
     * One listener is shared by all three seek bars, and the bar is picked by identity. Only
     * value is used. Changes are dropped while no callback is set.
     */
    public TwoLineSeekBar.OnSeekChangeListener seekChangeListener = new TwoLineSeekBar.OnSeekChangeListener() {

        @Override
        public void onSeekChanged(TwoLineSeekBar twoLineSeekBar, float value, float lastValue) {
            if (mCallback == null) {
                return;
            }
            if (twoLineSeekBar == textLetterSapcingSeekbar) {
                mCallback.setLetterSpacing(TCollageTextChildView.this, value);
            } else if (twoLineSeekBar == textLineSapcingSeekbar) {
                mCallback.setLineSpacing(TCollageTextChildView.this, value);
            } else if (twoLineSeekBar == textOpcitySeekbar) {
                mCallback.setTextAlpha(TCollageTextChildView.this, value);
            }
        }

        // Only continuous changes are forwarded; the start and stop of a drag send nothing.
        @Override
        public void onSeekStopped(TwoLineSeekBar twoLineSeekBar, float value, float lastValue) {

        }

        @Override
        public void onSeekStart(TwoLineSeekBar twoLineSeekBar) {

        }
    };

    public TCollageTextChildView(Context context) {
        super(context);
        initTextContainerView();
    }

    public TCollageTextChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextContainerView();
    }

    private void hiddenViewWithAlpha(final View view) {
        // Only a visible view is faded, so hiding a panel that is already hidden does nothing and
        // starts no animation.
        if (view.getVisibility() == View.VISIBLE) {
            ViewAnimationBuilder builder = AnimatorUtil.animate(view);
            builder.setDuration(200L);
            builder.alpha(1.0f, 0.0f);
            builder.setStopListener(new AnimationStopListener() {
                @Override
                public void onStop() {
                    // After the fade, alpha is reset to 1 before the view becomes GONE, so it is
                    // fully opaque whenever it is next made visible.
                    view.setAlpha(1);
                    view.setVisibility(View.GONE);
                }
            });
            builder.start();
        }
    }

    private void initTextContainerView() {
        // Called from both constructors; inflating must come first because every findViewById
        // below looks inside the inflated layout.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_container_text_handle, this, true);

        textOpcitySeekbar = (TwoLineSeekBar) this.findViewById(R.id.opcityseekbar);
        textLetterSapcingSeekbar = (TwoLineSeekBar) this.findViewById(R.id.letterspacingseekbar);
        textLineSapcingSeekbar = (TwoLineSeekBar) this.findViewById(R.id.linespacingseekbar);

        leftAlignView = (ImageView) findViewById(R.id.textleftalignimageview);
        rightAlignView = (ImageView) findViewById(R.id.textrightalignimageview);
        centerAlignView = (ImageView) findViewById(R.id.textcenteralignimageview);

        //text input button - click to show keyboard view
        btn_text_input = (ImageButton) findViewById(R.id.btn_text_input);
        btn_text_color = (ImageButton) findViewById(R.id.btn_text_color);
        btn_text_font = (ImageButton) findViewById(R.id.btn_text_font);
        btn_text_handle = (ImageButton) findViewById(R.id.btn_text_handle);
        btn_text_ok = (ImageButton) findViewById(R.id.btn_text_ok);
        btn_addtext = (ImageButton) findViewById(R.id.btn_addnew_ok);

        textHandleView = (ConstraintLayout) this.findViewById(R.id.texthandleview);

        //color select view
        textColorSelectView = (THiComposeBGColorListView) this.findViewById(R.id.textcolorselectView);
        //font select view
        textFontView = (FontTFontView) findViewById(R.id.textfontlistview);

        // Marks left alignment to match the default ALIGN_NORMAL in curtextAlignment.
        leftAlignView.setSelected(true);
        //init
        showTextContainerView(btn_text_color);

        // With the color tab opened just above, this applies the default ALIGN_NORMAL again,
        // leaving only the left button selected.
        setTextAlignViewSelect(curtextAlignment);

        // Starting values are set before the shared listener is attached below, so they are not
        // reported to any callback.
        textOpcitySeekbar.setValue(1.0f);
        textLineSapcingSeekbar.setValue(0.0f);
        textLetterSapcingSeekbar.setValue(0.0f);

        textOpcitySeekbar.setOnSeekChangeListenerNew(seekChangeListener);
        textLineSapcingSeekbar.setOnSeekChangeListenerNew(seekChangeListener);
        textLetterSapcingSeekbar.setOnSeekChangeListenerNew(seekChangeListener);


        textColorSelectView.setColorList();
        // One callback serves both color picks and size changes; the ColorStyle tells which label
        // property is meant.
        textColorSelectView.setDelete(new THiComposeBGColorListView.ColorCallback() {
            @Override
            public void onSizeChanged(int value, THiComposeBGColorListView.ColorStyle style) {
                if (mCallback == null)
                    return;

                // Only corner and shadow sizes are forwarded; a size change for any other style is
                // dropped.
                if (style == THiComposeBGColorListView.ColorStyle.TextCorner) {
                    mCallback.setTextCornerLength(value);
                } else if (style == THiComposeBGColorListView.ColorStyle.TextShadow) {
                    mCallback.setTextShadowLength(value);
                }
            }

            @Override
            public void onColorSelected(Object textColor, THiComposeBGColorListView.ColorStyle style) {
                if (mCallback != null) {
                    // The color arrives as an Object and is unboxed by the int cast, so the color
                    // list must send an Integer.
                    mCallback.setTextNewColor(TCollageTextChildView.this, (int) textColor, style);
                }
            }
        });

        centerAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(centerAlignView);
            }
        });
        rightAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(rightAlignView);
            }
        });
        leftAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(leftAlignView);
            }
        });
        btn_text_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.closeMySelf(TCollageTextChildView.this);
                }
            }
        });

        btn_addtext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // A new label starts with this placeholder text.
                    mCallback.addNewText("TAP TO INPUT");
                }
            }
        });

        // The handle, font and color buttons only switch panels; they send nothing to the
        // callback.
        btn_text_handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_handle);
            }
        });

        btn_text_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_font);
            }
        });
        btn_text_color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_color);
            }
        });
        btn_text_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.showKeyBoard(TCollageTextChildView.this);
                }
            }
        });

        textFontView.setCallback(new FontTFontView.OnFontSelectedListener() {
            @Override
            public void onFontSelected(FontInfo fontInfo) {
                if (mCallback != null) {
                    mCallback.selectTextFont(TCollageTextChildView.this, fontInfo);
                }
            }
        });
    }

    private void setTextAlignWithButton(ImageView imageButton) {
        // Exactly one button ends selected, the one passed in, even when no callback is set.
        leftAlignView.setSelected(imageButton == leftAlignView);
        rightAlignView.setSelected(imageButton == rightAlignView);
        centerAlignView.setSelected(imageButton == centerAlignView);

        if (mCallback != null) {
            // Left maps to ALIGN_NORMAL, right to ALIGN_OPPOSITE and center to ALIGN_CENTER.
            if (imageButton == leftAlignView)
                mCallback.setTextAlign(this, Alignment.ALIGN_NORMAL);
            else if (imageButton == rightAlignView)
                mCallback.setTextAlign(this, Alignment.ALIGN_OPPOSITE);
            else if (imageButton == centerAlignView)
                mCallback.setTextAlign(this, Alignment.ALIGN_CENTER);
        }
    }

    /**
     * Selects the tab button equal to view, fades in its panel and fades out the other two. For
     * example, btn_text_font shows textFontView and hides textHandleView and textColorSelectView.
     * A view that is none of the three buttons deselects them all and hides every panel.
     */
    private void showTextContainerView(View view) {
        //select color button
        btn_text_color.setSelected(view == btn_text_color);
        //select handle button
        btn_text_handle.setSelected(view == btn_text_handle);
        //select font button
        btn_text_font.setSelected(view == btn_text_font);

        if (view == btn_text_handle) {
            showViewWithAlpha(textHandleView);
        } else {
            hiddenViewWithAlpha(textHandleView);
        }

        if (view == btn_text_font) {
            showViewWithAlpha(textFontView);
        } else {
            hiddenViewWithAlpha(textFontView);
        }

        if (view == btn_text_color) {
            showViewWithAlpha(textColorSelectView);
        } else {
            hiddenViewWithAlpha(textColorSelectView);
        }
    }

    private void showViewWithAlpha(View view) {
        // Acts only on a view that is not visible, so a panel already showing is left as it is;
        // the view is made VISIBLE first so that the 0-to-1 fade can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            ViewAnimationBuilder builder = AnimatorUtil.animate(view);
            builder.setDuration(200L);
            builder.alpha(0.0f, 1.0f);
            builder.start();
        }
    }

    public void setCallback(TextChildCallback callback) {
        this.mCallback = callback;
    }

    public void setTextAlignViewSelect(Alignment textAlignment) {
        this.curtextAlignment = textAlignment;
        // Without the alignment buttons, only the alignment is stored.
        if (leftAlignView != null) {
            ImageView imageButton = null;
            // ALIGN_NORMAL maps to left, ALIGN_CENTER to center and ALIGN_OPPOSITE to right; any
            // other value, null included, leaves imageButton null and all three buttons
            // unselected.
            if (Alignment.ALIGN_NORMAL == textAlignment)
                imageButton = leftAlignView;
            else if (Alignment.ALIGN_CENTER == textAlignment)
                imageButton = centerAlignView;
            else if (Alignment.ALIGN_OPPOSITE == textAlignment)
                imageButton = rightAlignView;

            leftAlignView.setSelected(imageButton == leftAlignView);
            rightAlignView.setSelected(imageButton == rightAlignView);
            centerAlignView.setSelected(imageButton == centerAlignView);
        }
    }

    /**
     * Switches to the font tab, the same as tapping btn_text_font.
     */
    public void showFontUI() {
        showTextContainerView(btn_text_font);
    }

    /**
     * Called by TCollageTextView.setFontInfo so the list is reloaded after the font is set from
     * outside.
     */
    public void updateTextFontView() {
        textFontView.refreshFontList();
    }

    /**
     * Receiver of every edit from this panel; methods that take a view get this panel, while
     * addNewText and the size changes carry only their value.
     */
    public interface TextChildCallback {

        //keyboard input
        void showKeyBoard(TCollageTextChildView view);

        //alignment
        void setTextAlign(TCollageTextChildView view, Alignment alignment);

        //color
        void setTextNewColor(TCollageTextChildView view, int color, THiComposeBGColorListView.ColorStyle style);

        //alpha
        void setTextAlpha(TCollageTextChildView view, float alpha);

        //lineSpace
        void setLineSpacing(TCollageTextChildView view, float spaceVal);

        //letterSapcing
        void setLetterSpacing(TCollageTextChildView view, float spaceVal);

        //close child view
        void closeMySelf(TCollageTextChildView view);

        //add new text
        void addNewText(String defaultInputText);

        //shadow length
        void setTextShadowLength(int length);

        //text corner length
        void setTextCornerLength(int length);

        //font
        void selectTextFont(TCollageTextChildView view, FontInfo fontInfo);
    }

}
