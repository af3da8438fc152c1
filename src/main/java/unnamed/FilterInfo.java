package unnamed;

import newgpuimage.util.FilterType;

/**
 * One selectable effect of a filter list. filePath is the asset-relative (or, for network lookup
 * filters, store-relative) file the engine blends or looks up; the subclasses tell which part of
 * FilterConfig it goes to.
 */
public class FilterInfo extends ResourceItem {
    public String filePath = "";
    public FilterType filterType = FilterType.FILTER_NONE;
    public String infoDesc = "";

    @Override
    public String getTypeListId() {
        return resId;
    }

    /** Identifies the rendered thumbnail of this effect. */
    public String getCacheKey() {
        return getClass().getSimpleName() + "_" + infoName + "_" + filePath;
    }
}
