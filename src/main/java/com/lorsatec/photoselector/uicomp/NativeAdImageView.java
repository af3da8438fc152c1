/*
 * Shows an inflated layout whose first image starts as a placeholder and gets replaced once a
 * bitmap is loaded. Calling loadPicPhotoData asks the shared AdImageLoader instance for a bitmap,
 * and only a non-null result sets isLoaded and swaps the image. Clicks on that image go to the
 * loader's openAd while isLoaded is true; before that they show a short toast. Any Throwable is
 * caught, so failures leave the view as it was.
 */
package com.lorsatec.photoselector.uicomp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatec.fotophotoselector.R;

import unnamed.AdImageLoader;

public class NativeAdImageView extends FrameLayout {

	public NativeAdImageView(Context context) {
		super(context);
		
		ViewGroup view = (ViewGroup) View.inflate(this.getContext(), R.layout.view_nativeadimag, this);
		imageView1 = (ImageView) view.findViewById(R.id.imageview);
		imageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo));
		imageView1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				imgClicked();
			}
		});
		imageView2 = (ImageView) view.findViewById(R.id.imageview2);
		title = (TextView) view.findViewById(R.id.ad_title);
		adcontainer = (FrameLayout) view.findViewById(R.id.adcontainer);
		// The container starts hidden, and nothing in this class makes it visible again.
		adcontainer.setVisibility(View.GONE);
	}

	public ImageView imageView1;
	public ImageView imageView2;
	public TextView title;
	public FrameLayout adcontainer;
	
	public boolean isLoaded = false;
	
	private void errtip() {
		try {
			Toast.makeText(getContext(),"Image is loading...",Toast.LENGTH_SHORT).show();	
		}catch(Throwable t){}
	}
	
	private void imgClicked() {
		try {
			if(this.isLoaded) {
				AdImageLoader.getInstance(this.getContext()).openAd(this.getContext());
			} else {
				errtip();
			}
		}catch(Throwable t){}
	}
	
	public void loadPicPhotoData() {
		try {
			Bitmap bmp = AdImageLoader.getInstance(this.getContext()).loadBitmap();
			// A null bitmap leaves isLoaded false and keeps the placeholder, so a later call can
			// try again.
			if(bmp != null) {
				isLoaded = true;
				imageView1.setImageBitmap(bmp);
			}
		}catch(Throwable t){}
	}
	
}
