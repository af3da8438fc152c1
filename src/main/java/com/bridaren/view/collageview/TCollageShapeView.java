/*
 * Row of aspect-ratio icons plus a done icon. Tapping a ratio marks that icon alone as selected,
 * records it in curInfoRatio and reports it; the done icon reports Ratio_None with position 0.
 * Listeners can tell a ratio choice from done by the position argument, which is 1 for every
 * choice and 0 for done. The layout also consumes touches that land on its own area.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltevan.activity.R;
import com.lanvevo.model.res.collage.Info_Ratio;

public class TCollageShapeView extends LinearLayout implements View.OnClickListener {

    public ImageView collect_fav;
    public ImageView collect_11;
    public ImageView collect_34;
    public ImageView collect_43;
    public ImageView collect_169;
    public ImageView collect_916;
    public ImageView collect_down;

    /**
     * Starts at 1:1, matching the selection made in the constructor.
     */
    public Info_Ratio curInfoRatio = Info_Ratio.Ratio_1_1;

    public TCollageShapeView(Context context) {
        this(context,null);
    }

    public TCollageShapeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TCollageShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_single_shape,this,true);

        collect_fav = findViewById(R.id.collage_fav);
        collect_fav.setOnClickListener(this);
        collect_11 = findViewById(R.id.collage_1_1);
        collect_11.setOnClickListener(this);
        collect_34 = findViewById(R.id.collage_3_4);
        collect_34.setOnClickListener(this);
        collect_43 = findViewById(R.id.collage_4_3);
        collect_43.setOnClickListener(this);
        collect_169 = findViewById(R.id.collage_16_9);
        collect_169.setOnClickListener(this);
        collect_916 = findViewById(R.id.collage_9_16);
        collect_916.setOnClickListener(this);
        collect_down = findViewById(R.id.collage_down);
        collect_down.setOnClickListener(this);

        // Runs before any listener can be set, so this first selection only updates the icons and
        // the field and is not reported.
        ratioSelected(Info_Ratio.Ratio_1_1);

        /**
         * 一定要加
         * 作用就是icon的点击 不要波及到
         * 后边的view
         */
        setOnTouchListener(new View.OnTouchListener(){
            // Returning true marks each touch that reaches this layout as handled; the icons still
            // get their own clicks because child views handle a touch before the parent's listener
            // is consulted.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // collect_fav maps to Ratio_None, the same value the done icon reports, so only the
        // position argument separates the two.
        switch (view.getId()){
            case R.id.collage_fav:{
                ratioSelected(Info_Ratio.Ratio_None);
                break;
            }
            case R.id.collage_1_1:{//1：1
                ratioSelected(Info_Ratio.Ratio_1_1);
                break;
            }
            case R.id.collage_3_4:{//3：4
                ratioSelected(Info_Ratio.Ratio_3_4);
                break;
            }
            case R.id.collage_4_3:{//4：3
                ratioSelected(Info_Ratio.Ratio_4_3);
                break;
            }
            case R.id.collage_16_9:{//16：9
                ratioSelected(Info_Ratio.Ratio_16_9);
                break;
            }
            case R.id.collage_9_16:{//9：16
                ratioSelected(Info_Ratio.Ratio_9_16);
                break;
            }
            // Done leaves curInfoRatio and the icon selection unchanged.
            case R.id.collage_down:{//完成
                if(itemClickListener != null){
                    itemClickListener.onRatioSelected(Info_Ratio.Ratio_None,0);
                }
                break;
            }
        }
    }

    /**
     * Each icon's selected state comes from one comparison, so passing Ratio_9_16 selects only
     * collect_916 and clears the other five; the done icon is never marked.
     */
    public void ratioSelected(Info_Ratio res){
        collect_fav.setSelected(res == Info_Ratio.Ratio_None);
        collect_11.setSelected(res == Info_Ratio.Ratio_1_1);
        collect_34.setSelected(res == Info_Ratio.Ratio_3_4);
        collect_43.setSelected(res == Info_Ratio.Ratio_4_3);
        collect_169.setSelected(res == Info_Ratio.Ratio_16_9);
        collect_916.setSelected(res == Info_Ratio.Ratio_9_16);
        curInfoRatio = res;
        if(itemClickListener != null){
            itemClickListener.onRatioSelected(res,1);
        }
    }
    /**
     * Null until set; with no listener, choices still update the icons and curInfoRatio.
     */
    public ShapeRatioListener itemClickListener = null;
    public void setOnItemClickListener(ShapeRatioListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface ShapeRatioListener{
        void onRatioSelected(Info_Ratio info,int position);
    }
}
