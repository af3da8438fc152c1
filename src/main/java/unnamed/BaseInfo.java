package unnamed;

import java.util.ArrayList;

/**
 * A resource that is a group of other resources: a filter folder, a background or sticker group,
 * a font, a PIP set.
 */
public abstract class BaseInfo extends ResourceItem {

    public ArrayList<ResourceItem> listArray = new ArrayList<>();
}
