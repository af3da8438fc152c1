/*
 * Draws a stroked rectangle in the tab_item_selected color around the image whenever its own flag
 * is set through setIsSelected, which also triggers a redraw. isSelected() reports that flag
 * rather than the View state. It keeps the last bitmap passed to setImageBitmap so that clear()
 * can recycle it.
 */
package com.bridaren.view.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltevan.activity.R;

public class StatusImageView  extends ImageView {

	public int color = getResources().getColor(R.color.tab_item_selected);
	public Bitmap bitmap;
	public boolean isSelected = false;
	public Paint paint = new Paint();
	public RectF rf = new RectF();
	public int lineWidth = 4;

	public StatusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public StatusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusImageView(Context context) {
		super(context);
	}

	public void clear() {
		// Keep the old reference first, because setImageBitmap(null) overwrites the field.
		Bitmap old = bitmap;
		setImageBitmap(null);
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected) {
			// The rectangle is inset by half the stroke so it stays inside the bounds: a width of
			// 4 gives an inset of 2. The inset is computed before lineWidth may be raised to 8
			// below, so that pass uses the older inset.
			rf.left = lineWidth / 2;
			rf.top = lineWidth / 2;
			rf.bottom = getHeight() - lineWidth / 2;
			rf.right = getWidth() - lineWidth / 2;

			if(getResources().getDisplayMetrics().density > 2.5){
				lineWidth = 8;
			}

			paint.setColor(color);
			paint.setStrokeWidth(lineWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rf, paint);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
		invalidate();
	}
}
