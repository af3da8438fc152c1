/*
 * Lets the user pick between one and nine photos on top of PhotoSelectorActivity, then hands their
 * URI strings to the next screen through the static BitmapHolder.photoPaths. launch stores the
 * next screen's class in the static targetActivity before starting the picker. onSelectionDone
 * reads it to choose where to go, and onDestroy clears it once the picker is finishing. The title
 * hint shows how many URIs are selected and is rebuilt after each pick and each removal.
 */
package com.bridaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorsatec.photoselector.activity.PhotoSelectorActivity;

import java.util.ArrayList;

import org.wysaid.library.R;

import unnamed.BitmapHolder;
import unnamed.PhotoItem;
import unnamed.StatusBarUtils;

public class ComposeCollagePhotoSelectorActivity_Normal extends PhotoSelectorActivity
{
    /**
     * The class is written to the static field before the picker starts, so onSelectionDone sees
     * it. A second launch replaces it for any picker still open.
     */
    public static void launch(Activity activity, Class<?> targetActvity)
    {
        Intent intent = new Intent(activity, ComposeCollagePhotoSelectorActivity_Normal.class);
        targetActivity = targetActvity;
        activity.startActivity(intent);
    }

    public final void refreshSelection()
    {
    }

    /**
     * When this is null, onSelectionDone calls CollageComposeActitivy.launch instead of starting an
     * activity.
     */
    static public Class<?> targetActivity = null;


    @Override
    public void onPhotoSelected(String action,PhotoItem photoItem)
    {
        super.onPhotoSelected(action,photoItem);

        String  hint = getResources().getString(R.string.select_at_most_photos_new);

        // The "%s" in the string is replaced literally with 9, matching setMaxSelectCount, and the
        // current count is appended; with three URIs selected the hint ends in "(3)".
        hint = hint.replace("%s", String.valueOf(9));
        hint += "(" + getSelectedUris().size() + ")";

        setTitleHint(hint);
    }

    @Override
    public void onSelectedPhotoRemoved(Object position)
    {
        // The position arrives boxed as Object and is unboxed to int. Only indexes below the list
        // size are removed; anything else just logs.
        int index  = (int)position;
        if ( index <  selectedPhotos.size() )
        {
            PhotoItem photoSelected = selectedPhotos.get(index);
            // The item's own selected count is lowered before it leaves the list, so the count on
            // the item and the list stay in step.
            photoSelected.setSelectedCount(photoSelected.getSelectedCount() - 1);


            this.selectedPhotos.remove(index);

            String  hint = getResources().getString(R.string.select_at_most_photos_new);
            hint = hint.replace("%s", String.valueOf(9));
            hint += "(" + getSelectedUris().size() + ")";

            setTitleHint(hint);
        }
        else
        {
            Log.v("photo selected ", "delete failed" );
        }
    }

    @Override
    public void nextBtnClicked(View view)
    {
        super.nextBtnClicked(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setNavigationBarColor(this,Color.WHITE);
        StatusBarUtils.setLightStatusBar(this, true);

        normalColor = this.getResources().getColor(com.zaltevan.activity.R.color.title_gray);
        selectedColor = this.getResources().getColor(com.zaltevan.activity.R.color.album_green_color);

        String hint = getResources().getString(R.string.choose_one_or_nine_photo_new);
        hint += "(" + getSelectedUris().size() + ")";
        setTitleHint(hint);

        // Limits are one to nine photos, and the "N" in the limit message is replaced with the
        // same 9.
        setMaxSelectCount(9);
        setMinSelectCount(1);
        setMaxSelectedMessage(getResources().getString(
                com.zaltevan.activity.R.string.photo_selected_Max).replace(
                "N", String.valueOf(9)))
        ;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the shared static target so it does not outlive this screen. A recreated picker
        // keeps it.
        if (isFinishing()) {
            targetActivity = null;
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.refreshSelection();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onSelectionDone()
    {
        super.onSelectionDone();

        // Runs after super.onSelectionDone. With nothing selected and a minimum of one, it shows
        // the hint as a toast and returns before any paths are published.
        if ( selectedPhotos.size()  < getMinSelectCount() )
        {
            Toast.makeText(this, getResources().getString(R.string.choose_one_or_nine_photo_new), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Uri> uris = getSelectedUris();
        ArrayList<String> pathList = new ArrayList<>(uris.size());
        for(int i = 0; i < uris.size(); ++i)
        {
            pathList.add(uris.get(i).toString());
        }

        // The path list, in selection order, is shared through this static field for the next
        // screen to read.
        BitmapHolder.photoPaths = pathList;

        // A class set by launch is opened with a plain Intent; otherwise the collage composer is
        // launched with the same path list.
        if (  targetActivity != null )
        {
            startActivity(new Intent(ComposeCollagePhotoSelectorActivity_Normal.this, targetActivity));
        }
        else
        {
            CollageComposeActitivy.launch(ComposeCollagePhotoSelectorActivity_Normal.this,null,pathList);

        }
    }

}
