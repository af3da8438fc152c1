/*
 * Inflates one background choice tile for the collage editor: an image preview inside a sized
 * container, plus a check mark that follows the selection state. setFrameItemInfo binds a frame
 * item, sizes the tile and then applies the checked flag through the overridden setSelected.
 */
package com.lanvevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import unnamed.DimenUtil;
import unnamed.FrameItem;

public class CollageBgItemView extends FrameLayout {

    public String TAG = "CollageBgItemView";

    public ImageView imageBgView;
    public FrameLayout container;
    public ImageView imageCheckView;
    public ImageView lockview;

    public FrameItem frameItemInfo;

    public CollageBgItemView(Context context) {
        this(context, null);
    }

    public CollageBgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageBgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setSelected runs last because the override touches imageCheckView, which exists only after
     * the lookups above.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_collage_bg_item, this);
        imageBgView = (ImageView) findViewById(R.id.bg_img_view);
        imageCheckView = (ImageView) findViewById(R.id.check_img_view);
        container = (FrameLayout) findViewById(org.wysaid.library.R.id.container);

        lockview = (ImageView) findViewById(R.id.lockview);
        setSelected(false);
    }

    public FrameItem getFrameItemInfo() {
        return frameItemInfo;
    }


    public void setFrameItemInfo(FrameItem frameItemInfo, boolean isChecked) {
        this.frameItemInfo = frameItemInfo;
        // Plain items use a 40dp preview in a 56dp container; both this and the image variant
        // leave the container 16dp wider than the preview.
        int size = DimenUtil.dpToPx(getContext(), 40);
        int containerSize = DimenUtil.dpToPx(getContext(), 56);
        imageCheckView.setImageResource(R.drawable.collage_check_oval);
        // Items with an image get a larger preview and a square check mark
        if (!TextUtils.isEmpty(frameItemInfo.infoImage)) {
            size = DimenUtil.dpToPx(getContext(), 55);
            containerSize = DimenUtil.dpToPx(getContext(), 71);
            imageCheckView.setImageResource(R.drawable.collage_check);
        }


        Bitmap bitmap = frameItemInfo.loadBitmapSized(size, size, DimenUtil.dpToPx(getContext(), 40));
        imageBgView.setImageBitmap(bitmap);
        container.getLayoutParams().width = containerSize;
        container.getLayoutParams().height = containerSize;
        // Applied last so the check mark matches this item even when the view is reused for
        // another one.
        setSelected(isChecked);
    }



    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            imageCheckView.setVisibility(VISIBLE);
            imageCheckView.setSelected(true);
            imageCheckView.setEnabled(true);
        } else {
            // INVISIBLE rather than GONE keeps the check view's space, so the tile does not shift
            // when selection changes.
            imageCheckView.setVisibility(INVISIBLE);
        }

    }
}
