/*
 * Builds the share row once, in the constructor, from two parallel string arrays: one inflated
 * item per id, tagged with that id so the single onClick can tell the items apart. A tap passes
 * the tag to the callback set through setmCallback. The Instagram badge starts from the stored
 * "InstagramNew" flag, which defaults to true, and can be shown or hidden later with
 * setInstagramNewViewVisibility.
 */
package com.lorsatec.savepagescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevan.activity.R;

import unnamed.ConfigStore;
import unnamed.ShareCallback;

/**
 * The share screen's row of share targets. Each item's tag is its "sync_..." id (R.array.share_ids,
 * labels in R.array.share_labels); a tap hands the id to the callback. Instagram carries a "new"
 * badge.
 */
public class ShareHorizentalScrollView extends HorizontalScrollView implements View.OnClickListener {
    private ShareCallback mCallback;
    private View instagramNewView;

    public ShareHorizentalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] ids = getResources().getStringArray(R.array.share_ids);
        // Labels are read at the same index as ids, so share_labels needs at least as many entries
        // as share_ids or the loop throws.
        String[] labels = getResources().getStringArray(R.array.share_labels);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < ids.length; i++) {
            View item = inflater.inflate(R.layout.view_share_item, row, false);
            ((TextView) item.findViewById(R.id.share_item_label)).setText(labels[i]);
            item.setTag(ids[i]);
            item.setOnClickListener(this);
            row.addView(item);
            // Only the item whose id is exactly "sync_instagram" keeps a badge reference; without
            // one, the reference stays null and the visibility setter does nothing.
            if (ids[i].equals("sync_instagram")) {
                instagramNewView = item.findViewById(R.id.share_item_new);
                instagramNewView.setVisibility(ConfigStore.getBoolean(context, "InstagramNew", true) ? VISIBLE : GONE);
            }
        }
    }

    public void setmCallback(ShareCallback callback) {
        mCallback = callback;
    }

    public void setInstagramNewViewVisibility(boolean visible) {
        if (instagramNewView != null) instagramNewView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap before a callback is set is ignored; the second argument is always null here.
        if (mCallback != null) mCallback.onShareItemClicked((String) v.getTag(), null);
    }
}
