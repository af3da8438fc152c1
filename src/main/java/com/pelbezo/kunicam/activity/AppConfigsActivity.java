/*
 * Builds a settings screen whose controls are all wired once in onCreate: a tinted close button
 * and the action-bar home item that finish the activity, a preference titled with the installed
 * version name, a button that shares a Play Store link, a button that calls
 * LinkOpener.openAppStore, and a preference that sends a privacy policy URL to whatever app
 * handles ACTION_VIEW. Each listener reaches the activity through AppConfigsActivity.this.
 */
package com.pelbezo.kunicam.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.camerafilter.procamera.R;
import com.yarolegovich.mp.MaterialRightIconPreference;
import com.yarolegovich.mp.MaterialStandardPreference;

import unnamed.AppInfoUtil;
import unnamed.ButtonTinter;
import unnamed.LinkOpener;
import unnamed.ShareUtil;

import galdevio.camera.com.commonlib.activity.BaseActivity;

public class AppConfigsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_config);
		ImageView btn = (ImageView) findViewById(R.id.closebutton);
		ButtonTinter.tint(this, btn, R.color.bgcolor_gray_depth);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		//current version
		MaterialStandardPreference currentVersion = (MaterialStandardPreference)findViewById(R.id.currentversion);
		// If the package lookup fails, the stack trace is printed and the preference keeps the
		// title from its layout.
		try {
			PackageInfo pkg = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			String versionName = pkg.versionName;
			// The title is the localized current_version string, then ": ", then the version name
			// from the package's own PackageInfo.
			currentVersion.setTitle(this.getResources().getString(R.string.current_version) + ": " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//tell friends
		Button tellfriends = (Button)findViewById(R.id.tellfriends);
		tellfriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any Throwable from building the text or from sharing is caught and only printed,
				// so a failed share leaves the screen as it was.
				try{
					String packageName = AppConfigsActivity.this.getPackageName();
					// The link is built from the running package name, so it points at the details
					// page of whichever package this code is installed as.
					String shareText = "Download " + AppInfoUtil.getAppName(AppConfigsActivity.this) + " for free in Google play ：" +"https://play.google.com/store/apps/details?id="+ packageName; 
					
					ShareUtil.shareText(AppConfigsActivity.this, shareText);
				}catch (Throwable t){
					t.printStackTrace();
				}
				
				
			}
		});
		//rate five star
		Button ratefivestarr = (Button)findViewById(R.id.ratefivestarr);
		ratefivestarr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinkOpener.openAppStore(AppConfigsActivity.this);
				
			}
		});
		//privacy policy
		MaterialRightIconPreference privacyPolicy = (MaterialRightIconPreference)findViewById(R.id.privacy_policy);
		privacyPolicy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
					    Uri.parse("https://privacy-policy.example/"));
				startActivity(intent);
				
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (up) item is handled here: it finishes the activity and returns true to
		// consume the event, while every other item goes to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
