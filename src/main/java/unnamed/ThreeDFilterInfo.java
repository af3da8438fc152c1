package unnamed;

/** A 3D (chromatic aberration) effect, chosen by its level index; -1 is no effect. */
public class ThreeDFilterInfo extends FilterInfo {
    public int index = -1;
}
