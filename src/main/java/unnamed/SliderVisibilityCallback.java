package unnamed;

import android.view.View;

/** A second tap on the selected item asks for its slider to be shown or hidden. */
public interface SliderVisibilityCallback {
    void showOrHideSliderView(View view);
}
