package unnamed;

import android.app.Activity;

import com.bridaren.watchaddialog.WatchVideoTipDialogView;
import com.lxj.xpopup.XPopup;

/**
 * Opens the unlock popup of a locked resource (its preview, the watch-ad button and the unlock-all
 * offer).
 */
public class AdRewardManager {
    private static AdRewardManager instance;

    public static AdRewardManager getInstance() {
        if (instance == null) {
            instance = new AdRewardManager();
        }
        return instance;
    }

    public void showRewardAd(Activity activity, BaseInfo item) {
        if (activity == null || item == null) return;
        new XPopup.Builder(activity).asCustom(new WatchVideoTipDialogView(activity, item, false)).show();
    }
}
