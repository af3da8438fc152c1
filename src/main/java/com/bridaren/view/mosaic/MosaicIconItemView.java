/*
 * Shows one mosaic resource as an icon tile: setResInfo stores the item, tags the view with it,
 * loads its icon into the bordered image through Glide and then sets the tip overlay. The tip is
 * visible only while MosaicResManager does not report the resource as held. setSelected both
 * toggles the image border and re-checks that state.
 */
package com.bridaren.view.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltevan.activity.R;

import com.bumptech.glide.Glide;
import unnamed.MosaicResManager;
import unnamed.ResourceItem;

public class MosaicIconItemView extends FrameLayout {

	public StatusImageView imagev;
	public ResourceItem mResInfo;
	public ImageView img_tip;

	public MosaicIconItemView(Context context) {
		super(context);
		init();
	}


	public MosaicIconItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mosaic_iconscroll_item,	this, true);

		imagev = (StatusImageView) findViewById(R.id.item_icon);
		// Starts with the border drawn, before any selection call.
		imagev.setIsSelected(true);
		img_tip = (ImageView) findViewById(R.id.img_share);

	}

	private void setupStatus(ResourceItem info){
		if(info == null){
			return ;
		}

		final boolean hasRes = MosaicResManager.getInstance().hasRes(info.resId);
		// Hides the tip when the resource is held and shows it otherwise.
		if(hasRes){
			img_tip.setVisibility(INVISIBLE);
		}else{
			img_tip.setVisibility(VISIBLE);
		}
	}
	private void updateStatus(boolean selected){
		if(mResInfo == null){
			return ;
		}

		final boolean hasRes = MosaicResManager.getInstance().hasRes(mResInfo.resId);
		if(hasRes){
			img_tip.setVisibility(INVISIBLE);
		}else{

            img_tip.setVisibility(VISIBLE);
		}

	}

	/**
	 * info must not be null, because its infoIcon is read before the null check in setupStatus is
	 * reached.
	 */
	public void setResInfo(ResourceItem info){

		mResInfo = info;
		setTag(mResInfo);

		Glide.with(getContext())
				.load(info.infoIcon)
				.into(imagev);

		setupStatus(mResInfo);
	}

		/**
		 * Reapplies the tip visibility on each selection change, so a resource obtained since
		 * binding hides its tip.
		 */
		@Override
	public void setSelected(boolean selected) {
			super.setSelected(selected);
		imagev.setIsSelected(selected);
		updateStatus(selected);
	}


}
