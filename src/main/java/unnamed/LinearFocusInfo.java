package unnamed;

/** Focus along a band: focus points are its centre and angle, the radius its half width. */
public class LinearFocusInfo extends FocusFilter {
}
