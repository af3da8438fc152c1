/*
 * Bottom editing panel with a row of three tab titles and a container that holds one sub-panel per
 * tab: layouts and ratios, effects, and background. Choosing a tab fades in that tab's panel,
 * building it on first use, and fades out the other two. Listeners and the image count can be set
 * before any panel exists. They are kept in fields and handed to each panel when it is built, and
 * pushed at once to a panel that already exists. The outside listener supplies the PuzzleView
 * whose current padding, frame and radian values seed the effect sliders.
 */
package com.bridaren.view.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.activity.R;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;

import unnamed.DisabledItemAnimator;
import unnamed.FadeUtil;
import unnamed.TitleAdapter2;

import com.pelbezo.kunicam.util.CenterLinearManager;

//选择model view
public class TCollageHandleTotalContainerView extends FrameLayout implements TitleAdapter2.TitleListener {
    public RecyclerView titleRecylerview;
    public FrameLayout collageviewcontainer;
    public ImageButton compeltebutton;
    public TitleAdapter2 titleAdapter;

    public TCollageHandleLayoutAndRatioView collageLayoutAndRatioView;
    public TCollageHandleEffectsView collageEffectView;
    public TCollageHandleBGView collageBGView;
    public TotalContainerListener handlelistener;//外部观察者

    /**
     * Effect slider positions as fractions of the effect panel's maxima, recomputed each time the
     * effect tab opens.
     */
    public float frameValue = 0f;
    public float radianValue = 0f;
    public float paddingValue = 0f;
    /**
     * Number of images, which decides which layouts the layout panel lists; it is kept so that a
     * panel built later still gets it.
     */
    public int curBmpCount = 0;

    /**
     * Pending listeners held for panels that have not been built yet.
     */
    public TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener curlayoutratiolistener;
    public TCollageHandleEffectsView.EffectListener cureffectValueChangeListener;
    public TCollageHandleBGView.BgListener curbglistener;

    public TCollageHandleTotalContainerView(Context context) {
        super(context);
        init();
    }

    public TCollageHandleTotalContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this once; the tab adapter's listener is this view, so tab taps arrive
     * in FilterTitleItemClick.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_total_handle,this,true);

        titleRecylerview = findViewById(com.mag.frame.collage.photo.editor.activity.R.id.titlerecylerview);
        collageviewcontainer = findViewById(R.id.collageviewcontainer);
        compeltebutton = findViewById(com.camerafilter.procamera.R.id.filterconpletebutton);
        compeltebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(handlelistener != null) {
                    handlelistener.onCompleteClicked();
                }
            }
        });

        // The order of these titles fixes the positions that FilterTitleItemClick checks: 0 for
        // layout, 1 for effect, 2 for background.
        ArrayList<String> alist = new ArrayList<>();
        alist.add(getResources().getString(org.wysaid.library.R.string.layout_new));
        alist.add(getResources().getString(org.wysaid.library.R.string.effect));
        alist.add(getResources().getString(org.wysaid.library.R.string.bg_new));
        CenterLinearManager centerLinearManager = new CenterLinearManager(getContext(),RecyclerView.HORIZONTAL,false);
        titleRecylerview.setLayoutManager(centerLinearManager);
        titleAdapter = new TitleAdapter2(alist);
        titleAdapter.setTitleListener(this);
        titleRecylerview.setAdapter(titleAdapter);

        // Replaces the tab list's default item animator.
        DisabledItemAnimator disabledItemAnimator = new DisabledItemAnimator();
        titleRecylerview.setItemAnimator(disabledItemAnimator);
    }

    /**
     * The three checks are independent, so only the panel matching position is faded in, and any
     * other position, such as 3, fades in none of them.
     */
    @Override
    public void FilterTitleItemClick(String title, int position) {
        if(position == 0){
            checkInitLayoutRatioView();
            // The current count is applied again on every visit, so a count changed since the
            // panel was built is picked up; the panel ignores a count equal to its list size.
            collageLayoutAndRatioView.setFrameBitmapListCount(curBmpCount);
            FadeUtil.fadeIn(collageLayoutAndRatioView);
        }else{
            FadeUtil.fadeOut(collageLayoutAndRatioView);
        }

        if(position == 1){
            checkInitEffectView();
            if(collageEffectView != null && handlelistener != null && handlelistener.getPuzzleView() != null){
                // Each value is the PuzzleView's current dp size divided by the panel's maximum,
                // giving slider progress; for example, a padding of 10 dp against a maximum of 20
                // gives 0.5. This only runs when a listener with a PuzzleView exists; otherwise
                // the fields keep their previous values and the sliders are not set.
                paddingValue = handlelistener.getPuzzleView().getPiecePaddingDp() / TCollageHandleEffectsView.KCollageMaxPadding;
                frameValue = handlelistener.getPuzzleView().getFrameSizeDp() / TCollageHandleEffectsView.KCollageMaxFrame;
                radianValue = handlelistener.getPuzzleView().getPieceRadianDp() / TCollageHandleEffectsView.KCollageMaxRadian;
                collageEffectView.setProgress(paddingValue,frameValue,radianValue);
            }

            FadeUtil.fadeIn(collageEffectView);
        }else{
            FadeUtil.fadeOut(collageEffectView);
        }

        if(position == 2){
            checkInitBgView();
            if(collageBGView != null) {
                // Background data is refilled on every visit to this tab, not just when the panel
                // is created.
                collageBGView.fillData(true);
                FadeUtil.fadeIn(collageBGView);
            }
        }else{
            FadeUtil.fadeOut(collageBGView);
        }

    }

    /**
     * Opens the panel at the given tab index without going through the tab list.
     */
    public void startHandleShow(int starindex){
        FilterTitleItemClick("",starindex);
    }

    /**
     * Has no effect until the layout panel has been built; after that it selects the first ratio
     * and the first layout and reports both to that panel's listener.
     */
    public void resetRatioAndLayout(){
        if(collageLayoutAndRatioView != null){
            collageLayoutAndRatioView.setCurrentRatioInfoAndPuzzleLayout(0,0);
        }
    }

    /**
     * Builds the panel once, gives it the stored listener and count, and adds it to fill the
     * container; later calls do nothing.
     */
    private void checkInitLayoutRatioView(){
        if(collageLayoutAndRatioView == null){
            collageLayoutAndRatioView = new TCollageHandleLayoutAndRatioView(getContext());
            collageLayoutAndRatioView.setOnItemClickListener(curlayoutratiolistener);
            collageLayoutAndRatioView.setFrameBitmapListCount(curBmpCount);
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            collageviewcontainer.addView(collageLayoutAndRatioView,para);
        }
    }

    private void checkInitEffectView(){
        if(collageEffectView == null){
            collageEffectView = new TCollageHandleEffectsView(getContext());
            collageEffectView.setListener(cureffectValueChangeListener);
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            collageviewcontainer.addView(collageEffectView,para);
        }
    }

    private void checkInitBgView(){
        if(collageBGView == null){
            collageBGView = new TCollageHandleBGView(getContext());
            collageBGView.setListener(curbglistener);
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            collageviewcontainer.addView(collageBGView,para);
        }
    }

    /**
     * Storing the listener and also forwarding it to an existing panel means it works whether it
     * is called before or after the panel is built.
     */
    public void setEffectValueChangeListener(TCollageHandleEffectsView.EffectListener effectlistener){
        this.cureffectValueChangeListener = effectlistener;
        if(null != collageEffectView){
            collageEffectView.setListener(effectlistener);
        }
    }

    public void setLayoutratiolistener(TCollageHandleLayoutAndRatioView.LayoutAndRatioItemListener layoutratiolistener){
        this.curlayoutratiolistener = layoutratiolistener;
        if(null != collageLayoutAndRatioView){
            collageLayoutAndRatioView.setOnItemClickListener(layoutratiolistener);
        }
    }

    public void setBglistener(TCollageHandleBGView.BgListener bglistener){
        this.curbglistener = bglistener;
        if(null != collageBGView){
            collageBGView.setListener(bglistener);
        }
    }

    public void setListener(TotalContainerListener listener){
        this.handlelistener = listener;
    }

    /**
     * Stored for a layout panel built later, and applied at once when that panel already exists.
     */
    public void setSmallBmpListCount(int count){
        curBmpCount = count;
        if(collageLayoutAndRatioView != null){
            collageLayoutAndRatioView.setFrameBitmapListCount(curBmpCount);
        }
    }

    /**
     * Supplies the complete action and the PuzzleView that is read when the effect tab opens; a
     * null PuzzleView skips the slider seeding.
     */
    public interface TotalContainerListener{
        void onCompleteClicked();
        PuzzleView getPuzzleView();
    }
}
