/*
 * Bottom toolbar for the collage screen. The constructor inflates its layout into this view and
 * makes it the click handler of seven buttons, and onClick passes the tapped button's displayed
 * label to the listener set through setListener.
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

public class TCollageBottomButtonView extends LinearLayout implements View.OnClickListener {

    public interface ButtonClickListener {
        void onItemSelected(String name);
    }

    /**
     * Set after construction; it may be replaced, or cleared with null, at any time.
     */
    public ButtonClickListener listener;

    public TCollageBottomButtonView(Context context) {
        this(context,null);
    }

    public TCollageBottomButtonView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public TCollageBottomButtonView(Context context, AttributeSet attributeSet, int index) {
        super(context,attributeSet,index);
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_compose_bottom,this,true);

        findViewById(R.id.layout_tv).setOnClickListener(this);
        findViewById(R.id.sticker_tv).setOnClickListener(this);
        findViewById(R.id.text_tv).setOnClickListener(this);
        findViewById(R.id.filter_tv).setOnClickListener(this);
        findViewById(R.id.draw_tv).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);
        findViewById(R.id.addimage_tv).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing, and views that are not NewImageTextButton are
        // ignored. The label text is the only thing identifying the button, so translated labels
        // yield different strings.
        if(listener == null) {
            return;
        }

        if(view instanceof NewImageTextButton) {
            TextView textView = ((NewImageTextButton)view).getTextView();

            listener.onItemSelected(textView.getText().toString());
        }
    }


    public void setListener(ButtonClickListener buttonClickListener) {
        this.listener = buttonClickListener;
    }

}
