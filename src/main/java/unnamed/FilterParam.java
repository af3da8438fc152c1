package unnamed;

import newgpuimage.util.FilterType;

/**
 * One adjustable parameter of a FilterConfig: its value, default and slider range, and where its
 * command landed in the last built config string (progressIndex, and subIndex for one argument of
 * a shared command; -1 when none). blendX..blendHeight are the rect written after an image blend.
 */
public class FilterParam {
    public FilterType filterType;
    public float value, defaultValue, centerValue;
    public float minValue = 0, maxValue = 1, stepValue = 0.01f;
    public float minLabel = 0, maxLabel = 100;
    public int progressIndex = -1;
    public int subIndex = -1;
    public float blendX = 0, blendY = 0, blendWidth = 1, blendHeight = 1;

    public FilterParam() {
    }

    public FilterParam(FilterType filterType, float defaultValue, float minValue, float maxValue) {
        this.filterType = filterType;
        this.value = this.defaultValue = this.centerValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = (maxValue - minValue) / 100f;
        this.minLabel = minValue < 0 ? -100 : 0;
    }

    /** The adjust panels read the value under this name. */
    public float getCurrentValue() {
        return value;
    }
}
