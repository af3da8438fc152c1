/*
 * Bottom toolbar for the free-style collage screen. The constructor inflates its layout into this
 * view and registers itself as click handler on nine buttons, and onClick forwards the tapped
 * button's displayed label to the listener.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevan.activity.R;
import com.lorsatec.comlib.view.NewImageTextButton;

public class TCollageFreeStyleBottomButtonView extends LinearLayout implements View.OnClickListener {

    public interface FreeStyleButtonClickListener {
        void onItemSelected(String name);
    }

    /**
     * Receives the label text of taps. It is set after construction through setListener, and taps
     * are dropped while it is null.
     */
    public FreeStyleButtonClickListener listener;

    public TCollageFreeStyleBottomButtonView(Context context) {
        this(context,null);
    }

    public TCollageFreeStyleBottomButtonView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public TCollageFreeStyleBottomButtonView(Context context, AttributeSet attributeSet, int index) {
        super(context,attributeSet,index);
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_compose_bottom_freestyle,this,true);

        findViewById(R.id.layout_tv).setOnClickListener(this);
        findViewById(R.id.bg_tv).setOnClickListener(this);
        findViewById(R.id.sticker_tv).setOnClickListener(this);
        findViewById(R.id.text_tv).setOnClickListener(this);
        findViewById(R.id.filter_tv).setOnClickListener(this);
        findViewById(R.id.draw_tv).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);
        findViewById(R.id.addimage_tv).setOnClickListener(this);
        findViewById(R.id.border_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(listener == null) {
            return;
        }

        // Only NewImageTextButton views produce a callback. Because the listener gets the shown
        // text rather than a view id, a relabelled or translated button sends a different string.
        if(view instanceof NewImageTextButton) {
            TextView textView = ((NewImageTextButton)view).getTextView();

            listener.onItemSelected(textView.getText().toString());
        }
    }


    public void setListener(FreeStyleButtonClickListener buttonClickListener) {
        this.listener = buttonClickListener;
    }

}
