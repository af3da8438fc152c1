/*
 * Lays out one row of up to three TMosaicViewCell views in a FrameLayout, placing each by its left
 * margin from shared static sizes, and binds a list of ResourceItem entries to them. Callers set
 * the click listener first and then call handleDataInfos, which copies that listener into each
 * cell it fills.
 */
package com.bridaren.view.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltevan.activity.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenUtil;
import unnamed.ResourceItem;

import galdevio.camera.com.commonlib.BaseApplication;

public class MosaicLibraryRowView extends FrameLayout  {
	public final String TAG = "LibraryFilterExpandableChildView";
	public TMosaicViewCell filterViewCell1;
	public TMosaicViewCell filterViewCell2;
	public TMosaicViewCell filterViewCell3;
	public TMosaicViewCell.ItemClickListener listener;
	public List<ResourceItem> mInfos = new ArrayList<ResourceItem>();
	public Context mContext;
	/**
	 * These statics are computed once, when the class is first initialized, so BaseApplication.appContext must
	 * be set before this class is first used.
	 */
	public static int kCellSpace = DimenUtil.dpToPx(BaseApplication.appContext, 10);
	public static int kCellCountPerLine = 3;
	/**
	 * Worked example: with kCellSpace at 30 px and a 1080 px screen, (1080 - 4*30)/3 = 320, so
	 * four gaps and three cells fill the width; integer division drops any remainder.
	 */
	public static int kCellWidth = (DimenUtil.getScreenWidth(BaseApplication.appContext) -(kCellCountPerLine+1)*kCellSpace)/3;
	/**
	 * Cell height adds one gap to the width, which gives 350 in that example.
	 */
	public static int kCellHeight =  kCellSpace + kCellWidth;

	public MosaicLibraryRowView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mosaic_view_list_cell,
				this, true);

		filterViewCell1 = (TMosaicViewCell) findViewById(R.id.mosaic_cell1);
		filterViewCell2 = (TMosaicViewCell) findViewById(R.id.mosaic_cell2);
		filterViewCell3 = (TMosaicViewCell) findViewById(R.id.mosaic_cell3);

		FrameLayout.LayoutParams  par1 = (LayoutParams)filterViewCell1.getLayoutParams();
		par1.leftMargin = kCellSpace;
		par1.height = MosaicLibraryRowView.kCellWidth;
		par1.width = MosaicLibraryRowView.kCellWidth;
		par1.bottomMargin = kCellSpace;

		FrameLayout.LayoutParams  par2 = (LayoutParams)filterViewCell2.getLayoutParams();
		// Each left margin is index*kCellWidth + (index+1)*kCellSpace, which gives 30, 380 and 730
		// in the example; the last cell ends at 1050, leaving a 30 px right gap.
		par2.leftMargin = kCellWidth*1 + kCellSpace*2;
		par2.width = kCellWidth;
		par2.height = kCellWidth;
		par2.bottomMargin = kCellSpace;

		FrameLayout.LayoutParams  par3 = (LayoutParams)filterViewCell3.getLayoutParams();
		par3.leftMargin = kCellWidth*2 + kCellSpace*3;
		par3.width = kCellWidth;
		par3.height = kCellWidth;
		par3.bottomMargin = kCellSpace;


		filterViewCell1.requestLayout();
		filterViewCell2.requestLayout();
		filterViewCell3.requestLayout();


		// The inner frame of each cell is sized kCellWidth by kCellHeight, while the cell itself
		// was just given a square kCellWidth size above.
		filterViewCell1.reLayout(MosaicLibraryRowView.kCellWidth, MosaicLibraryRowView.kCellHeight);
		filterViewCell2.reLayout(MosaicLibraryRowView.kCellWidth, MosaicLibraryRowView.kCellHeight);
		filterViewCell3.reLayout(MosaicLibraryRowView.kCellWidth, MosaicLibraryRowView.kCellHeight);


	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * The listener is read only inside handleDataInfos, so setting it later does not reach cells
	 * that are already bound.
	 */
	public void setItemClickListener(TMosaicViewCell.ItemClickListener listener){
		this.listener = listener;
	}

	/**
	 * Only sizes 1 to 3 are handled; an empty list or one with more than three entries falls to
	 * default and leaves every cell showing its earlier data. Unused cells are made INVISIBLE, not
	 * GONE, so they keep their slot. A null list throws on size().
	 */
	public void handleDataInfos(ArrayList<ResourceItem> infos) {
		mInfos = infos;
		int size = mInfos.size();
		switch (size) {
		case 1:
			filterViewCell2.setVisibility(View.INVISIBLE);
			filterViewCell3.setVisibility(View.INVISIBLE);

			filterViewCell1.setVisibility(View.VISIBLE);
			filterViewCell1.handleDateInfo(mInfos.get(0));
			filterViewCell1.setItemClickLisener(listener);

			break;
		case 2:
			filterViewCell3.setVisibility(View.INVISIBLE);
			filterViewCell1.setVisibility(View.VISIBLE);
			filterViewCell1.handleDateInfo(mInfos.get(0));
			filterViewCell1.setItemClickLisener(listener);

			filterViewCell2.setVisibility(View.VISIBLE);
			filterViewCell2.handleDateInfo(mInfos.get(1));
			filterViewCell2.setItemClickLisener(listener);
			break;
		case 3:
			filterViewCell1.setVisibility(View.VISIBLE);
			filterViewCell1.setItemClickLisener(listener);
			filterViewCell1.handleDateInfo(mInfos.get(0));

			filterViewCell2.setVisibility(View.VISIBLE);
			filterViewCell2.setItemClickLisener(listener);
			filterViewCell2.handleDateInfo(mInfos.get(1));

			filterViewCell3.setVisibility(View.VISIBLE);
			filterViewCell3.setItemClickLisener(listener);
			filterViewCell3.handleDateInfo(mInfos.get(2));
			break;
		default:
			break;
		}

	}


}
