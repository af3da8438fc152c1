/*
 * Builds a fresh map with one FilterParam per adjustable FilterType, grouped by range.
 * Zero-centred adjustments run -1..1 from 0, multipliers run 0..2 from 1, strengths run 0..1 from
 * 0, and the picked effects run 0..1 from 1. A few parameters get their own ranges after the
 * loops. Each entry is keyed by the type's getCurString, so a type listed twice keeps only its
 * last range.
 */
package unnamed;

import java.util.HashMap;

import newgpuimage.util.FilterType;

/**
 * The parameters of a new FilterConfig with their defaults and ranges, keyed by
 * FilterType.getCurString(). A command is written when its value is off the default (adjustments)
 * or above 0 (effects); the effects picked from a list (lookup, dust, light leak) start at full
 * strength so that a pick shows at once.
 */
public class FilterMapFactory {

    /**
     * A new map is returned on each call, so one config can change its values without touching
     * another's.
     */
    public static HashMap<String, FilterParam> createFilterMap() {
        HashMap<String, FilterParam> map = new HashMap<>();
        FilterType[] zeroCentred = {FilterType.BRIGHTNESS, FilterType.HUE, FilterType.Whitebalance_Temp,
                FilterType.HAZE_DISTANCE, FilterType.HAZE_SLOPE, FilterType.HSV_RED, FilterType.HSV_GREEN,
                FilterType.HSV_BLUE, FilterType.HSV_MEGENTA, FilterType.HSV_YELLOW, FilterType.HSV_CYAN,
                FilterType.HSL_HUE, FilterType.HSL_SATURATION, FilterType.HSL_LUMINANCE,
                FilterType.COLORBALANCE_REDSHIFT, FilterType.COLORBALANCE_GREENSHIFT, FilterType.COLORBALANCE_BLUESHIFT};
        for (FilterType t : zeroCentred) put(map, t, 0, -1, 1);
        FilterType[] multipliers = {FilterType.CONTRAST, FilterType.SATURATION, FilterType.COLORM_RED,
                FilterType.COLORM_GREEN, FilterType.COLORM_BLUE, FilterType.BW_RED, FilterType.BW_GREEN,
                FilterType.BW_BLUE, FilterType.BW_MEGENTA, FilterType.BW_YELLOW, FilterType.BW_CYAN};
        for (FilterType t : multipliers) put(map, t, 1, 0, 2);
        FilterType[] strengths = {FilterType.SHARPEN, FilterType.BLUR, FilterType.Beautify, FilterType.ColorBlend,
                FilterType.Gradient, FilterType.MASKILTER, FilterType.ThreeD_Effect, FilterType.EMBOSS,
                FilterType.GLITCH, FilterType.VIGNETTE, FilterType.VIGNETTE_LOW, FilterType.VIGNETTE_RANGE,
                FilterType.FACE_GLOBAL, FilterType.FACE_SMALLFACE, FilterType.FACE_BIGEYE};
        for (FilterType t : strengths) put(map, t, 0, 0, 1);
        FilterType[] fullStrength = {FilterType.FILTER_LOOKUP, FilterType.Grain, FilterType.LightLeak,
                FilterType.IFIMAGE, FilterType.OTHERCONFIG, FilterType.HAZE_R, FilterType.HAZE_G, FilterType.HAZE_B};
        for (FilterType t : fullStrength) put(map, t, 1, 0, 1);
        // These entries have wider or lopsided ranges. Shadowhighlight_Shadow, for example, runs
        // -200..100 from 0, so its FilterParam step is 300 / 100 = 3.
        put(map, FilterType.EXPOSURE, 0, -2, 2);
        put(map, FilterType.Whitebalance_Tint, 1, 0, 2);
        put(map, FilterType.Shadowhighlight_Shadow, 0, -200, 100);
        put(map, FilterType.Shadowhighlight_Hightlight, 0, -100, 200);
        put(map, FilterType.LEVEL_Dark, 0, 0, 1);
        put(map, FilterType.LEVEL_Light, 1, 0, 1);
        put(map, FilterType.LEVEL_GAMMA, 1, 0, 3);
        put(map, FilterType.Bilateral_BlurScale, 0, 0, 50);
        put(map, FilterType.Bilateral_DistanceFactor, 0, 0, 20);
        // Repeat time starts at 1 and cannot go below it; it is the one entry here whose minimum
        // is above 0.
        put(map, FilterType.Bilateral_RepeatTime, 1, 1, 10);
        return map;
    }

    /**
     * FilterParam's constructor derives the step and labels from the range, so only the default,
     * minimum and maximum are given here.
     */
    private static void put(HashMap<String, FilterParam> map, FilterType type, float def, float min, float max) {
        map.put(type.getCurString(), new FilterParam(type, def, min, max));
    }
}
