package unnamed;

import android.app.Activity;

import android.content.Intent;

import com.bridaren.activity.CollageComposeSingleNewActitivy;
import com.bridaren.activity.ComposeCollagePhotoSelectorActivity_Normal;
import com.bridaren.activity.store.StoreActivity;
import com.lorsatec.photoselector.activity.SinglePhotoSelectorTestActivity;

import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * Hands a "use this resource" request from the store or a dialog to the open editor, which reads
 * and clears pendingInfo (or, for the filter panel, pendingListInfo) when it comes back.
 */
public class CollageLauncher {
    public static BaseInfo pendingInfo;
    public static BaseInfo pendingListInfo;
    /** The open collage editor, set in its onCreate and cleared in its onDestroy. */
    public static Activity activity;

    /**
     * Marks the group as the one to open (a filter group for the filter panel too); from the store,
     * the store closes so the editor resumes.
     */
    public static void useResource(BaseInfo info) {
        pendingInfo = info;
        pendingListInfo = info instanceof DefaultInfo ? info : null;
        Activity current = BaseActivity.currentActivity;
        if (current instanceof StoreActivity) {
            current.setResult(Activity.RESULT_OK);
            current.finish();
        }
    }

    /** The grid collage: the multi-photo picker, whose done opens CollageComposeActitivy. */
    public static void launchCollage(BaseInfo info) {
        pendingInfo = info;
        ComposeCollagePhotoSelectorActivity_Normal.launch(BaseActivity.currentActivity, null);
    }

    /** The single-photo editor: the single picker, which opens CollageComposeSingleNewActitivy. */
    public static void launchSingleCollage(BaseInfo info) {
        pendingInfo = info;
        BitmapHolder.filterConfig = null;
        Activity current = BaseActivity.currentActivity;
        SinglePhotoSelectorTestActivity.setNextActivityClass(CollageComposeSingleNewActitivy.class);
        current.startActivity(new Intent(current, SinglePhotoSelectorTestActivity.class));
    }

    /** Picture-in-picture: no such screen is in this program, so the tile opens nothing. */
    public static void launchPip(BaseInfo info) {
    }
}
