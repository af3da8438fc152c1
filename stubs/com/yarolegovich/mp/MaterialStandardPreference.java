// Stand-in for MaterialPreferences' preference rows (com.yarolegovich:mp, not served): a row with a
// title and a summary, read from the mp_title and mp_summary attributes. Its subclasses keep their
// value under mp_key in MaterialPreferences' storage module.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yarolegovich.mp.io.MaterialPreferences;
import com.zaltevan.activity.R;

public class MaterialStandardPreference extends LinearLayout {
    protected final String key;
    protected final String defaultValue;
    protected final TextView titleView;
    protected final TextView summaryView;
    protected final LinearLayout textContainer;

    public MaterialStandardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 3);
        // Only key, default value, title and summary are read here; the library's mp_icon and
        // mp_icon_tint attributes are ignored, and the row is built in code rather than from the
        // library's layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialPreference);
        key = a.getString(R.styleable.MaterialPreference_mp_key);
        defaultValue = a.getString(R.styleable.MaterialPreference_mp_default_value);
        String title = a.getString(R.styleable.MaterialPreference_mp_title);
        String summary = a.getString(R.styleable.MaterialPreference_mp_summary);
        a.recycle();
        textContainer = new LinearLayout(context);
        textContainer.setOrientation(VERTICAL);
        addView(textContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF222222);
        textContainer.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setTextColor(0xFF757575);
        textContainer.addView(summaryView);
        setTitle(title);
        setSummary(summary);
        setClickable(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSummary(String summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.isEmpty() ? GONE : VISIBLE);
    }

    protected MaterialPreferences.StorageModule storage() {
        return MaterialPreferences.getStorageModule(getContext());
    }
}
