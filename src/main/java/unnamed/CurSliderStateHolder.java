package unnamed;

import android.view.View;

/** Receives the clicks of a filter strip (FilterAdapter). */
public interface CurSliderStateHolder {
    /** The selected row was clicked again: its icon view, to show the slider at. */
    void setCurSliderState(View view);

    void itemClicked(BaseInfo dataSource, FilterInfo filterInfo, int position);
}
