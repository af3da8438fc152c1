package unnamed;

/** A PIP frame set. */
public class IconListInfo extends BaseInfo {

    @Override
    public String getTypeListId() {
        return resId;
    }
}
