package newgpuimage.util;

/**
 * The adjustable parameters and effect kinds of the filter chain. getCurString() is the key of a
 * parameter in FilterConfig.filterMap; the group types (ADJUST, HSL, HSV, ...) name the panels.
 */
public enum FilterType {
    FILTER_NONE, ADJUST, FILTER_LOOKUP,
    BRIGHTNESS, CONTRAST, SATURATION, SHARPEN, EXPOSURE, BLUR, HUE,
    WHITEBALNACE, Whitebalance_Temp, Whitebalance_Tint,
    Shadowhighlight, Shadowhighlight_Shadow, Shadowhighlight_Hightlight,
    BW_RED, BW_GREEN, BW_BLUE, BW_MEGENTA, BW_YELLOW, BW_CYAN,
    HAZE, HAZE_DISTANCE, HAZE_SLOPE, HAZE_R, HAZE_G, HAZE_B,
    HSV, HSV_RED, HSV_GREEN, HSV_BLUE, HSV_MEGENTA, HSV_YELLOW, HSV_CYAN,
    COLORM, COLORM_RED, COLORM_GREEN, COLORM_BLUE,
    HSL, HSL_HUE, HSL_SATURATION, HSL_LUMINANCE,
    COLORLEVEL, LEVEL_Light, LEVEL_Dark, LEVEL_GAMMA,
    COLORBALANCE, COLORBALANCE_REDSHIFT, COLORBALANCE_GREENSHIFT, COLORBALANCE_BLUESHIFT,
    Bilateral_BlurScale, Bilateral_DistanceFactor, Bilateral_RepeatTime, Beautify,
    ColorBlend, Gradient, Grain, IFIMAGE, EMBOSS, ThreeD_Effect, GLITCH, LightLeak, MASKILTER,
    VIGNETTE, VIGNETTE_LOW, VIGNETTE_RANGE, OTHERCONFIG,
    FACE_GLOBAL, FACE_SMALLFACE, FACE_BIGEYE;

    public String getCurString() {
        return name();
    }
}
