package unnamed;

import newgpuimage.util.BlendType;

/** A blend type picked in the blend-type chips. */
public interface SliderStateListener {
    void itemClicked(BlendType blendType, int position);
}
