/*
 * Lets the user pick one photo from the device's media store and hand it on. onCreate binds
 * MediaStoreScannerService, and once it connects it starts a scan that reports to this activity
 * through onScanResult and onDataReady. A successful scan picks the first album and adds the files
 * fragment. Title clicks switch between that fragment and an album-list fragment (tracked in
 * currentFragment), and choosing an album switches back and asks the service to load that folder.
 * Tapping a photo decodes it into BitmapHolder, then opens nextActivityClass, calls
 * resultCallback, or returns the URI, in that order of preference, using static fields set by the
 * caller.
 */
package com.lorsatec.photoselector.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsatec.fotophotoselector.R;
import com.lorsatec.photoselector.MediaStoreScannerService;
import com.lorsatec.photoselector.MediaStoreScannerService.ScanListener;

import java.util.ArrayList;

import unnamed.AdStatusHelper;
import unnamed.AlbumFragment;
import unnamed.AlbumRepository;
import unnamed.BannerAdManager;
import unnamed.BitmapLoader;
import unnamed.ErrorLogger;
import unnamed.FilesFragment;
import unnamed.BitmapHolder;
import unnamed.InterstitialAdHelper;
import unnamed.MediaPhotoItem;
import unnamed.PhotoAlbum;
import unnamed.PhotoItem;
import unnamed.StatusBarUtils;

import galdevio.camera.com.adslib.AdBaseActivity;

public class SinglePhotoSelectorTestActivity extends AdBaseActivity
        implements ScanListener, FilesFragment.Listener, AlbumFragment.Listener,
        PhotoActionBarView.ActionBarListener {

    /**
     * Set by the caller before this activity starts. onItemClicked opens it for a picked photo and
     * then resets it to null, so it applies to a single pick only.
     */
    public static Class<?> nextActivityClass = null;

    /**
     * Receives the decoded photo when no next activity class is set.
     */
    public interface PickResultCallback{
        void onPhotoPicked(Context context, Bitmap bitmap);
    }

    /**
     * Static, so it outlives this activity instance. onBackPressed clears it when the user leaves
     * without picking, but a successful pick leaves it set.
     */
    public static PickResultCallback resultCallback;

    /**
     * Assigned in onServiceConnected and nulled in onServiceDisconnected, so it can be null even
     * while bound is true.
     */
    public MediaStoreScannerService scannerService;

    /**
     * Set as soon as the bind is requested, before the connection arrives. unbindScannerService
     * checks it so unbindService runs at most once per bind; Android throws
     * IllegalArgumentException for an unbind without a matching bind.
     */
    public boolean bound = false;

    /**
     * Tells which of the two tagged fragments is in front. onBackPressed uses it to decide between
     * going back to the files list and finishing.
     */
    public CurFragment currentFragment = CurFragment.files;

    /**
     * Stays null until a successful scan finds at least one album or the user selects one;
     * getPhotos returns an empty list while it is null.
     */
    public PhotoAlbum currentAlbum;

    public PhotoActionBarView actionBar;

    public ArrayList<MediaPhotoItem> selectedPhotos = new ArrayList<>(9);

    /**
     * Set at the start of onDestroy, and checked by the posted scan callback, onBackPressed and
     * onAlbumSelected so they do nothing once teardown has begun.
     */
    public boolean destroyed = false;

    public RelativeLayout bannerContainer;

    /**
     * BIND_AUTO_CREATE creates the service if needed; the binder arrives later, asynchronously,
     * through scannerConnection.
     */
    public void bindScannerService(){
        Intent intent = new Intent();
        ComponentName component = new ComponentName(this, MediaStoreScannerService.class);
        intent.setComponent(component);
        bindService(intent, scannerConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    public void unbindScannerService(){
        if(bound) {
            unbindService(scannerConnection);
            bound = false;
        }
    }

    // Request code used when opening the next activity with the picked photo
    public int requestCode = 2011;
    /**
     * The binder cast to LocalBinder only works for a service in this same process. Passing this
     * activity to start is what later triggers onScanResult and onDataReady.
     */
    public ServiceConnection scannerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            scannerService.start(SinglePhotoSelectorTestActivity.this);
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            scannerService = null;
        }
    };

    /**
     * The result may come from a worker thread. runOnUiThread moves it to the main thread, and the
     * inner Handler, built there, defers the work to a later main-loop turn. The repository is
     * reloaded whether or not the scan succeeded.
     */
    @Override
    public void onScanResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        reloadAfterScan(SinglePhotoSelectorTestActivity.this);
                        if(success && !isActivityDestroyed(SinglePhotoSelectorTestActivity.this)){
                            ArrayList<? extends PhotoItem> albums = getAlbums(null);
                            // With no albums, currentAlbum stays null and the title keeps its
                            // default, but the files fragment is still added.
                            if(albums != null && albums.size() > 0){
                                setCurrentAlbum(SinglePhotoSelectorTestActivity.this, (PhotoAlbum)albums.get(0));
                                actionBar.setActionBarTitle(getCurrentAlbum(SinglePhotoSelectorTestActivity.this).getName());
                            }
                            FilesFragment filesFragment = FilesFragment.newInstance("files");
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Added under tag "files", which every other fragment lookup here
                            // relies on. commitAllowingStateLoss lets a scan finishing after
                            // onSaveInstanceState commit without throwing, at the cost of the
                            // change not being restored.
                            transaction.add(R.id.encryptActivityContent, filesFragment, "files");
                            setCurrentFragment(SinglePhotoSelectorTestActivity.this, CurFragment.files);
                            transaction.commitAllowingStateLoss();
                        }else{
                            Log.e("PhotoSelectorActivity", "Load media data failed");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDataReady(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Photos are refreshed only when the files fragment exists and is visible and an
                // album is chosen; otherwise the notification is dropped.
                FilesFragment filesFragment = (FilesFragment)getSupportFragmentManager().findFragmentByTag("files");
                if(filesFragment == null || !filesFragment.isVisible()
                        || getCurrentAlbum(SinglePhotoSelectorTestActivity.this) == null){
                    return;
                }
                filesFragment.setPhotos(getCurrentAlbum(SinglePhotoSelectorTestActivity.this).getPhotos());
            }
        });
    }

    @Override
    public void onItemClicked(String collectionName, PhotoItem item) {
        // Items that are not MediaPhotoItem are ignored. The decode is capped at
        // BitmapHolder.getMaxSize, and a null bitmap ends the pick silently.
        if (item instanceof MediaPhotoItem) {
            MediaPhotoItem mediaItem = (MediaPhotoItem)item;
            final Uri uri = mediaItem.getUri();
            int maxW = BitmapHolder.getMaxSize(this);
            BitmapLoader.loadBitmap(uri.toString(), this, maxW, new BitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap photo) {
                    if (photo != null) {
                        // The bitmap is stored in the static holder before any branch, so it is
                        // set on all three paths.
                        BitmapHolder.bitmap = photo;
                        // Precedence example: with nextActivityClass set and a callback also
                        // present, only the activity is started and the callback is not called;
                        // with neither set, the URI is returned.
                        if (getNextActivityClass() != null) {
                            Intent editIntent = new Intent(SinglePhotoSelectorTestActivity.this, getNextActivityClass());
                            startActivityForResult(editIntent, requestCode);
                            // Reset after launching so a later pick does not open the same screen
                            // again unless the caller sets it anew.
                            setNextActivityClass(null);
                        } else if (getResultCallback() != null) {
                            // This path does not finish the activity; leaving is up to the
                            // callback.
                            getResultCallback().onPhotoPicked(SinglePhotoSelectorTestActivity.this, photo);
                        } else {
                            // The media URI goes back as the result data with RESULT_OK, and the
                            // activity closes.
                            Intent intent = new Intent();
                            intent.setData(uri);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemLongClicked(String collectionName, PhotoItem item) {

    }

    @Override
    public ArrayList<? extends PhotoItem> getAlbums(String collectionName) {
        // The collection name is ignored; every caller gets the shared repository's album list.
        return AlbumRepository.getInstance().getAlbums();
    }

    @Override
    public ArrayList<? extends PhotoItem> getPhotos(String collectionName) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        if(currentAlbum != null){
            // Returns the album's own list, not a copy, so changes made through it reach the
            // album.
            return currentAlbum.getPhotos();
        }
        return photos;
    }

    public void backBtnClicked(final View view) {
        onBackPressed();
    }

    public void nextBtnClicked(final View view) {
        finish();
    }

    /**
     * Finishes without setResult, so a caller waiting for a result receives RESULT_CANCELED.
     */
    @Override
    public void onAcceptClicked() {
        finish();
    }

    @Override
    public void onPreviousClicked() {
        backBtnClicked(null);
    }

    /**
     * Only PhotoAlbum items are handled. The "collection" fragment is used without a null check,
     * so this needs onTitleClicked to have added it first.
     */
    @Override
    public void onAlbumSelected(String collectionName, Object item) {
        if(destroyed){
            return;
        }
        if (item instanceof PhotoAlbum) {
            currentAlbum = (PhotoAlbum) item;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AlbumFragment fragment = (AlbumFragment)getSupportFragmentManager().findFragmentByTag("collection");
            fragment.setFolderPath(currentAlbum.getFolderPath());
            // No enter animation; the album list leaves with the pop-out animation while it is
            // hidden.
            transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
            transaction.hide(fragment);

            FilesFragment filesFragment = (FilesFragment)getSupportFragmentManager().findFragmentByTag("files");
            // The files fragment is missing when no scan has succeeded yet, so it is created here;
            // otherwise it is cleared and refilled with the new album's photos.
            if(filesFragment == null){
                filesFragment = FilesFragment.newInstance("files");
                transaction.add(R.id.encryptActivityContent, filesFragment, "files");
            }else{
                filesFragment.reset();
                filesFragment.setPhotos(currentAlbum.getPhotos());
                transaction.show(filesFragment);
            }
            transaction.commit();
            currentFragment = CurFragment.files;
            if(currentAlbum != null){
                actionBar.setActionBarTitle(currentAlbum.getName());
            }
            actionBar.transformTitleImage(currentFragment == CurFragment.files);

            // The folder load is skipped when the service is not yet connected; the fragment still
            // shows the album's photos.
            if(bound && scannerService != null) {
                scannerService.loadFolder(currentAlbum.getFolderPath());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the screen opened in onItemClicked (code 2011) shows an interstitial.
        if (requestCode == this.requestCode) {
            InterstitialAdHelper.showInterstitial(this);
        }
    }

    @Override
    public void onBackPressed() {
        if(destroyed){
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment filesFragment = fragmentManager
                .findFragmentByTag("files");
        Fragment collectionFragment = fragmentManager
                .findFragmentByTag("collection");
        // With the album list in front and both fragments present, back returns to the files list
        // and keeps the activity open. Any other state clears the static callback and finishes.
        if (currentFragment == CurFragment.folder
                && filesFragment != null && collectionFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
            transaction.show(filesFragment);
            transaction.hide(collectionFragment);
            transaction.commit();
            currentFragment = CurFragment.files;
            String defaultTitle = getResources().getString(R.string.gallery_new);
            // Falls back to the gallery_new string when no album has been chosen yet.
            String title = currentAlbum != null ? currentAlbum.getName() : defaultTitle;
            actionBar.transformTitleImage(currentFragment == CurFragment.files, title);
        } else {
            resultCallback = null;
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_singlephotoselector_test);

        // Any Throwable from bar styling is logged, so a styling failure never stops onCreate.
        try {
            StatusBarUtils.setStatusBarColor(this,
                    getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtils.setNavigationBarColor(this,
                    getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtils.setLightStatusBar(this,
                    getResources().getBoolean(R.bool.collage_darkfont));
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        actionBar = (PhotoActionBarView) findViewById(R.id.actionBarView);
        actionBar.setActionBarTitle(getResources().getString(R.string.gallery_new));
        actionBar.setIsNextButtonShow(false);
        actionBar.setOnAcceptListener(this);

        // Ads
        bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);
        // Users who have purchased get no banner, and its container is removed from layout.
        if (AdStatusHelper.isPurchased(this)) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            BannerAdManager.getInstance().showBanner(this, bannerContainer);
        }

        // The service is bound last, after the action bar exists, because scan callbacks write to
        // actionBar.
        bindScannerService();
        InterstitialAdHelper.showInterstitial(this);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDestroy() {
        // Flagged before super so callbacks still queued on the main thread see the activity as
        // gone. Unbinding here pairs with the bind in onCreate.
        destroyed = true;
        super.onDestroy();
        selectedPhotos.clear();
        unbindScannerService();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Toggles the album list. First click with no album list: it is added and files are hidden,
     * giving folder. Click while it is visible: it is hidden and files are shown, giving files. If
     * it exists but is neither hidden nor visible, nothing changes, but the empty transaction is
     * still committed.
     */
    @Override
    public void onTitleClicked() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_album_pop_in,
                R.anim.fragment_album_unchanged);
        Fragment collectionFragment = (AlbumFragment) getSupportFragmentManager()
                .findFragmentByTag("collection");
        Fragment filesFragment = getSupportFragmentManager()
                .findFragmentByTag("files");
        if (collectionFragment == null) {
            collectionFragment = AlbumFragment.newInstance("collection",
                    getResources().getColor(R.color.bgcolor),
                    getResources().getColor(R.color.collage_textcolor));
            transaction.add(R.id.encryptActivityContent, collectionFragment, "collection");
            if (filesFragment != null)
                transaction.hide(filesFragment);
            currentFragment = CurFragment.folder;

        } else {
            if (collectionFragment.isHidden()) {
                transaction.show(collectionFragment);
                if (filesFragment != null)
                    transaction.hide(filesFragment);
                currentFragment = CurFragment.folder;
            } else if (collectionFragment.isVisible()) {
                // Replaces the pop-in animation set above, because this branch closes the list.
                transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
                transaction.hide(collectionFragment);
                if (filesFragment != null)
                    transaction.show(filesFragment);
                currentFragment = CurFragment.files;
            }
        }
        transaction.commit();
        if(currentAlbum != null){
            actionBar.setActionBarTitle(currentAlbum.getName());
        }
        // The title image reflects which fragment is now in front.
        actionBar.transformTitleImage(currentFragment == CurFragment.files);
    }

    public static PickResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * Returns its argument so a call can be used inline.
     */
    public static Class setNextActivityClass(Class nextActivityClass) {
        SinglePhotoSelectorTestActivity.nextActivityClass = nextActivityClass;
        return nextActivityClass;
    }

    public static Class getNextActivityClass(){
        return nextActivityClass;
    }

    /**
     * Static setters and getters on an instance, used from the anonymous runnables in
     * onScanResult.
     */
    public static CurFragment setCurrentFragment(final SinglePhotoSelectorTestActivity activity, final CurFragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }

    public static PhotoAlbum setCurrentAlbum(final SinglePhotoSelectorTestActivity activity, final PhotoAlbum album) {
        activity.currentAlbum = album;
        return album;
    }

    public static PhotoAlbum getCurrentAlbum(final SinglePhotoSelectorTestActivity activity) {
        return activity.currentAlbum;
    }

    public static boolean isActivityDestroyed(final SinglePhotoSelectorTestActivity activity) {
        return activity.destroyed;
    }

    /**
     * Reloads the shared album repository; onScanResult calls it before it reads any albums.
     */
    public static void reloadAfterScan(final SinglePhotoSelectorTestActivity activity){
        AlbumRepository.getInstance().reload();
    }
}
