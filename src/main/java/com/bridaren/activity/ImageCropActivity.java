/*
 * Shows a crop screen for a bitmap handed over in the static BitmapHolder.bitmap, with rotate,
 * flip and aspect-ratio controls. On confirm it writes the cropped bitmap back into the same field
 * before finishing with RESULT_OK. onCreate clones the inflated layout into endConstraints,
 * derives startConstraints from it, and once the root has been laid out animates to
 * startConstraints. Cancel and confirm animate back to endConstraints when useTransition is true
 * and finish only after that animation ends; otherwise they finish at once.
 */
package com.bridaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

import com.zaltevan.activity.R;
import com.canhub.cropper.CropImageView;

import java.util.ArrayList;

import unnamed.BitmapHolder;
import unnamed.RatioAdapter;
import unnamed.RatioInfo;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.pelbezo.kunicam.util.CenterLinearManager;
import galdevio.camera.com.commonlib.activity.BaseActivity;

public class ImageCropActivity extends BaseActivity implements  CropImageView.OnSetImageUriCompleteListener,  CropImageView.OnCropImageCompleteListener
{
    public ConstraintLayout rootLayout;

    public ImageView  closeButton;
    public ImageView  confirmButton;
    public ImageButton rotateButton;
    public ImageButton horizontalFlipButton;
    public ImageButton verticalFlipButton;
    public CropImageView cropImageView;

    public RecyclerView ratioRecycler;
    public RatioAdapter ratioAdapter;
    /**
     * Static and false by default. When false, cancel and confirm skip the closing animation and
     * finish immediately.
     */
    public static boolean useTransition;

    public void cancelCrop()
    {
        if(!useTransition)
        {
            // Cancel also returns RESULT_OK, but with no data Intent and without writing
            // BitmapHolder.bitmap, which onCreate already set to null.
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Applying the original constraints and then calling go with a scene on the same root lets
        // ChangeBounds animate the views from their current bounds to the ones those constraints
        // give.
        this.endConstraints.applyTo(rootLayout);
        Transition transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            // Setting the result and finishing happen only when the transition ends, not at click time.
            // overridePendingTransition(0, 0) suppresses the window animation on top of the layout
            // animation.
            @Override
            public void onTransitionEnd(Transition transition) {

                setResult(RESULT_OK);
                finish();

                overridePendingTransition(0, 0);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        Scene scene = new Scene(rootLayout);
        TransitionManager.go(scene, transition);
    }

    public void confirmCrop()
    {
        if(!useTransition)
        {
            // The crop is taken synchronously from the view and stored in the holder before
            // finish. The caller reads it from BitmapHolder.bitmap rather than from the Intent,
            // which carries no extras.
            BitmapHolder.bitmap  = cropImageView.getCroppedImage();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        this.endConstraints.applyTo(rootLayout);
        Transition transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {


                // The crop is read only when the closing animation ends, from the crop window as
                // it is at that moment.
                BitmapHolder.bitmap  = cropImageView.getCroppedImage();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

                overridePendingTransition(0, 0);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        Scene scene = new Scene(rootLayout);
        TransitionManager.go(scene, transition);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cropimage);

        rootLayout = (ConstraintLayout) findViewById(org.wysaid.library.R.id.constraintLayout);

        closeButton = (ImageView) findViewById(R.id.closebutton);
        confirmButton = (ImageView) findViewById(R.id.surebutton);
        rotateButton = (ImageButton) findViewById(R.id.rotatebutton);
        horizontalFlipButton =(ImageButton) findViewById(R.id.horizonflipbutton);
        verticalFlipButton =(ImageButton) findViewById(R.id.vertivalflipbutton);

        cropImageView = (CropImageView) findViewById(org.wysaid.library.R.id.cropImageView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelCrop();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmCrop();
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropImageView.rotateImage(90);
            }
        });

        horizontalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                cropImageView.flipImageHorizontally();
            }
        });

        verticalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cropImageView.flipImageVertically();
            }
        });

        // Both callbacks point back at this activity, whose handlers are empty; confirm reads the
        // crop through getCroppedImage instead.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        cropImageView.setImageBitmap(BitmapHolder.bitmap);
        // Clearing the field after handing the bitmap to the view keeps the holder from holding it
        // while cropping; confirm fills it again with the result.
        BitmapHolder.bitmap = null;

        ratioRecycler = (RecyclerView)findViewById(R.id.ratiorecylerview);
        ratioAdapter = new RatioAdapter();

        // ratioItems
        ArrayList<RatioInfo> ratios = new ArrayList<>();
        // The free entry uses 0 for both ratios and comes first, ahead of the shared ratio list.
        final  RatioInfo freeRatio = new RatioInfo("Free", R.drawable.ratio_free, R.drawable.ratio_free_sel,0,0);
        ratios.add(freeRatio);

        ratios.addAll(RatioInfo.getRatioInfos());

        ratioAdapter.setItems(ratios);

        ratioAdapter.setOnItemClickListener(new RatioAdapter.RatioAdapterListener() {
            @Override
            public void onRatioItemClick(RatioInfo ratioinfo,int position)
            {
                // Only an entry with both ratios above zero locks the window; for example,
                // widthRatio 16 and heightRatio 9 fixes it at 16:9. The free entry's 0 and 0
                // unlock it.
                if ( ratioinfo.heightRatio > 0 && ratioinfo.widthRatio > 0)
                {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(ratioinfo.widthRatio, ratioinfo.heightRatio);
                }
                else  // 自由比例的时候
                {
                    cropImageView.setFixedAspectRatio(false);
                }
            }
        });
        ratioRecycler.setAdapter(ratioAdapter);

        CenterLinearManager layoutManager = new CenterLinearManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false);
        ratioRecycler.setLayoutManager(layoutManager);

        // endConstraints must be cloned here, before any animation, so it keeps the layout as
        // inflated for cancel and confirm to return to. post runs the opening animation after the
        // root's first layout pass, when there are bounds to animate from.
        setupInitialConstraints();
        rootLayout.post(()->{
            animateToCropLayout();
        });
    }

    /**
     * Both start empty and are filled from rootLayout in setupInitialConstraints, so they hold the
     * layout only after onCreate has run it.
     */
    public  ConstraintSet startConstraints = new ConstraintSet();
    public  ConstraintSet endConstraints = new ConstraintSet();

    public final void setupInitialConstraints()
    {
        this.endConstraints.clone(this.rootLayout);
        this.startConstraints.clone(this.rootLayout);

        // Drops the bottom container's top link and pins its bottom to the parent's bottom edge.
        this.startConstraints.clear(R.id.bottomcontainer, ConstraintSet.TOP);
        this.startConstraints.connect(R.id.bottomcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        this.startConstraints.clear(R.id.nav_top, ConstraintSet.TOP);
        // Pins the bottom of nav_top to the top edge of the parent, placing the bar above the
        // parent's area in this set.
        this.startConstraints.connect(R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        // Keeps the crop view's bottom attached to the top of the bottom container in the start
        // set.
        this.startConstraints.connect(org.wysaid.library.R.id.cropImageView, ConstraintSet.BOTTOM, R.id.bottomcontainer, ConstraintSet.TOP, 0);
    }



    public final void animateToCropLayout()
    {
        // Applies the start set and animates into it with ChangeBounds, the same way the close
        // paths animate back to endConstraints.
        this.startConstraints.applyTo(this.rootLayout);
        ChangeBounds transition = new ChangeBounds();
        Scene  scene = new Scene(this.rootLayout);
        TransitionManager.go(scene, transition);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

    }


    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

    }


}
