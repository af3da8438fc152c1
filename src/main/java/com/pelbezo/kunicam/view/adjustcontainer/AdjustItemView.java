/*
 * Row made of two labels and a seek bar inflated from view_adjust_item, exposed as public fields
 * that callers fill in or wire up. When made from XML, each label takes its text from a resource
 * id attribute, or else from a literal string attribute, or else keeps its layout text.
 */
package com.pelbezo.kunicam.view.adjustcontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.camerafilter.procamera.R;
import com.pelbezo.kunicam.view.NormalTwoLineSeekBar;

public class AdjustItemView extends ConstraintLayout {
    public TextView textView;
    public TextView textView2;
    public NormalTwoLineSeekBar seekbar;

    public AdjustItemView(Context context) {
        super(context);
        initView();
    }


    /**
     * Must run before handleAtti, which writes into the fields looked up here.
     */
    public void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_adjust_item,this,true);
        textView = (TextView)findViewById(R.id.adjusttextview);
        textView2 = (TextView)findViewById(R.id.adjusttextview2);
        seekbar = (NormalTwoLineSeekBar)findViewById(R.id.adjustSeekBar);
    }
    public AdjustItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        handleAtti(attrs);

    }
    private void handleAtti(AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AdjustItemView);
        // A resource id of 0 counts as unset, so the literal string is used only when no resource
        // id is given.
        int resid = array.getResourceId(R.styleable.AdjustItemView_itemText,0);
        String resString = array.getString(R.styleable.AdjustItemView_itemTextStr);

        int resid2 = array.getResourceId(R.styleable.AdjustItemView_itemText2,0);
        String resString2 = array.getString(R.styleable.AdjustItemView_itemTextStr2);
        array.recycle();
        if (resid2 > 0){

            textView2.setText(resid2);

        }else if (resString2 != null){

            textView2.setText(resString2);
        }
        if (resid > 0){
            textView.setText(resid);

        }else if (resString != null){

            textView.setText(resString);
        }
    }
}
