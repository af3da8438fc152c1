package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Hands a freshly downloaded PIP list to the manager's listener, if it is still there. */
public class OnlineListNotifier implements Runnable {

    private final PipResourceManager manager;
    private final ArrayList<BaseInfo> list;

    public OnlineListNotifier(PipResourceManager manager, ArrayList<BaseInfo> list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        WeakReference<BgListCallback> listener = PipResourceManager.getListener(manager);
        if (listener != null && listener.get() != null) {
            listener.get().onListLoaded(list);
        }
    }
}
