/*
 * Renders a non-interactive preview of one collage layout by filling every cell of a puzzle view
 * with the same bitmap. getBitmap renders the pieces that setData installs. A later setSelected
 * call replaces the gray frame color that setData applies.
 */
package com.lanvevo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltevan.activity.R;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import unnamed.CollageItem;

public class ImageCollageItemView extends FrameLayout {

    public String TAG = "ImageCollagePreView";
    public SquarePuzzleView imageCollageView;

    public CollageItem mComposeInfo;

    public ImageCollageItemView(Context context) {
        this(context, null);
    }

    public ImageCollageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCollageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.image_collage_pre_noimage, this);
        imageCollageView = (SquarePuzzleView) findViewById(R.id.collageview);
    }

    public Bitmap getBitmap() {

        return imageCollageView.getResultBitmap(3.0f);
    }

    public CollageItem getComposeInfo() {
        return mComposeInfo;
    }

    /** 选择添加的布局配置. */
    public void setData(CollageItem composeInfo, Bitmap bitmap) {
        mComposeInfo = composeInfo;

        // Clearing first keeps pieces from an earlier layout, so a reused view holds exactly one
        // piece per cell of the new layout.
        imageCollageView.clearPieces();
        imageCollageView.setPuzzleLayout(composeInfo);


        for (int i = 0; i < composeInfo.getPieceCount(); ++i) {
            imageCollageView.addPiece(bitmap).setFillArea(true);
        }

        imageCollageView.setDoFillArea(true);

        imageCollageView.setTouchEnable(false);

        imageCollageView.setPiecePaddingDp(1.0f);

        // This frame color matches the unselected state; a later setSelected(true) replaces it.
        imageCollageView.setFrameColor(getResources().getColor(org.wysaid.library.R.color.bgcolor_gray_depth));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int bgColorGrayDepth = getResources().getColor(org.wysaid.library.R.color.bgcolor_gray_depth);
        int bgColor = getResources().getColor(org.wysaid.library.R.color.bgcolor);
        // Selected tiles blend frame and background into bgcolor, unselected ones into the darker
        // gray.
        if (selected) {
            imageCollageView.setBgColor(bgColor);
            imageCollageView.setFrameColor(bgColor);
        } else {
            imageCollageView.setBgColor(bgColorGrayDepth);
            imageCollageView.setFrameColor(bgColorGrayDepth);
        }
    }
}
