package unnamed;

/** A group of effects: a lookup-filter folder or one of the preset lists. */
public class DefaultInfo extends BaseInfo {
    @Override
    public String getTypeListId() {
        return resId;
    }
}
