/*
 * Shows one font entry in a list. Asset fonts appear as their display name drawn in the font
 * itself, and other fonts as a loaded preview icon. An extra icon marks a locked font or a pending
 * download, and a progress bar shows while a download runs. setTextWithFont binds the FontInfo,
 * stores it in curFontInfo and registers the view with the default EventBus. The two
 * onMessageEvent handlers then compare each event's resId with curFontInfo and either rebind or
 * toggle the progress views; unregistration happens when the view leaves the window.
 */
package com.lorsatec.global;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basecommonlib.base.DownloadState;
import com.example.basecommonlib.base.EResType;
import com.example.basecommonlib.base.LockState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wysaid.library.R;

import unnamed.FontStateEvent;
import unnamed.AdStatusHelper;
import unnamed.ImageLoader;
import unnamed.FontInfo;
import unnamed.FontManager;
import unnamed.FontEvent;

public class FontItemView extends RelativeLayout {

    public ImageView downloadview;
    public ImageView font_image;
    public Boolean selected;
    public TextView font_label;
    public ProgressBar downloadProgressBar;

    public FontInfo curFontInfo;

    /**
     * Skips inflation, so the child view fields stay null; the two-argument constructor is the one
     * that builds the children.
     */
    public FontItemView(Context context) {
        super(context);
    }


    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops the EventBus registration made by setTextWithFont so a detached view gets no more
        // events; binding again registers it anew.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontStateEvent event) {

        // Only events for the font currently bound here trigger a rebind; the null check covers a
        // view that has not been bound yet.
        if (curFontInfo != null && event.item.resId.equals(curFontInfo.resId)) {
            setTextWithFont(curFontInfo);
        }
    }

    /**
     * Selected rows tint the image and color the label with new_main_color; unselected rows use a
     * fixed color parsed from a hex string.
     */
    public void setIsselected(boolean value) {
        if (value) {
            font_image.setColorFilter(getResources().getColor(R.color.new_main_color));
            font_label.setTextColor(getResources().getColor(R.color.new_main_color));
        } else {
            font_image.setColorFilter(android.graphics.Color.parseColor("#2c2c2c"));
            font_label.setTextColor(android.graphics.Color.parseColor("#2c2c2c"));
        }
    }

    public FontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(com.zaltevan.activity.R.layout.view_proedit_text_font_item, this, true);

        selected = false;

        font_image = (ImageView) findViewById(com.zaltevan.activity.R.id.font_image);
        font_label = (TextView) findViewById(com.zaltevan.activity.R.id.font_label);
        downloadProgressBar = (ProgressBar) findViewById(com.zaltevan.activity.R.id.downloadProgressBar);
        downloadview = (ImageView) findViewById(com.zaltevan.activity.R.id.downloadview);

        setSelected(false);

    }

    /**
     * Binds a font and recomputes the visible parts from its resource type, lock state and
     * download readiness. It runs on each adapter bind and again after state events.
     */
    public void setTextWithFont(FontInfo font) {
        curFontInfo = font;

        if (font.resType == EResType.ASSET) {
            font_label.setVisibility(VISIBLE);
            // The image is made INVISIBLE, so it keeps its space in the layout; the other branch
            // removes the label entirely with GONE.
            font_image.setVisibility(INVISIBLE);

            Typeface tf = FontManager.getInstance().createTypeface(font);
            font_label.setTypeface(tf);
            font_label.setText(font.displayName);
            // The size 23 is in sp, because TextView.setTextSize(float) uses sp.
            font_label.setTextSize (23);
        } else {
            font_image.setVisibility(VISIBLE);
            font_label.setVisibility(GONE);

            ImageLoader.load(getContext(), font.infoIcon).into(font_image);
        }

        // A font counts as unlocked when its lock state is USE or AdStatusHelper reports its type
        // list as unlocked. Unlocked network fonts show the download icon until FontManager
        // reports them ready. Locked fonts show the lock icon whatever their type.
        if (font.curLockState == LockState.USE || AdStatusHelper.isUnlocked(getContext(), font.getTypeListId()))
        {
            if (font.resType == EResType.NETWORK) {
                if (FontManager.getInstance().isFontReady(font)) {
                    downloadview.setVisibility(GONE);
                } else {
                    downloadview.setImageResource(com.zaltevan.activity.R.drawable.gr_download);
                    downloadview.setVisibility(VISIBLE);
                }
            } else {
                downloadview.setVisibility(GONE);
            }
        }
        else {
            downloadview.setImageResource(com.zaltevan.activity.R.drawable.lock);
            downloadview.setVisibility(VISIBLE);
        }

        // The progress bar is hidden on every bind; only a Download_Start event shows it.
        downloadProgressBar.setVisibility(GONE);

        // EventBus rejects registering the same subscriber twice, and this method runs on every
        // rebind, so the check keeps repeat calls from failing.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FontEvent event) {

        // Download_Start swaps the download icon for the progress bar and Download_Failed swaps
        // back. Download_Success rebinds, so readiness and icons are recomputed; other states are
        // ignored.
        if (curFontInfo != null && event.font instanceof FontInfo && event.font.resId.equals(curFontInfo.resId)) {
            DownloadState newState = event.font.downloadState;
            if (newState == DownloadState.Download_Start) {
                downloadview.setVisibility(GONE);
                downloadProgressBar.setVisibility(VISIBLE);
            } else if (newState == DownloadState.Download_Failed) {
                downloadview.setVisibility(VISIBLE);
                downloadProgressBar.setVisibility(GONE);
            } else if (newState == DownloadState.Download_Success) {
                setTextWithFont(curFontInfo);
            }
        }
    }
}
