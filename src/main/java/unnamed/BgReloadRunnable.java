package unnamed;

import java.lang.ref.WeakReference;

/** Hands the reloaded background list to the manager's listener, if it is still there. */
public class BgReloadRunnable implements Runnable {

    private final CollageBgManager manager;
    private final boolean isBgType;

    public BgReloadRunnable(CollageBgManager manager, boolean isBgType) {
        this.manager = manager;
        this.isBgType = isBgType;
    }

    @Override
    public void run() {
        WeakReference<BgListCallback> listener = CollageBgManager.getListenerRef(manager);
        if (listener != null && listener.get() != null) {
            listener.get().onListLoaded(isBgType ? manager.getBgListWithBlur() : manager.getBgList());
        }
    }
}
