package unnamed;

import java.util.List;

/**
 * The editor behind the filter panel and the adjust panels: the config being edited (or, with
 * none selected, every photo's config), and the calls that apply and show an edit.
 */
public interface ComposeListener {
    FilterConfig getFilterConfig();

    List<FilterConfig> getFilterConfigList();

    /** The GL view that shows the edit live, or null when the editor re-renders on notifyChanged. */
    Object getGlSurfaceView();

    void notifyChanged(boolean preserved);

    void showFilterName(String text, boolean show);

    void onFilterSelected(FilterInfo filterInfo);

    void onCompleteClicked();
}
