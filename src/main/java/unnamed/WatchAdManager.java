/*
 * A process-wide singleton holds the context and pending item between startWatchAd and the ad
 * callbacks it receives as the ad manager's listener. A loaded ad is shown at once; otherwise a
 * waiting popup covers the load, and onAdLoaded shows the ad only while that popup is still up.
 * Reward and failure both clear pendingItem, so each started item is unlocked or retried at most
 * once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bridaren.watchaddialog.WatchVideoTipDialogView;
import com.bridaren.watchaddialog.WatchVideoWaittingDialogView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zaltevan.activity.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the rewarded ad for one locked resource: a waiting popup while the ad loads, the ad, and
 * on its reward the resource's group is unlocked and its buttons told. A failed ad reopens the resource's popup with
 * the retry wording.
 */
public class WatchAdManager implements InterstitialAd.Listener {
    private static WatchAdManager instance;
    public Context context;
    public BaseInfo pendingItem;
    public BasePopupView waitingPopup;

    public static WatchAdManager getInstance() {
        if (instance == null) {
            instance = new WatchAdManager();
        }
        return instance;
    }

    /**
     * context must be an Activity, since the show and toast paths cast it.
     */
    public void startWatchAd(Context context, BaseInfo item) {
        this.context = context;
        this.pendingItem = item;
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setListener(this);
        if (manager.isAdLoaded()) {
            manager.showAd((Activity) context);
            return;
        }
        waitingPopup = new XPopup.Builder(context).asCustom(new WatchVideoWaittingDialogView(context)).show();
        manager.loadAd(context);
    }

    private void dismissWaiting() {
        if (waitingPopup != null) {
            waitingPopup.dismiss();
            waitingPopup = null;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // If the waiting popup was dismissed or never shown, a late load is ignored and no ad pops
        // up.
        if (waitingPopup == null || !waitingPopup.isShow()) return;
        dismissWaiting();
        InterstitialAdManager.getInstance().showAd((Activity) context);
    }

    @Override
    public void onAdRewarded(InterstitialAd ad) {
        if (pendingItem == null) return;
        AdStatusHelper.setUnlocked(context, pendingItem.getTypeListId());
        EventBus.getDefault().post(new FontStateEvent(pendingItem));
        ToastHelper.instance.showToast((Activity) context, R.string.unlock_success_new);
        pendingItem = null;
    }

    /**
     * An unlock is handled as a reward; the null check there keeps a second callback from
     * unlocking twice.
     */
    @Override
    public void onAdUnlocked(InterstitialAd ad) {
        onAdRewarded(ad);
    }

    @Override
    public void onAdClosed(InterstitialAd ad) {
    }

    @Override
    public void onAdFailed(InterstitialAd ad) {
        dismissWaiting();
        if (pendingItem == null) return;
        new XPopup.Builder(context).asCustom(new WatchVideoTipDialogView(context, pendingItem, true)).show();
        pendingItem = null;
    }
}
