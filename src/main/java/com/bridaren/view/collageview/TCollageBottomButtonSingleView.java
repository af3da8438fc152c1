/*
 * Bottom toolbar for a single-photo collage screen that turns button taps into label strings and
 * switches its button row between two layouts. The constructor inflates the layout into this view,
 * registers itself as click handler on fourteen buttons and snapshots the row's constraints.
 * onClick then forwards the tapped button's visible text to the listener. setIsOriginView animates
 * the row between the snapshot taken at inflation and a variant with four buttons forced visible,
 * and swaps the fit/original button's label and icon to match.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;

import com.zaltevan.activity.R;
import com.lorsatec.comlib.view.NewImageTextButton;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

public class TCollageBottomButtonSingleView extends LinearLayout implements View.OnClickListener {
    public NewImageTextButton backgroundButton;
    public NewImageTextButton layoutButton;
    public NewImageTextButton ratioButton;
    public ConstraintLayout buttoncontainer;
    /**
     * Inflated constraints with the background, ratio, layout and effect buttons made visible;
     * setIsOriginView(false) applies them.
     */
    public ConstraintSet applyConstraintSet = new ConstraintSet();
    /**
     * Constraints exactly as inflated, captured before any change; setIsOriginView(true) applies
     * them.
     */
    public ConstraintSet originConstraintSet = new ConstraintSet();
    public NewImageTextButton fitOriginButton;

    public NewImageTextButton effectButton;

    public interface SingleButtonClickListener {
        void onItemSelected(String name);
    }

    /**
     * Receives the label text of each tapped button. While it is null, taps are ignored.
     */
    public SingleButtonClickListener listener;

    public TCollageBottomButtonSingleView(Context context) {
        this(context,null);
    }

    public TCollageBottomButtonSingleView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public TCollageBottomButtonSingleView(Context context, AttributeSet attributeSet, int index) {
        super(context,attributeSet,index);
        LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_compose_bottom_forsingle_new,this,true);

        fitOriginButton = (NewImageTextButton)findViewById(R.id.fit_origin_tv);
        fitOriginButton.setOnClickListener(this);
        backgroundButton = (NewImageTextButton)findViewById(R.id.background_tv);
        backgroundButton.setOnClickListener(this);
        ratioButton = (NewImageTextButton)findViewById(R.id.ratio_tv);
        ratioButton.setOnClickListener(this);
        layoutButton = (NewImageTextButton)findViewById(R.id.layout_tv);
        layoutButton.setOnClickListener(this);

        effectButton = (NewImageTextButton)findViewById(R.id.effect_tv);
        effectButton.setOnClickListener(this);

        findViewById(R.id.crop_tv).setOnClickListener(this);
        findViewById(R.id.sticker_tv).setOnClickListener(this);
        findViewById(R.id.text_tv).setOnClickListener(this);
        findViewById(R.id.filter_tv).setOnClickListener(this);
        findViewById(R.id.draw_tv).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);
        findViewById(R.id.mosaic_tv).setOnClickListener(this);
        findViewById(R.id.drawtwo_tv).setOnClickListener(this);
        findViewById(R.id.focus_tv).setOnClickListener(this);

        buttoncontainer = (ConstraintLayout)findViewById(R.id.buttoncontainer);

        // Must run after buttoncontainer is found, because both sets clone it. Cloning here,
        // before any applyTo, is what keeps originConstraintSet equal to the untouched inflated
        // state.
        initConstraintSet();
    }

    private void initConstraintSet() {
        originConstraintSet.clone(buttoncontainer);
        applyConstraintSet.clone(buttoncontainer);
        this.applyConstraintSet.setVisibility(R.id.background_tv, View.VISIBLE);
        this.applyConstraintSet.setVisibility(R.id.ratio_tv, View.VISIBLE);
        this.applyConstraintSet.setVisibility(R.id.layout_tv, View.VISIBLE);
        this.applyConstraintSet.setVisibility(R.id.effect_tv, View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(listener == null) {
            return;
        }

        // Every registered view is expected to be a NewImageTextButton, and any other view is
        // dropped silently. The string passed is the displayed text, so renaming or translating a
        // label changes what the listener receives.
        if(view instanceof NewImageTextButton) {
            TextView textView = ((NewImageTextButton)view).getTextView();

            listener.onItemSelected(textView.getText().toString());
        }
    }

    public void setIsOriginView(boolean isOrigin) {
        // The fit/origin button shows the name of the other mode: in origin mode it reads fit_new,
        // otherwise original_new. Since onClick sends label text, the listener gets a different
        // string from this button in each mode.
        if(isOrigin) {
            this.originConstraintSet.applyTo(this.buttoncontainer);
            // ChangeBounds animates the size and position changes that the new constraints cause
            // inside the container.
            ChangeBounds changeBounds = new ChangeBounds();
            TransitionManager.go(new Scene(this.buttoncontainer), changeBounds);

            this.fitOriginButton.getTextView().setText(org.wysaid.library.R.string.fit_new);
            this.fitOriginButton.getImageView().setImageResource(R.drawable.icon_new_squareratio);
        } else {
            this.applyConstraintSet.applyTo(this.buttoncontainer);
            ChangeBounds changeBounds = new ChangeBounds();
            TransitionManager.go(new Scene(this.buttoncontainer), changeBounds);

            this.fitOriginButton.getTextView().setText(org.wysaid.library.R.string.original_new);
            this.fitOriginButton.getImageView().setImageResource(R.drawable.icon_new_rectratio);
        }
    }

    public void setListener(SingleButtonClickListener singleButtonClickListener) {
        this.listener = singleButtonClickListener;
    }
}
