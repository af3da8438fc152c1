/*
 * A clickable cell that shows a mosaic resource icon: handleDateInfo stores the item and refreshes
 * the view, and a tap on the inner frame reaches the listener only when MosaicResManager holds the
 * resource. For a held item, the image is decoded from the manager's stored icon file and the tip
 * is hidden.
 */
package com.bridaren.view.mosaic;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridaren.view.NumberProgressBar;
import com.zaltevan.activity.R;

import unnamed.MosaicResManager;
import unnamed.ResourceItem;

public class TMosaicViewCell extends LinearLayout {
	
	public ResourceItem mInfo;
	public ImageView imageView;

	public NumberProgressBar progressBar;
	public ImageView img_tip;
	public Context mContext;
	public FrameLayout cellLayout;
	public static final String TAG = "TMosaicViewCell";
	public interface ItemClickListener {
		void onItemSelected(TMosaicResInfo stickInfo);

	}

	public TMosaicViewCell(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TMosaicViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ItemClickListener lisener;

	public void setItemClickLisener(ItemClickListener listener) {
		this.lisener = listener;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mosaic_view_cell,
				this, true);
		
		imageView = (ImageView) findViewById(R.id.imgview);

		cellLayout = (FrameLayout) findViewById(R.id.cellLayout);
		cellLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClicked();
			}
		});
		img_tip = (ImageView) findViewById(R.id.img_tip);
		progressBar = (NumberProgressBar) findViewById(com.mopub.mobileads.R.id.progress);
	}
	
	/**
	 * Passes the manager's own entry for the id, not the bound item, so the listener gets a
	 * TMosaicResInfo; taps on items not held, or taps before any binding, do nothing.
	 */
	private void onClicked() {
		if(mInfo == null){
			return ;
		}
		final boolean hasRes = MosaicResManager.getInstance().hasRes(mInfo.resId);
		if(hasRes){
			if(lisener != null)
				lisener.onItemSelected(MosaicResManager.getInstance().getResById(mInfo.resId));
		}

	}

	public ImageView getImageView() {
		return imageView;
	}
	
	public void handleDateInfo(ResourceItem  info){
		mInfo = info;
		refreshUIByData(info);
	}
	
	/**
	 * Sizes the inner frame, not this cell; its layout params must be FrameLayout.LayoutParams or
	 * the cast fails.
	 */
	public void reLayout(int width, int height) {
		FrameLayout.LayoutParams par = (FrameLayout.LayoutParams) cellLayout.getLayoutParams();
		par.width = width;
		par.height = height;
		cellLayout.requestLayout();
	}
	/**
	 * For an item not held, nothing changes, so the tip and image keep whatever an earlier binding
	 * set. decodeFile treats infoIcon as a file path.
	 */
	public void refreshUIByData(ResourceItem info) {
		if(info == null){
			return ;
		}

		final boolean hasRes = MosaicResManager.getInstance().hasRes(info.resId);
		if(hasRes){
			img_tip.setVisibility(View.INVISIBLE);
			ResourceItem resInfo = MosaicResManager.getInstance().getResById(info.resId);
			imageView.setImageBitmap(BitmapFactory.decodeFile(resInfo.infoIcon));
		}
	}
}
