package unnamed;

/** Posted on EventBus when a resource's state changes: it was downloaded or unlocked. */
public class FontStateEvent {

    public BaseInfo item;

    public FontStateEvent(BaseInfo item) {
        this.item = item;
    }
}
