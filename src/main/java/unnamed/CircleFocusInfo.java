package unnamed;

/** Focus inside a circle: focus points are its centre (y from the bottom), the radius its size. */
public class CircleFocusInfo extends FocusFilter {
}
