package com.lorsatec.photoselector.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorsatec.fotophotoselector.R;

import java.util.ArrayList;

import unnamed.FilesFragment;
import unnamed.MediaPhotoItem;
import unnamed.PhotoItem;

/**
 * The multi-photo picker: the single picker's albums and photo grid, where a tap adds the photo to
 * a selection of at most maxSelectCount, shown in a strip at the bottom (a tap there takes it out
 * again). Next hands the selection to onSelectionDone, which the subclass fills in.
 */
public class PhotoSelectorActivity extends SinglePhotoSelectorTestActivity {
    public int normalColor;
    public int selectedColor;
    public int maxSelectCount = 9;
    public int minSelectCount = 1;
    public String maxSelectedMessage;
    public TextView titleHint;
    public LinearLayout selectedStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.photo_fragment).setVisibility(View.VISIBLE);
        titleHint = (TextView) findViewById(R.id.photo_selected_hint);
        selectedStrip = (LinearLayout) findViewById(R.id.photo_selected_strip);
        actionBar.setNextButtonMode(PhotoActionBarView.ENextBottonMode.BUTTON);
    }

    @Override
    public void onItemClicked(String collectionName, PhotoItem item) {
        onPhotoSelected(collectionName, item);
    }

    /** Adds the photo to the selection, or shows maxSelectedMessage when the selection is full. */
    public void onPhotoSelected(String collectionName, PhotoItem photoItem) {
        if (!(photoItem instanceof MediaPhotoItem)) {
            return;
        }
        if (selectedPhotos.size() >= maxSelectCount) {
            Toast.makeText(this, maxSelectedMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        photoItem.setSelectedCount(photoItem.getSelectedCount() + 1);
        selectedPhotos.add((MediaPhotoItem) photoItem);
        refreshSelectedViews();
    }

    /** Takes the photo at this position (an Integer) out of the selection. */
    public void onSelectedPhotoRemoved(Object position) {
        PhotoItem photo = selectedPhotos.remove((int) position);
        photo.setSelectedCount(photo.getSelectedCount() - 1);
    }

    /** Redraws the strip of chosen photos and the counts on the grid. */
    public void refreshSelectedViews() {
        selectedStrip.removeAllViews();
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            final int position = i;
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setPadding(2, 2, 2, 2);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectedPhotoRemoved(position);
                    refreshSelectedViews();
                }
            });
            selectedStrip.addView(thumb, new ViewGroup.LayoutParams(size, size));
            Glide.with(thumb).load(selectedPhotos.get(i).getUri()).centerCrop().into(thumb);
        }
        titleHint.setTextColor(selectedPhotos.isEmpty() ? normalColor : selectedColor);
        FilesFragment filesFragment = (FilesFragment) getSupportFragmentManager().findFragmentByTag("files");
        if (filesFragment != null) {
            filesFragment.adapter.notifyDataSetChanged();
        }
    }

    public void setTitleHint(String hint) {
        titleHint.setText(hint);
    }

    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> uris = new ArrayList<>(selectedPhotos.size());
        for (MediaPhotoItem photo : selectedPhotos) {
            uris.add(photo.getUri());
        }
        return uris;
    }

    @Override
    public void onAcceptClicked() {
        nextBtnClicked(null);
    }

    @Override
    public void nextBtnClicked(View view) {
        onSelectionDone();
    }

    /** Called when the user is done choosing; the subclass hands the selection on. */
    public void onSelectionDone() {
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public void setMaxSelectedMessage(String maxSelectedMessage) {
        this.maxSelectedMessage = maxSelectedMessage;
    }
}
