/*
 * Fixed aspect ratios, each holding width divided by height as a float, with a reverse lookup from
 * a float back to a constant.
 */
package com.lanvevo.model.res.collage;

public enum Info_Ratio {

    Ratio_None(-0.1f),
    Ratio_1_1(1.0f),
    Ratio_3_4(3.0f / 4),
    Ratio_4_3(4.0f / 3),
    Ratio_16_9(16.0f / 9),
    Ratio_9_16(9.0f / 16),
    Ratio_2_3(2.0f / 3),
    Ratio_5_4(5.0f / 4),
    Ratio_fb_cover(5.0f / 4),
    ;

    public float ratio = 1.0f;

    Info_Ratio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Matches by exact float equality against six constants in order, so 0.75f returns Ratio_3_4;
     * any other value, including 2/3 or 5/4, returns Ratio_None.
     */
    public static Info_Ratio getRatioEnum(float ratio) {
        if (ratio == Ratio_None.getRatio()) {
            return Ratio_None;
        }
        if (ratio == Ratio_1_1.getRatio()) {
            return Ratio_1_1;
        }
        if (ratio == Ratio_3_4.getRatio()) {
            return Ratio_3_4;
        }
        if (ratio == Ratio_4_3.getRatio()) {
            return Ratio_4_3;
        }
        if (ratio == Ratio_16_9.getRatio()) {
            return Ratio_16_9;
        }
        if (ratio == Ratio_9_16.getRatio()) {
            return Ratio_9_16;
        }

        return Ratio_None;

    }
}
