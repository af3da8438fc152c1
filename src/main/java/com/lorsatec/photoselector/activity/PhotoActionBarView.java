/*
 * Custom action bar that inflates its layout into itself, binds its child views and forwards
 * clicks to a single ActionBarListener. The accept icon and the next button both call
 * onAcceptClicked, the back area calls onPreviousClicked and the title area calls onTitleClicked;
 * clicks made before a listener is set are ignored. Setters switch between the icon and button
 * forms of the accept action, show or hide the back area and swap the title arrow.
 */
package com.lorsatec.photoselector.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatec.fotophotoselector.R;

import unnamed.ButtonTinter;

/**
 * 行为栏
 * @ClassName: PhotoActionBarView
 */
public class PhotoActionBarView extends FrameLayout{
	public ImageView img_accept;
	public View layout_accept;
	public ImageView preImage;
	public FrameLayout layout_pre;
	public TextView tx_tip;
	public TextView textNext;
	public View next_btn;
	public ImageView imgTitle;
	public RelativeLayout btnTitle,btnChoose;
	public ActionBarListener listener;
	public PhotoActionBarView( Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is true, so the layout's views become children of this FrameLayout and the
		// findViewById calls below can reach them.
		layoutInflater.inflate(R.layout.view_photo_action_bar, this, true);

		tx_tip = (TextView)findViewById(R.id.tx_tip);
		img_accept = (ImageView)findViewById(R.id.img_accept);
		layout_accept = (View)findViewById(R.id.layout_accept);
		layout_accept.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v) {
				// The view is disabled only while onAcceptClicked runs and is enabled again as
				// soon as the call returns.
				layout_accept.setEnabled(false);
				if( listener != null) {
					listener.onAcceptClicked();
				}
				layout_accept.setEnabled(true);
			}
		});
		preImage = (ImageView) findViewById(R.id.image_pre);
		layout_pre = (FrameLayout) findViewById(R.id.layout_pre);
		layout_pre.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				if( listener != null) {
					listener.onPreviousClicked();
				}
			}
		});

		textNext = (TextView) findViewById(R.id.next_text);
		next_btn = (View) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				next_btn.setEnabled(false);
				if( listener != null) {
					listener.onAcceptClicked();
				}
				next_btn.setEnabled(true);
			}
		});

		imgTitle = (ImageView)findViewById(R.id.img_title);
		btnTitle = (RelativeLayout)findViewById(R.id.btn_title);
		btnTitle.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( listener != null) {
					listener.onTitleClicked();
				}
			}
		});

		btnChoose = (RelativeLayout)findViewById(R.id.btn_choose);
		// Tints the title and back images once, at construction.
		ButtonTinter.tint( getContext(), imgTitle, R.color.collage_textcolor);
		ButtonTinter.tint( getContext(), preImage, R.color.collage_textcolor);

	}

	public void setAcceptBarResId( int resId) {
		img_accept.setImageResource(resId);
	}

	/**
	 * Always returns null; the title text is never read back from tx_tip.
	 */
	public String getActionBarTitle() {
		return null;
	}

	public void setActionBarTitle(String titleText) {
		tx_tip.setText( titleText);
	}

	public void setBackButtonShown( boolean shown) {
		if( shown) {
			layout_pre.setVisibility( VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the back area's space in the layout.
			layout_pre.setVisibility( INVISIBLE);
		}
	}

	/**
	 * Shows or hides both accept forms together, unlike setNextButtonMode, which shows exactly one
	 * of them.
	 */
	public void setIsNextButtonShow( boolean show) {
		if(!show ) {
			layout_accept.setVisibility( INVISIBLE);
			next_btn.setVisibility( INVISIBLE);
		}else {
			layout_accept.setVisibility( VISIBLE);
			next_btn.setVisibility( VISIBLE);
		}
	}

	public void setNextButtonBackgroundResId( int resId) {
		next_btn.setBackgroundResource(resId);
	}

	public static enum ENextBottonMode {
		ICON, BUTTON
	}

	/**
	 * A null mode matches neither branch and leaves visibility unchanged.
	 */
	public void setNextButtonMode( ENextBottonMode mode) {
		if( mode == ENextBottonMode.ICON){
			layout_accept.setVisibility( VISIBLE);
			next_btn.setVisibility( INVISIBLE);
		} else 	if( mode == ENextBottonMode.BUTTON){
			layout_accept.setVisibility( INVISIBLE);
			next_btn.setVisibility( VISIBLE);
		}
	}

	public void setNextButtonText( String text) {
		textNext.setText( text);
	}

	/**
	 * Only one listener is held: a later call replaces it, and passing null stops click
	 * forwarding.
	 */
	public void setOnAcceptListener( ActionBarListener listener) {
		this.listener = listener;
	}

	public void setPreViewResId( int resId) {
		preImage.setImageResource(resId);
	}

	public interface ActionBarListener {

		public void onPreviousClicked();

		public void onAcceptClicked();

		public void onTitleClicked();
	}

	/**
	 * With true, the choose button is shown with the plain arrow; with false, the choose button is
	 * hidden, the down arrow is used and the title resets to the gallery_new string.
	 */
	public void transformTitleImage( boolean isChangePic) {
		if( isChangePic) {
			imgTitle.setVisibility( VISIBLE);
			imgTitle.setImageResource( R.drawable.gr_title_arrow);
			btnChoose.setVisibility( VISIBLE); 
		} else {
			imgTitle.setVisibility( VISIBLE);
			imgTitle.setImageResource( R.drawable.gr_title_arrow_down);
			btnChoose.setVisibility( GONE);
			tx_tip.setText( R.string.gallery_new);
		}
	}
	/**
	 * The tip text is set first, so when isChangePic is false it is overwritten by the gallery_new
	 * string.
	 */
	public void transformTitleImage( boolean isChangePic, String tipText ) {
		tx_tip.setText( tipText);
		transformTitleImage( isChangePic);
	}
}
