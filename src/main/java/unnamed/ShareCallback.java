package unnamed;

/** A tap on one of the share row's targets; itemId is the target's "sync_..." id. */
public interface ShareCallback {
    void onShareItemClicked(String itemId, Object tag);
}
