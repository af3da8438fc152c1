/*
 * Inflates a layout holding an ImageView and a TextView into this LinearLayout, then lets XML
 * attributes or callers set the image, text, text color, sizes and paddings. Every constructor
 * calls init first, which inflates the layout and stores the two child views. The constructors
 * that take attributes then call handleAtti, which needs those fields already set. The setters and
 * getters work directly on the same two child views.
 */
package com.lorsatec.comlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatec.commonlib.R;

import unnamed.DimenUtil;
import unnamed.ButtonTinter;
import unnamed.ErrorLogger;

public class NewImageTextButton extends LinearLayout {
    public ImageView imageView;
    public TextView textView;

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Builds the view without XML attributes, so only the inflated layout's own defaults apply.
     */
    public NewImageTextButton(Context context) {
        super(context);
        init();
    }

    public void setButtonBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setButtonBitmapResid(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Resolves the color resource to a color value before applying it; only the label changes and
     * the image is left as it is.
     */
    public void setButtonColorId(int colorId) {
        int color = this.getContext().getResources().getColor(colorId);
        textView.setTextColor(color);
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public void setButtonTextId(int strId) {
        textView.setText(strId);
    }

    public NewImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        handleAtti(attrs);
    }

    public NewImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        handleAtti(attrs);
    }

    /**
     * Reads the NewImageTextButton styleable attributes and applies them to the two child views.
     * getDimension returns pixels, and the defaults given as plain numbers (12, 3, 0) are also
     * taken as pixels. Failures while setting or tinting the image are logged, and the remaining
     * attributes still apply.
     */
    private void handleAtti(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                com.lorsatec.commonlib.R.styleable.NewImageTextButton);

        int imgid = a.getResourceId(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImage,
                0);
        String text = a.getString(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonText);

        int textresid = a.getResourceId(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonTextResId,
                0);
        // Text color falls back to the bgcolor_gray_depth color resource; the same value is later
        // passed to the image tinting.
        int textColor = a
                .getColor(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonTextColor,
                        getResources().getColor(com.lorsatec.commonlib.R.color.bgcolor_gray_depth));
        float textSize = a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonTextSize,
                        12);
        int padding = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImagePadding,
                        3);
        int textbottompadding = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonTextBottomPadding,
                        0);

        // 这里使用普通的padding，上下左右各方向的padding有值时就覆盖掉
        int paddingTop = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImagePaddingTop,
                        0);
        int PaddingBottom = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImagePaddingBottom,
                        0);
        int PaddingLeft = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImagePaddingLeft,
                        0);
        int PaddingRight = (int) a
                .getDimension(com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImagePaddingRight,
                        0);

        // 设置imageview的padding.
        PaddingRight = (PaddingRight > 0) ? PaddingRight : padding;
        // A side's own padding is used only when it is greater than zero, otherwise the shared
        // NewbuttonImagePadding applies, including for the right side above. For example, padding
        // 6 with only PaddingLeft 10 gives left 10 and 6 on the other three sides. An explicit
        // zero therefore cannot remove the shared padding.
        PaddingLeft = (PaddingLeft > 0) ? PaddingLeft : padding;
        paddingTop = (paddingTop > 0) ? paddingTop : padding;
        PaddingBottom = (PaddingBottom > 0) ? PaddingBottom : padding;

        // When the width or height attribute is absent, the image size defaults to 50 dp converted
        // to pixels through DimenUtil.dpToPx.
        int imgw = (int) a.getDimension(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImageW,
                DimenUtil.dpToPx(getContext(), 50));
        int imgh = (int) a.getDimension(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonImageH,
                DimenUtil.dpToPx(getContext(), 50));
        boolean isTextBold = a.getBoolean(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonTextBold,
                false);

        boolean bNeedRenderImage = a.getBoolean(
                com.lorsatec.commonlib.R.styleable.NewImageTextButton_NewbuttonNeedRenderImage,
                false);
        // Every attribute is read into locals before this point, because the TypedArray must not
        // be used after it is recycled.
        a.recycle();

        imageView.setPadding(PaddingLeft, paddingTop, PaddingRight,
                PaddingBottom);
        // MATCH_PARENT is only the constructor's placeholder: width and height are replaced by the
        // attribute sizes below, and the image is centered both ways within its slot.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.width = imgw;
        layoutParams.height = imgh;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        textView.setPadding(0, 0, 0, textbottompadding);

        // Zero means no image attribute was given, so the layout's own image is kept.
        if (imgid != 0) {
            try {
                imageView.setImageResource(imgid);
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }

        // Tinting passes the text color, so the image takes the label's color; a failure is logged
        // and skipped.
        if (bNeedRenderImage) {
            try {
                ButtonTinter.tint(imageView, textColor);
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
        // A text resource id takes priority over a literal string; when neither attribute is
        // given, the layout's own text stays.
        if (textresid != 0) {
            textView.setText(textresid);
        } else if (text != null) {
            textView.setText(text);
        }

        textView.setTextColor(textColor);

        // getDimension returned pixels, while TextView.setTextSize(float) expects sp, so the value
        // goes through DimenUtil.pxToSp first.
        textView.setTextSize(DimenUtil.pxToSp(getContext(), textSize));

    }

    /**
     * Inflating with attachToRoot true adds the layout to this view and returns this view, so the
     * lookups find the children inside it.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(com.lorsatec.commonlib.R.layout.button_imagetext_new,
                this, true);
        imageView = (ImageView) view.findViewById(com.lorsatec.commonlib.R.id.imageview);
        textView = (TextView) view.findViewById(com.lorsatec.commonlib.R.id.textview);
    }
}
