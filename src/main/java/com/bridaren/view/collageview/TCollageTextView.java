/*
 * Hosts a text styling panel and acts as its callback, turning each control value into a field of
 * the shared TextLabelInfo or a new FontInfo and reporting it to a TextViewListener. Most edits
 * end in onLabelInfoChanged, while alignment changes and font picks end in onFontInfoChanged.
 * setLabelInfo must be called before any control is used, because the callbacks write into
 * labelInfo without checking it. Every report is skipped while no listener is set.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.text.Layout.Alignment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltevan.activity.R;
import com.hicollage.activity.view.THiComposeBGColorListView;

import unnamed.FontInfo;
import unnamed.TextLabelInfo;

public class TCollageTextView extends LinearLayout implements TCollageTextChildView.TextChildCallback {

    /**
     * Child panel whose callback is set to this view in the constructor.
     */
    public TCollageTextChildView textHandleContainerView;
    public TextViewListener listener;
    public FontInfo fontInfo;
    public TextLabelInfo labelInfo;

    public TCollageTextView(Context context) {
        this(context, null);
    }

    public TCollageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_text, this, true);

        textHandleContainerView = (TCollageTextChildView) findViewById(R.id.magtexthandlecontainerview);
        textHandleContainerView.setCallback(this);
        // Consuming every touch keeps touches on this panel from reaching views behind it.
        setOnTouchListener(new OnTouchListener() {
            //拦截touch
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

    }

    //show Keyboard
    private void showKeyBoard() {
        if (listener != null) {
            // Passes the label's current text as the keyboard's starting text.
            listener.onKeyBoardRequested(labelInfo.text);
        }
    }

    //text label info change
    private void changeLabelInfo() {
        if (listener != null) {
            listener.onLabelInfoChanged(labelInfo);
        }
    }

    private void changeFontInfo() {
        if (listener != null) {
            listener.onFontInfoChanged(fontInfo);
        }
    }

    //close self
    private void colseSelf() {
        if (listener != null) {
            listener.onCloseSelf();
        }
    }

    @Override
    public void showKeyBoard(TCollageTextChildView view) {
        showKeyBoard();
    }

    //alignment
    @Override
    public void setTextAlign(TCollageTextChildView view, Alignment alignment) {
        // Stored on the label, but reported through onFontInfoChanged rather than
        // onLabelInfoChanged.
        labelInfo.alignment = alignment;
        changeFontInfo();
    }

    //color
    @Override
    public void setTextNewColor(TCollageTextChildView view, int color, THiComposeBGColorListView.ColorStyle style) {

        // The style chooses which color is set; any other style changes nothing but is still
        // reported.
        if (style == THiComposeBGColorListView.ColorStyle.Text) {
            labelInfo.textColor = color;
        } else if (style == THiComposeBGColorListView.ColorStyle.TextCorner) {
            labelInfo.cornerColor = color;
        } else if (style == THiComposeBGColorListView.ColorStyle.TextShadow) {
            labelInfo.shadowColor = color;
        }
        changeLabelInfo();
    }

    @Override
    public void setTextAlpha(TCollageTextChildView view, float alpha) {
        // Maps a bar value in 0..1 to 0-255: 1.0 gives 255, and 0.5 gives (int) 127.5 = 127.
        labelInfo.alpha = (int) (alpha * 255);
        changeLabelInfo();
    }

    //lineSpace
    @Override
    public void setLineSpacing(TCollageTextChildView view, float spaceVal) {
        // The sign is dropped and the value scaled up, so -0.4 and 0.4 both give 2.0.
        labelInfo.lineSpacing = Math.abs(spaceVal) * 5.0F;
        changeLabelInfo();
    }

    //letterSapcing
    @Override
    public void setLetterSpacing(TCollageTextChildView view, float spaceVal) {
        // The sign is dropped and the value scaled down, so 0.5 gives 0.1.
        labelInfo.letterSpacing = Math.abs(spaceVal) / 5.0F;
        changeLabelInfo();
    }

    //close child view
    @Override
    public void closeMySelf(TCollageTextChildView view) {
        colseSelf();
    }

    //add new text
    @Override
    public void addNewText(String defaultInputText) {
        if (listener != null) {
            listener.addNewText(defaultInputText);
        }
    }

    //shadow length
    @Override
    public void setTextShadowLength(int length) {
        labelInfo.shadowLength = length;
        changeLabelInfo();
    }

    //text corner length
    @Override
    public void setTextCornerLength(int length) {
        labelInfo.cornerLength = length;
        changeLabelInfo();
    }

    //font
    @Override
    public void selectTextFont(TCollageTextChildView view, FontInfo fontInfo) {
        // A picked font is stored and reported, unlike setFontInfo, which stores the font and
        // refreshes the list without telling the listener.
        this.fontInfo = fontInfo;
        changeFontInfo();
    }

    public void setListener(TextViewListener listener) {
        this.listener = listener;
    }

    public void setLabelInfo(TextLabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
        textHandleContainerView.updateTextFontView();
    }

    public void showFontUI() {
        if (textHandleContainerView != null) {
            textHandleContainerView.showFontUI();
        }
    }

    public static interface TextViewListener {

        void onLabelInfoChanged(TextLabelInfo labelInfo);

        void onFontInfoChanged(FontInfo fontInfo);

        void onCloseSelf();

        void addNewText(String defaultText);

        //show keyboard
        void onKeyBoardRequested(String inputDefaultString);
    }
}
