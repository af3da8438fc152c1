package unnamed;

import android.app.Activity;

import com.bridaren.activity.store.StoreActivity;

import galdevio.camera.com.commonlib.activity.BaseActivity;

/**
 * Hands a "use this resource" request from the store or a dialog to the open editor, which reads
 * and clears pendingInfo (or, for the filter panel, pendingListInfo) when it comes back.
 */
public class CollageLauncher {
    public static BaseInfo pendingInfo;
    public static BaseInfo pendingListInfo;

    /** Marks the group as the one to open; from the store, the store closes so the editor resumes. */
    public static void useResource(BaseInfo info) {
        pendingInfo = info;
        pendingListInfo = info;
        Activity current = BaseActivity.currentActivity;
        if (current instanceof StoreActivity) {
            current.setResult(Activity.RESULT_OK);
            current.finish();
        }
    }
}
