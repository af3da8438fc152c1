/*
 * Keeps its own reference to the last bitmap set, so a caller can free that bitmap's memory
 * through recycleImage.
 */
package com.lorsatec.photoselector.uicomp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecycleableImageView extends ImageView{

	public RecycleableImageView(Context context) {
		super(context);
	}

	public RecycleableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycleableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bitmap bm;
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bm = bm;
	}

	public Bitmap getImageBitmap() {
		return bm;
	}
	
	public void recycleImage() {
		// The image is detached before recycling so the view never draws a recycled bitmap. The
		// reference is cleared only when a recycle happens here.
		super.setImageBitmap(null);
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}
	}
	
}
