/*
 * Holds one set of filter settings and turns it into a filter-chain string of space-separated
 * "@..." commands for the GL views. The settings are per-filter values in a string-keyed map, plus
 * asset paths, blend modes and face points. Each build walks the filters in a fixed order and
 * appends a command only for filters that differ from their default or are active. It then writes
 * back into each FilterParam it reaches the position of its command (progressIndex, -1 when
 * absent) and, for multi-argument commands, which argument it feeds (subIndex). The apply methods
 * rely on those indices to push a single change into the running chain or else rebuild the whole
 * string, so a build must run before the indices mean anything.
 */
package unnamed;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import newgpuimage.util.BlendType;
import newgpuimage.util.FilterType;

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender;
import org.wysaid.view.ImageGLSurfaceView;

public class FilterConfig {
    public boolean openAlpha = false;

    /**
     * Keyed by FilterType.getCurString(). Every lookup in this class goes through that key, and
     * the builders dereference the result without a null check except for OTHERCONFIG, so a key
     * the factory never added makes get return null there.
     */
    public HashMap<String, FilterParam> filterMap;
    public BlendType lightLeakBlend = BlendType.LIGHTEN;
    /**
     * Read only by the legacy builder; buildConfigString always writes the image vignette with a
     * fixed "mix" mode.
     */
    public BlendType vignetteBlend = BlendType.MIX;
    public BlendType maskBlend = BlendType.HARDLIGHT;
    public BlendType colorBlendType = BlendType.SOFTLIGHT;
    public BlendType gradientBlend = BlendType.OVERLAY;

    public PointF bigEyeLeft = new PointF();
    public PointF bigEyeRight = new PointF();
    public PointF smallFaceLeft = new PointF();
    public PointF smallFaceRight = new PointF();

    /**
     * Read only by buildConfigString. When true, the face commands open the chain and shift every
     * later progress index by one to three slots.
     */
    public boolean faceEffectsEnabled = false;
    /**
     * Raw command text appended near the end of the chain when isNotBlank passes; it takes the
     * index the next command would get but does not advance the counter.
     */
    public String otherConfig = "";

    /**
     * Each path-based command is emitted only when its path passes isNotBlank and its FilterParam
     * value is above zero, so clearing a path removes the command even at full strength.
     */
    public String lutPath = "";
    public String maskImage = "";
    /**
     * Appended verbatim when non-empty. It is tested by length only, not by isNotBlank, so a
     * single space still emits a command and takes a slot.
     */
    public String glitchParams = "";
    /**
     * First argument of the chromaticabberation command; the ThreeD_Effect value is the second,
     * and the command appears only when that value is above zero.
     */
    public int chromaticLevel = 5;

    public String lightLeakPath = "";
    public String grainPath = "";
    public String gradientPath = "";
    public String vignettePath = "vignette_1.png";

    public float blendColor[] = new float[3];
    /**
     * Filled with -1 in all three slots by the constructor and carried over by copyFrom; neither
     * builder reads it.
     */
    public float blendRange[] = new float[3];

    public boolean colorBlendEnabled = false;



    /**
     * When non-empty, both builders append this text followed by the IFIMAGE value and give
     * IFIMAGE a slot.
     */
    public String ifImagePath = "";
    /**
     * The watermark command is added only when this reference and the static Watermark.image are
     * both non-null; its start and end points supply the four numbers.
     */
    public Watermark watermark;


    public FilterConfig() {
        // The three -1 entries are stored here and copied by copyFrom, but nothing in this class
        // compares against them.
        blendRange[0] = -1;blendRange[1] = -1;blendRange[2] = -1;
        // The map supplies every FilterParam the builders index; their progressIndex and subIndex
        // stay as the factory left them until the first build.
        filterMap = FilterMapFactory.createFilterMap();
        watermark = Watermark.getInstance();
    }

    /**
     * Only the level index is taken from filterInfo.
     */
    public void loadChromaticLevel(ThreeDFilterInfo filterInfo) {
        chromaticLevel = filterInfo.index;
    }

    public void setChromaticLevel(int chromaticLevel) {
        this.chromaticLevel = chromaticLevel;
    }

    /**
     * Cycles ADD, LIGHTEN, COLOR, VIVIDLIGHT, SOFTLIGHT and back to ADD; from the default LIGHTEN
     * one call gives COLOR. A mode outside this ring, such as one brought in by copyFrom, is left
     * unchanged, so repeated calls never move it.
     */
    public void nextLightLeakBlend() {
        if (lightLeakBlend == BlendType.ADD) lightLeakBlend = BlendType.LIGHTEN;
        else if (lightLeakBlend == BlendType.LIGHTEN) lightLeakBlend = BlendType.COLOR;
        else if (lightLeakBlend == BlendType.COLOR) lightLeakBlend = BlendType.VIVIDLIGHT;
        else if (lightLeakBlend == BlendType.VIVIDLIGHT) lightLeakBlend = BlendType.SOFTLIGHT;
        else if (lightLeakBlend == BlendType.SOFTLIGHT) lightLeakBlend = BlendType.ADD;
    }

    /**
     * Cycles ADDREV, DARKEN, HARDLIGHT, SOFTLIGHT and back to ADDREV; from the default HARDLIGHT
     * one call gives SOFTLIGHT. Any other mode stays as it is.
     */
    public void nextMaskBlend() {
        if (maskBlend == BlendType.ADDREV) maskBlend = BlendType.DARKEN;
        else if (maskBlend == BlendType.DARKEN) maskBlend = BlendType.HARDLIGHT;
        else if (maskBlend == BlendType.HARDLIGHT) maskBlend = BlendType.SOFTLIGHT;
        else if (maskBlend == BlendType.SOFTLIGHT) maskBlend = BlendType.ADDREV;
    }

    /**
     * False for null, the empty string, or a string that is exactly one space. Other whitespace,
     * such as two spaces or a tab, counts as not blank and lets the command through.
     */
    public boolean isNotBlank(final String source) {
        return !(source == null || source.length() <= 0 || source.equalsIgnoreCase(" "));
    }

    /**
     * Copies only each FilterParam's value, not its progressIndex or subIndex, so this config
     * keeps the slot layout from its own last build until one of the builders runs again.
     */
    public void copyFrom(FilterConfig otherConfig) {
        try {
            // Each source key is looked up in this map. If a key is missing here, get returns null
            // and the exception is caught and logged below. The loop then ends, so later entries
            // are skipped, while the scalar fields after the catch are still copied.
            for (Map.Entry<String, FilterParam> entry : otherConfig.filterMap.entrySet()) {
                this.filterMap.get(entry.getKey()).value = otherConfig.filterMap.get(entry.getKey()).value;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        // openAlpha, faceEffectsEnabled, otherConfig, vignetteBlend, the face points and watermark
        // are not copied and keep this config's own values.
        this.chromaticLevel = otherConfig.chromaticLevel;
        this.lutPath = otherConfig.lutPath;
        this.maskImage = otherConfig.maskImage;
        this.maskBlend = otherConfig.maskBlend;
        this.lightLeakBlend = otherConfig.lightLeakBlend;
        this.colorBlendType = otherConfig.colorBlendType;
        this.gradientBlend = otherConfig.gradientBlend;
        this.lightLeakPath = otherConfig.lightLeakPath;
        this.vignettePath = otherConfig.vignettePath;
        this.grainPath = otherConfig.grainPath;
        this.gradientPath = otherConfig.gradientPath;
        // Array references are copied, so both configs then share the same blendColor and
        // blendRange arrays, and setBlendColor on either one changes the other's color too.
        this.blendColor = otherConfig.blendColor;
        this.blendRange = otherConfig.blendRange;
        this.colorBlendEnabled = otherConfig.colorBlendEnabled;
        this.ifImagePath = otherConfig.ifImagePath;
        this.glitchParams = otherConfig.glitchParams;
    }


    /**
     * Returns null when the map has no entry under the type's key.
     */
    public FilterParam getFilter(FilterType type){
        return filterMap.get(type.getCurString());
    }

    public float[] getBlendColor() {
        return blendColor;
    }

    public String getGrainPath() {
        return grainPath;
    }

    /**
     * Older chain layout. White balance and shadow/highlight are written as two separate commands
     * each, and beautify carries two extra fixed numbers. The image vignette uses vignetteBlend,
     * and glitch comes after the vignette. There are no face, blur, monochrome, haze, HSV,
     * color-multiply, HSL, color-balance, bilateral or procedural vignette commands.
     */
    @Deprecated
    public String buildLegacyConfigString() {
        String filterString = "";
        int progressmapIndex = 0;
        // Any exception, including the null dereference from a key missing in filterMap, is logged
        // and the string built so far is returned. Params not yet reached keep whatever
        // progressIndex they had before.
        try {
            FilterParam filterParam = filterMap.get(FilterType.BRIGHTNESS.getCurString());
            // Reset to -1 first so a filter left at its default holds no slot. The test is exact
            // float inequality, so any change from the default, however small, emits a command.
            filterParam.progressIndex = -1;
            if (filterParam.value != filterParam.defaultValue) {
                filterString += " @adjust brightness " + filterParam.value;
                filterParam.progressIndex = progressmapIndex;
                // Example: with only contrast and exposure changed, contrast gets slot 0, exposure
                // slot 1, and the string reads " @adjust contrast c @adjust exposure e".
                progressmapIndex++;
            }

            filterParam = filterMap.get(FilterType.CONTRAST.getCurString());
            filterParam.progressIndex = -1;
            if (filterParam.value != filterParam.defaultValue) {
                filterString = filterString + " @adjust contrast " + filterParam.value;
                filterParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            filterParam = filterMap.get(FilterType.SATURATION.getCurString());
            filterParam.progressIndex = -1;
            if (filterParam.value != filterParam.defaultValue) {
                filterString = filterString + " @adjust saturation " + filterParam.value;
                filterParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            filterParam = filterMap.get(FilterType.SHARPEN.getCurString());
            filterParam.progressIndex = -1;
            if (filterParam.value != filterParam.defaultValue) {
                filterString = filterString + " @adjust sharpen " + filterParam.value;
                filterParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam whiteBalanceTempParam = filterMap.get(FilterType.Whitebalance_Temp.getCurString());
            whiteBalanceTempParam.progressIndex = -1;
            if (whiteBalanceTempParam.value != whiteBalanceTempParam.defaultValue) {
                // Temperature fills the first argument with two fixed 1 values after it; tint
                // below gets its own whitebalance command with its value between two zeros, and
                // each takes its own slot.
                filterString = filterString + " @adjust whitebalance " + whiteBalanceTempParam.value + " 1 1 ";
                whiteBalanceTempParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }
            FilterParam whiteBalanceTintParam = filterMap.get(FilterType.Whitebalance_Tint.getCurString());
            whiteBalanceTintParam.progressIndex = -1;
            if (whiteBalanceTintParam.value != whiteBalanceTintParam.defaultValue) {
                filterString = filterString + " @adjust whitebalance 0 " + whiteBalanceTintParam.value + " 0 ";
                whiteBalanceTintParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam shadowParam = filterMap.get(FilterType.Shadowhighlight_Shadow.getCurString());
            shadowParam.progressIndex = -1;
            if (shadowParam.value != shadowParam.defaultValue) {
                // Shadow is written first with 0 in the highlight position; the highlight command
                // below writes 0 first and the highlight value second, each in its own slot.
                filterString = filterString + " @adjust shadowhighlight " + shadowParam.value + " 0 ";
                shadowParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam highlightParam = filterMap.get(FilterType.Shadowhighlight_Hightlight.getCurString());
            highlightParam.progressIndex = -1;
            if (highlightParam.value != highlightParam.defaultValue) {
                filterString = filterString + " @adjust shadowhighlight 0" + " " + highlightParam.value;
                highlightParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam exposureParam = filterMap.get(FilterType.EXPOSURE.getCurString());
            exposureParam.progressIndex = -1;
            if (exposureParam.value != exposureParam.defaultValue) {
                filterString = filterString + " @adjust exposure " + exposureParam.value;
                exposureParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam hueParam = filterMap.get(FilterType.HUE.getCurString());
            hueParam.progressIndex = -1;
            if (hueParam.value != hueParam.defaultValue) {
                filterString = filterString + " @adjust hsl " + hueParam.value
                    + " 0 0 ";
                hueParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }
            FilterParam levelLightParam = filterMap.get(FilterType.LEVEL_Light.getCurString());
            levelLightParam.progressIndex = -1;
            FilterParam levelDarkParam = filterMap.get(FilterType.LEVEL_Dark.getCurString());
            levelDarkParam.progressIndex = -1;
            // Either level param differing emits one command: dark, then light, then a fixed 1.
            // The counter advances, but neither level param receives the slot, so both keep -1 and
            // a later edit to either goes through a full rebuild.
            if (levelDarkParam.value != levelDarkParam.defaultValue || levelLightParam.value != levelLightParam.defaultValue) {
                filterString = filterString + " @adjust level " + levelDarkParam.value
                        + " " + levelLightParam.value + " 1 ";
                progressmapIndex++;
            }
            FilterParam beautifyParam = filterMap.get(FilterType.Beautify.getCurString());
            beautifyParam.progressIndex = -1;
            if (beautifyParam.value != beautifyParam.defaultValue) {
                // Beautify strength followed by two fixed 720 values.
                filterString = filterString + " @beautify face " + beautifyParam.value + " 720 720 ";
                beautifyParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            if (colorBlendEnabled) {
                FilterParam colorBlendParam = filterMap.get(FilterType.ColorBlend.getCurString());
                colorBlendParam.progressIndex = -1;
                // Intensity is truncated to a whole percent and then held in a float. A value of
                // 0.456 gives 45.6, is cast to 45, and is printed as 45.0; a value such as 0.005
                // gives 0.5, truncates to 0, and emits nothing.
                float colorBlendIntensity = (int)((colorBlendParam.value) * 100.0);

                if (colorBlendIntensity > 0) {
                    filterString = filterString + " @pixblend " + colorBlendType.getEnumString()
                            +" " + blendColor[0] + " " + blendColor[1] + " " + blendColor[2] + "  1 " + colorBlendIntensity;
                    colorBlendParam.progressIndex = progressmapIndex;
                    progressmapIndex++;
                }
            }

            FilterParam lookupParam = filterMap.get(FilterType.FILTER_LOOKUP.getCurString());
            lookupParam.progressIndex = -1;
            // Needs both a non-blank LUT path and a positive value; the raw float value, not a
            // percentage, follows the path.
            if (isNotBlank(lutPath) && lookupParam.value > 0) {
                filterString = filterString + " @adjust newlut " + lutPath + " "
                        + lookupParam.value;
                lookupParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam gradientParam = filterMap.get(FilterType.Gradient.getCurString());
            gradientParam.progressIndex = -1;
            // Blend commands take the mode, the path, the value as a truncated whole percent (0.75
            // gives 75), then this param's blendX, blendY, blendWidth and blendHeight.
            if (isNotBlank(gradientPath) && gradientParam.value > 0 ) {
                filterString = filterString + " @krblend " + gradientBlend.getEnumString() + " "
                        + gradientPath + " " + (int)(gradientParam.value * 100) + " "
                        + gradientParam.blendX + " " + gradientParam.blendY + " "
                        + gradientParam.blendWidth + " " + gradientParam.blendHeight;
                gradientParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam grainParam = filterMap.get(FilterType.Grain.getCurString());
            grainParam.progressIndex = -1;
            // Grain always uses the colordodge mode rather than a configurable BlendType.
            if (isNotBlank(grainPath) && grainParam.value > 0) {
                filterString = filterString + " @blend colordodge " + grainPath
                        + " " + (int)((grainParam.value) * 100) + " "
                        + grainParam.blendX + " " + grainParam.blendY + " "
                        + grainParam.blendWidth + " " + grainParam.blendHeight;
                grainParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam ifImageParam = filterMap.get(FilterType.IFIMAGE.getCurString());
            ifImageParam.progressIndex = -1;
            // Appended only when the path is non-empty; the path text and then the IFIMAGE value
            // are added directly to the string.
            if (!ifImagePath.contentEquals("")){
                ifImageParam.progressIndex = progressmapIndex;
                filterString += ifImagePath + " " + ifImageParam.value;
                progressmapIndex++;
            }

            FilterParam embossParam = filterMap.get(FilterType.EMBOSS.getCurString());
            embossParam.progressIndex = -1;
            // Gated on the value being above zero rather than on differing from the default, so a
            // negative emboss value emits nothing.
            if (embossParam.value > 0) {
                embossParam.progressIndex = progressmapIndex;
                filterString = filterString + " @adjust emboss2 " + embossParam.value;
                progressmapIndex++;
            }

            FilterParam threeDParam = filterMap.get(FilterType.ThreeD_Effect.getCurString());
            threeDParam.progressIndex = -1;
            float threeDIntensity = threeDParam.value;
            // Emitted only for a positive intensity; chromaticLevel goes first and the raw
            // intensity second.
            if (threeDIntensity > 0) {
                filterString = filterString + " @adjust chromaticabberation " + chromaticLevel
                        + " " +  threeDIntensity;
                threeDParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam lightLeakParam = filterMap.get(FilterType.LightLeak.getCurString());
            lightLeakParam.progressIndex = -1;
            if (isNotBlank(lightLeakPath) && lightLeakParam.value > 0) {
                filterString = filterString + " @blend " + lightLeakBlend.getEnumString() + " "
                        + lightLeakPath + " " + (int)(lightLeakParam.value * 100) + " "
                        + lightLeakParam.blendX + " " + lightLeakParam.blendY + " "
                        + lightLeakParam.blendWidth + " " + lightLeakParam.blendHeight;
                lightLeakParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam maskParam = filterMap.get(FilterType.MASKILTER.getCurString());
            maskParam.progressIndex = -1;
            if (isNotBlank(maskImage) && maskParam.value > 0) {
                filterString = filterString + " @krblend " + maskBlend.getEnumString() + " "
                        + maskImage + " " + (int)(maskParam.value * 100) + " "
                        + maskParam.blendX + " " + maskParam.blendY + " "
                        + maskParam.blendWidth + " " + maskParam.blendHeight;
                maskParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam vignetteParam = filterMap.get(FilterType.VIGNETTE.getCurString());
            vignetteParam.progressIndex = -1;
            if (isNotBlank(vignettePath) && vignetteParam.value > 0) {
                filterString = filterString + " @blend " + vignetteBlend.getEnumString() + " " +
                        vignettePath + " " + (int)(vignetteParam.value * 100) + " " +
                        vignetteParam.blendX + " " + vignetteParam.blendY + " " +
                        vignetteParam.blendWidth + " " + vignetteParam.blendHeight;
                vignetteParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam glitchFilterParam = filterMap.get(FilterType.GLITCH.getCurString());
            glitchFilterParam.progressIndex = -1;
            // The glitch text is appended as-is, and GLITCH takes one slot regardless of how many
            // commands that text contains.
            if (glitchParams.length() > 0) {
                filterString = filterString + " " + glitchParams;
                glitchFilterParam.progressIndex = progressmapIndex;
                progressmapIndex++;
            }

            FilterParam otherConfigParam = filterMap.get(FilterType.OTHERCONFIG.getCurString());
            // OTHERCONFIG is the only lookup here with a null check. It takes the current counter
            // value without advancing it, and only uncounted commands follow.
            if (otherConfigParam != null && isNotBlank(otherConfig)) {
                otherConfigParam.progressIndex = -1;
                filterString += " " + otherConfig;
                otherConfigParam.progressIndex = progressmapIndex;
            }

            // Uncounted commands follow, so applyFilterValue can never address them by index.
            if (openAlpha) {
                filterString += " @adjust openalpha 1";
            }
            // Locale.US keeps a dot as the decimal separator on any device locale, and %f prints
            // six decimals. A start point of (0.1, 0.2) therefore appears as 0.100000 0.200000,
            // and the formatted string ends with a space.
            if (watermark != null &&  Watermark.image != null) {
                filterString =  String.format(Locale.US, "%s @watermark %f %f %f %f ", filterString, watermark.getStartPoint().x, watermark.getStartPoint().y, watermark.getEndPoint().x, watermark.getEndPoint().y);
            }
        } catch(Throwable e) {
            ErrorLogger.log(e);
        }

        return filterString;
    }

    /**
     * Current chain layout, and the one both apply methods use when they rebuild. It has no
     * try/catch, so a missing map key throws to the caller. Params feeding one multi-argument
     * command all receive that command's progressIndex plus a fixed subIndex, so one slider can
     * change one argument in place.
     */
    public String buildConfigString() {
        String filterString = "";
        int progressMapIndex = 0;
        // When enabled, slimface with two zeros always occupies slot 0, so FACE_GLOBAL holds index
        // 0 whenever face effects are on.
        if (faceEffectsEnabled) {
            FilterParam filterParam = filterMap.get(FilterType.FACE_GLOBAL.getCurString());
            filterParam.progressIndex = -1;
            filterString = " @slimface 0 0 ";
            filterParam.progressIndex = progressMapIndex;

            filterParam = filterMap.get(FilterType.FACE_SMALLFACE.getCurString());
            filterParam.progressIndex = -1;
            // The counter is set to 2 or 1 instead of incremented. Because slimface took slot 0,
            // this gives smallface slot 1 and bigeye slot 2, or bigeye slot 1 when smallface is at
            // its default.
            if (filterParam.value != filterParam.defaultValue) {
                filterString += " @smallface " + filterParam.value + " "
                        + smallFaceLeft.x + " " + smallFaceLeft.y + " "
                        + smallFaceRight.x + " " + smallFaceRight.y;
                filterParam.progressIndex = 1;
                progressMapIndex = 2;
            } else {
                progressMapIndex = 1;
            }

            filterParam = filterMap.get(FilterType.FACE_BIGEYE.getCurString());
            filterParam.progressIndex = -1;
            if (filterParam.value != filterParam.defaultValue) {
                filterString += " @bigeye " + filterParam.value + " "
                        + bigEyeLeft.x + " " + bigEyeLeft.y + " "
                        + bigEyeRight.x + " " + bigEyeRight.y;
                filterParam.progressIndex = progressMapIndex;
                progressMapIndex++;
            }
        }

        FilterParam filterParam = filterMap.get(FilterType.BRIGHTNESS.getCurString());
        filterParam.progressIndex = -1;
        if (filterParam.value != filterParam.defaultValue) {
            filterString += " @adjust brightness " + filterParam.value;
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }
        filterParam = filterMap.get(FilterType.CONTRAST.getCurString());
        filterParam.progressIndex = -1;
        if (filterParam.value != filterParam.defaultValue) {
            filterString += " @adjust contrast " + filterParam.value;
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }
        filterParam = filterMap.get(FilterType.SATURATION.getCurString());
        filterParam.progressIndex = -1;
        if (filterParam.value != filterParam.defaultValue) {
            filterString += " @adjust saturation " + filterParam.value;
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }
        filterParam = filterMap.get(FilterType.SHARPEN.getCurString());
        filterParam.progressIndex = -1;
        if (filterParam.value != filterParam.defaultValue) {
            filterString += " @adjust sharpen " + filterParam.value;
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam filterParemWB1 = filterMap.get(FilterType.Whitebalance_Temp.getCurString());
        filterParemWB1.progressIndex = -1;
        // subIndex is set on every build, even when the command is skipped, so it is ready when
        // the command first appears. Example: temperature 0.3 with tint at default writes "
        // @adjust whitebalance 0.3 t", where t is tint's default, and both params share one slot.
        filterParemWB1.subIndex = 1;
        FilterParam filterParemWB2 = filterMap.get(FilterType.Whitebalance_Tint.getCurString());
        filterParemWB2.progressIndex = -1;
        filterParemWB2.subIndex = 2;
        if (filterParemWB1.value != filterParemWB1.defaultValue || filterParemWB2.value != filterParemWB2.defaultValue) {
            filterString += " @adjust whitebalance " + filterParemWB1.value + " " + filterParemWB2.value;
            filterParemWB1.progressIndex = progressMapIndex;
            filterParemWB2.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam filterParemSH1 = filterMap.get(FilterType.Shadowhighlight_Shadow.getCurString());
        filterParemSH1.progressIndex = -1;
        filterParemSH1.subIndex = 1;
        FilterParam filterParemSH2 = filterMap.get(FilterType.Shadowhighlight_Hightlight.getCurString());
        filterParemSH2.progressIndex = -1;
        filterParemSH2.subIndex = 2;
        // Same pattern as white balance: shadow is argument 1 and highlight argument 2 of a single
        // shadowhighlight command, and both share its slot.
        if (filterParemSH1.value != filterParemSH1.defaultValue || filterParemSH2.value != filterParemSH2.defaultValue) {
            filterString += " @adjust shadowhighlight " + filterParemSH1.value + " " + filterParemSH2.value;
            filterParemSH1.progressIndex = progressMapIndex;
            filterParemSH2.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        filterParam = filterMap.get(FilterType.EXPOSURE.getCurString());
        filterParam.progressIndex = -1;
        if (filterParam.value != filterParam.defaultValue) {
            filterString += " @adjust exposure " + filterParam.value;
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }
        filterParam = filterMap.get(FilterType.BLUR.getCurString());
        filterParam.progressIndex = -1;
        // Written as a lerp blur with the value followed by a fixed 1.
        if (filterParam.value != filterParam.defaultValue) {
            filterString = filterString + " @blur lerp " + filterParam.value + " 1 ";
            filterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }


        FilterParam filterParemHue = filterMap.get(FilterType.HUE.getCurString());
        filterParemHue.progressIndex = -1;
        // A hue change emits its own hsl command with two zeros. The HSL_* trio below emits a
        // second, separate hsl command in its own slot when any of them changes.
        if (filterParemHue.value != filterParemHue.defaultValue) {
            filterString = filterString + " @adjust hsl " + filterParemHue.value
                    + " 0 0 ";
            filterParemHue.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        //bw
        FilterParam filterParam_bw_1 = filterMap.get(FilterType.BW_RED.getCurString());
        filterParam_bw_1.progressIndex = -1;
        filterParam_bw_1.subIndex = 1;

        FilterParam filterParam_bw_2 = filterMap.get(FilterType.BW_GREEN.getCurString());
        filterParam_bw_2.progressIndex = -1;
        filterParam_bw_2.subIndex = 2;

        FilterParam filterParam_bw_3 = filterMap.get(FilterType.BW_BLUE.getCurString());
        filterParam_bw_3.progressIndex = -1;
        filterParam_bw_3.subIndex = 3;

        FilterParam filterParam_bw_4 = filterMap.get(FilterType.BW_MEGENTA.getCurString());
        filterParam_bw_4.progressIndex = -1;
        filterParam_bw_4.subIndex = 4;

        FilterParam filterParam_bw_5 = filterMap.get(FilterType.BW_YELLOW.getCurString());
        filterParam_bw_5.progressIndex = -1;
        filterParam_bw_5.subIndex = 5;

        FilterParam filterParam_bw_6 = filterMap.get(FilterType.BW_CYAN.getCurString());
        filterParam_bw_6.progressIndex = -1;
        filterParam_bw_6.subIndex = 6;
        // Any of the six channels differing emits one monochrome command; its arguments are
        // written in the order red, green, blue, cyan, magenta, yellow.
        if (filterParam_bw_6.value != filterParam_bw_6.defaultValue || filterParam_bw_5.value != filterParam_bw_5.defaultValue || filterParam_bw_4.value != filterParam_bw_4.defaultValue || filterParam_bw_3.value != filterParam_bw_3.defaultValue || filterParam_bw_2.value != filterParam_bw_2.defaultValue || filterParam_bw_1.value != filterParam_bw_1.defaultValue) {
            filterString += " @adjust monochrome " + filterParam_bw_1.value + " " + filterParam_bw_2.value + " " + filterParam_bw_3.value + " " + filterParam_bw_6.value + " " + filterParam_bw_4.value + " " + filterParam_bw_5.value + " ";
            filterParam_bw_1.progressIndex = progressMapIndex;
            filterParam_bw_2.progressIndex = progressMapIndex;
            filterParam_bw_3.progressIndex = progressMapIndex;
            filterParam_bw_4.progressIndex = progressMapIndex;
            filterParam_bw_5.progressIndex = progressMapIndex;
            filterParam_bw_6.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        //thaze
        FilterParam filterParam_thaze_d = filterMap.get(FilterType.HAZE_DISTANCE.getCurString());
        filterParam_thaze_d.progressIndex = -1;
        filterParam_thaze_d.subIndex = 1;

        FilterParam filterParam_thaze_slope = filterMap.get(FilterType.HAZE_SLOPE.getCurString());
        filterParam_thaze_slope.progressIndex = -1;
        filterParam_thaze_slope.subIndex = 2;

        FilterParam filterParam_thaze_1 = filterMap.get(FilterType.HAZE_R.getCurString());
        filterParam_thaze_1.progressIndex = -1;
        filterParam_thaze_1.subIndex = 3;

        FilterParam filterParam_thaze_2 = filterMap.get(FilterType.HAZE_G.getCurString());
        filterParam_thaze_2.progressIndex = -1;
        filterParam_thaze_2.subIndex = 4;

        FilterParam filterParam_thaze_3 = filterMap.get(FilterType.HAZE_B.getCurString());
        filterParam_thaze_3.progressIndex = -1;
        filterParam_thaze_3.subIndex = 5;

        // Any of the five differing emits one haze command with distance, slope, R, G and B in
        // that order, matching subIndex 1 to 5.
        if (filterParam_thaze_3.value != filterParam_thaze_3.defaultValue || filterParam_thaze_2.value != filterParam_thaze_2.defaultValue || filterParam_thaze_1.value != filterParam_thaze_1.defaultValue || filterParam_thaze_slope.value != filterParam_thaze_slope.defaultValue || filterParam_thaze_d.value != filterParam_thaze_d.defaultValue) {
            filterString += " @style haze " + filterParam_thaze_d.value + " " + filterParam_thaze_slope.value + " " + filterParam_thaze_1.value + " " + filterParam_thaze_2.value + " " + filterParam_thaze_3.value + " ";
            filterParam_thaze_d.progressIndex = progressMapIndex;
            filterParam_thaze_slope.progressIndex = progressMapIndex;
            filterParam_thaze_1.progressIndex = progressMapIndex;
            filterParam_thaze_2.progressIndex = progressMapIndex;
            filterParam_thaze_3.progressIndex = progressMapIndex;

            progressMapIndex++;
        }

        //hsv
        FilterParam filterParam_hsv_1 = filterMap.get(FilterType.HSV_RED.getCurString());
        filterParam_hsv_1.progressIndex = -1;
        filterParam_hsv_1.subIndex = 1;

        FilterParam filterParam_hsv_2 = filterMap.get(FilterType.HSV_GREEN.getCurString());
        filterParam_hsv_2.progressIndex = -1;
        filterParam_hsv_2.subIndex = 2;

        FilterParam filterParam_hsv_3 = filterMap.get(FilterType.HSV_BLUE.getCurString());
        filterParam_hsv_3.progressIndex = -1;
        filterParam_hsv_3.subIndex = 3;

        FilterParam filterParam_hsv_4 = filterMap.get(FilterType.HSV_MEGENTA.getCurString());
        filterParam_hsv_4.progressIndex = -1;
        filterParam_hsv_4.subIndex = 4;

        FilterParam filterParam_hsv_5 = filterMap.get(FilterType.HSV_YELLOW.getCurString());
        filterParam_hsv_5.progressIndex = -1;
        filterParam_hsv_5.subIndex = 5;

        FilterParam filterParam_hsv_6 = filterMap.get(FilterType.HSV_CYAN.getCurString());
        filterParam_hsv_6.progressIndex = -1;
        filterParam_hsv_6.subIndex = 6;

        // Arguments go red, green, blue, magenta, yellow, cyan, matching subIndex 1 to 6; all six
        // share the slot.
        if (filterParam_hsv_6.value != filterParam_hsv_6.defaultValue || filterParam_hsv_5.value != filterParam_hsv_5.defaultValue || filterParam_hsv_4.value != filterParam_hsv_4.defaultValue || filterParam_hsv_3.value != filterParam_hsv_3.defaultValue || filterParam_hsv_2.value != filterParam_hsv_2.defaultValue || filterParam_hsv_1.value != filterParam_hsv_1.defaultValue) {
            filterString += " @adjust hsv " + filterParam_hsv_1.value + " " + filterParam_hsv_2.value + " " + filterParam_hsv_3.value + " " + filterParam_hsv_4.value + " " + filterParam_hsv_5.value + " " + filterParam_hsv_6.value;

            filterParam_hsv_1.progressIndex = progressMapIndex;
            filterParam_hsv_2.progressIndex = progressMapIndex;
            filterParam_hsv_3.progressIndex = progressMapIndex;
            filterParam_hsv_4.progressIndex = progressMapIndex;
            filterParam_hsv_5.progressIndex = progressMapIndex;
            filterParam_hsv_6.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam colorMulRedParam = filterMap.get(FilterType.COLORM_RED.getCurString());
        colorMulRedParam.progressIndex = -1;
        colorMulRedParam.subIndex = 1;
        FilterParam colorMulGreenParam = filterMap.get(FilterType.COLORM_GREEN.getCurString());
        colorMulGreenParam.progressIndex = -1;
        colorMulGreenParam.subIndex = 2;
        FilterParam colorMulBlueParam = filterMap.get(FilterType.COLORM_BLUE.getCurString());
        colorMulBlueParam.progressIndex = -1;
        colorMulBlueParam.subIndex = 3;

        // Any channel differing emits one color-multiply command with red, green and blue
        // multipliers in subIndex order.
        if (colorMulBlueParam.value != colorMulBlueParam.defaultValue || colorMulGreenParam.value != colorMulGreenParam.defaultValue || colorMulRedParam.value != colorMulRedParam.defaultValue) {
            filterString += " @colormul vec " + colorMulRedParam.value + " " + colorMulGreenParam.value + " " + colorMulBlueParam.value;
            colorMulRedParam.progressIndex = progressMapIndex;
            colorMulGreenParam.progressIndex = progressMapIndex;
            colorMulBlueParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam hslHueParam = filterMap.get(FilterType.HSL_HUE.getCurString());
        hslHueParam.progressIndex = -1;
        hslHueParam.subIndex = 1;
        FilterParam hslSaturationParam = filterMap.get(FilterType.HSL_SATURATION.getCurString());
        hslSaturationParam.progressIndex = -1;
        hslSaturationParam.subIndex = 2;
        FilterParam hslLuminanceParam = filterMap.get(FilterType.HSL_LUMINANCE.getCurString());
        hslLuminanceParam.progressIndex = -1;
        hslLuminanceParam.subIndex = 3;
        // Hue, saturation and luminance are written in subIndex order 1 to 3 and share one slot.
        if (hslLuminanceParam.value != hslLuminanceParam.defaultValue || hslSaturationParam.value != hslSaturationParam.defaultValue || hslHueParam.value != hslHueParam.defaultValue) {
            filterString += " @adjust hsl " + hslHueParam.value + " " + hslSaturationParam.value + " " + hslLuminanceParam.value;
            hslHueParam.progressIndex = progressMapIndex;
            hslSaturationParam.progressIndex = progressMapIndex;
            hslLuminanceParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam filterParemLevel1 = filterMap.get(FilterType.LEVEL_Light.getCurString());
        filterParemLevel1.progressIndex = -1;
        filterParemLevel1.subIndex = 1;

        FilterParam filterParemLevel2 = filterMap.get(FilterType.LEVEL_Dark.getCurString());
        filterParemLevel2.progressIndex = -1;
        filterParemLevel2.subIndex = 2;

        FilterParam filterParemLevel3 = filterMap.get(FilterType.LEVEL_GAMMA.getCurString());
        filterParemLevel3.progressIndex = -1;
        filterParemLevel3.subIndex = 3;

        // Any of the three differing emits one level command, with arguments written as dark,
        // light, gamma.
        if (filterParemLevel2.value != filterParemLevel2.defaultValue
                || filterParemLevel1.value != filterParemLevel1.defaultValue
                || filterParemLevel3.value != filterParemLevel3.defaultValue)
        {
            filterString += " @adjust level " + filterParemLevel2.value
                    + " " + filterParemLevel1.value + " " + filterParemLevel3.value;
            filterParemLevel1.progressIndex = progressMapIndex;
            filterParemLevel2.progressIndex = progressMapIndex;
            filterParemLevel3.progressIndex = progressMapIndex;
            progressMapIndex++;
        }



        FilterParam colorBalanceRedParam = filterMap.get(FilterType.COLORBALANCE_REDSHIFT.getCurString());
        colorBalanceRedParam.progressIndex = -1;
        colorBalanceRedParam.subIndex = 1;
        FilterParam colorBalanceGreenParam = filterMap.get(FilterType.COLORBALANCE_GREENSHIFT.getCurString());
        colorBalanceGreenParam.progressIndex = -1;
        colorBalanceGreenParam.subIndex = 2;
        FilterParam colorBalanceBlueParam = filterMap.get(FilterType.COLORBALANCE_BLUESHIFT.getCurString());
        colorBalanceBlueParam.progressIndex = -1;
        colorBalanceBlueParam.subIndex = 3;
        if (colorBalanceGreenParam.value != colorBalanceGreenParam.defaultValue
                || colorBalanceBlueParam.value != colorBalanceBlueParam.defaultValue
                || colorBalanceRedParam.value != colorBalanceRedParam.defaultValue)
        {
            filterString += " @adjust colorbalance " + colorBalanceRedParam.value + " " + colorBalanceGreenParam.value + " " + colorBalanceBlueParam.value;
            colorBalanceRedParam.progressIndex = progressMapIndex;
            colorBalanceGreenParam.progressIndex = progressMapIndex;
            colorBalanceBlueParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }


        FilterParam bilateralBlurScaleParam = filterMap.get(FilterType.Bilateral_BlurScale.getCurString());
        bilateralBlurScaleParam.progressIndex = -1;
        bilateralBlurScaleParam.subIndex = 1;
        FilterParam bilateralDistanceParam = filterMap.get(FilterType.Bilateral_DistanceFactor.getCurString());
        bilateralDistanceParam.progressIndex = -1;
        bilateralDistanceParam.subIndex = 2;
        FilterParam bilateralRepeatParam = filterMap.get(FilterType.Bilateral_RepeatTime.getCurString());
        bilateralRepeatParam.progressIndex = -1;
        bilateralRepeatParam.subIndex = 3;

        // Only blur scale and distance factor are tested and written. The repeat-time param only
        // shares the resulting slot, so its own value never reaches the string.
        if (bilateralBlurScaleParam.value != bilateralBlurScaleParam.defaultValue || bilateralDistanceParam.value != bilateralDistanceParam.defaultValue) {
            filterString += " @beautify bilateral " + bilateralBlurScaleParam.value + " " + bilateralDistanceParam.value + " ";
            bilateralDistanceParam.progressIndex = progressMapIndex;
            bilateralBlurScaleParam.progressIndex = progressMapIndex;
            bilateralRepeatParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam beautifyParam = filterMap.get(FilterType.Beautify.getCurString());
        beautifyParam.progressIndex = -1;
        // Unlike the legacy builder, beautify carries only its strength.
        if (beautifyParam.value != beautifyParam.defaultValue ) {
            filterString = filterString + " @beautify face " + beautifyParam.value + " ";
            beautifyParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        if (colorBlendEnabled) {
            FilterParam colorBlendParam = filterMap.get(FilterType.ColorBlend.getCurString());
            colorBlendParam.progressIndex = -1;
            // Same truncation as the legacy builder: 0.456 becomes 45.0, while 0.005 becomes 0 and
            // the command is dropped.
            float colorBlendIntensity = (int)((colorBlendParam.value) * 100);

            if (colorBlendIntensity > 0) {
                filterString = filterString + " @pixblend " + colorBlendType.getEnumString()
                        +" " + blendColor[0] + " " + blendColor[1] + " " + blendColor[2] + "  1 " + colorBlendIntensity;
                colorBlendParam.progressIndex = progressMapIndex;
                progressMapIndex++;
            }
        }

        FilterParam lut = filterMap.get(FilterType.FILTER_LOOKUP.getCurString());
        lut.progressIndex = -1;
        if (isNotBlank(lutPath) && lut.value > 0) {
            filterString = filterString + " @adjust newlut " + lutPath + " "
                    + lut.value;
            lut.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam gradientParam = filterMap.get(FilterType.Gradient.getCurString());
        gradientParam.progressIndex = -1;
        if (isNotBlank(gradientPath) && gradientParam.value > 0 ) {
            filterString = filterString + " @krblend " + gradientBlend.getEnumString() + " "
                    + gradientPath + " " + (int)(gradientParam.value * 100) + " "
                    + gradientParam.blendX + " " + gradientParam.blendY + " "
                    + gradientParam.blendWidth + " " + gradientParam.blendHeight;
            gradientParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam grainParam = filterMap.get(FilterType.Grain.getCurString());
        grainParam.progressIndex = -1;
        if (isNotBlank(grainPath) && grainParam.value > 0) {
            filterString = filterString + " @blend colordodge " + grainPath + " " + (int)((grainParam.value) * 100) + " "
                    + grainParam.blendX + " " + grainParam.blendY + " "
                    + grainParam.blendWidth + " " + grainParam.blendHeight;
            grainParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam ifImageParam = filterMap.get(FilterType.IFIMAGE.getCurString());
        ifImageParam.progressIndex = -1;
        if (!ifImagePath.contentEquals("")){
            ifImageParam.progressIndex = progressMapIndex;
            filterString += ifImagePath + " " + ifImageParam.value;
            progressMapIndex++;
        }

        FilterParam embossParam = filterMap.get(FilterType.EMBOSS.getCurString());
        embossParam.progressIndex = -1;
        if (embossParam.value > 0) {
            embossParam.progressIndex = progressMapIndex;
            filterString = filterString + " @adjust emboss2 " + embossParam.value;
            progressMapIndex++;
        }

        FilterParam threeDParam = filterMap.get(FilterType.ThreeD_Effect.getCurString());
        threeDParam.progressIndex = -1;
        float threeDIntensity = threeDParam.value;
        if (threeDIntensity > 0) {
            filterString = filterString + " @adjust chromaticabberation " + chromaticLevel + " " + threeDIntensity;
            threeDParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        // Glitch comes here, before light leak, mask and vignette, whereas the legacy builder
        // places it after them.
        FilterParam glitchFilterParam = filterMap.get(FilterType.GLITCH.getCurString());
        glitchFilterParam.progressIndex = -1;
        if ( glitchParams.length() > 0) {
            filterString = filterString + " " + glitchParams;
            glitchFilterParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam lightLeakParam = filterMap.get(FilterType.LightLeak.getCurString());
        lightLeakParam.progressIndex = -1;
        if (isNotBlank(lightLeakPath) && lightLeakParam.value > 0) {
            filterString = filterString + " @blend " + lightLeakBlend.getEnumString() + " " + lightLeakPath +
                    " " + (int)(lightLeakParam.value * 100) + " "
                    + lightLeakParam.blendX + " " + lightLeakParam.blendY + " "
                    + lightLeakParam.blendWidth + " " + lightLeakParam.blendHeight;
            lightLeakParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam maskParam = filterMap.get(FilterType.MASKILTER.getCurString());
        maskParam.progressIndex = -1;
        if (isNotBlank(maskImage) && maskParam.value > 0) {
            filterString = filterString + " @krblend " + maskBlend.getEnumString() + " " + maskImage +
                    " " + (int)(maskParam.value * 100) + " "
                    + maskParam.blendX + " " + maskParam.blendY + " "
                    + maskParam.blendWidth + " " + maskParam.blendHeight;
            maskParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam vignetteLowParam = filterMap.get(FilterType.VIGNETTE_LOW.getCurString());
        vignetteLowParam.progressIndex = -1;
        vignetteLowParam.subIndex = 1;

        FilterParam vignetteRangeParam = filterMap.get(FilterType.VIGNETTE_RANGE.getCurString());
        vignetteRangeParam.progressIndex = -1;
        vignetteRangeParam.subIndex = 2;

        FilterParam vignetteParam = filterMap.get(FilterType.VIGNETTE.getCurString());
        vignetteParam.progressIndex = -1;
        // Fixed "mix" mode; vignetteBlend is not read. Because of the else-if, at most one
        // vignette command appears. The image blend is chosen when path and value allow; otherwise
        // the procedural @vignette with low then range is chosen if either differs from its
        // default. The image branch leaves VIGNETTE_LOW and VIGNETTE_RANGE at -1.
        if (isNotBlank(vignettePath) && vignetteParam.value > 0) {
            filterString +=  " @blend mix " + vignettePath +
                    " " + (int)(vignetteParam.value * 100) + " "
                    + vignetteParam.blendX + " " + vignetteParam.blendY + " "
                    + vignetteParam.blendWidth + " " + vignetteParam.blendHeight;
            vignetteParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        } else if (vignetteRangeParam.value != vignetteRangeParam.defaultValue || vignetteLowParam.value != vignetteLowParam.defaultValue) {
            filterString += " @vignette " + vignetteLowParam.value + " " + vignetteRangeParam.value;

            vignetteRangeParam.progressIndex = progressMapIndex;
            vignetteLowParam.progressIndex = progressMapIndex;
            progressMapIndex++;
        }

        FilterParam otherConfigParam = filterMap.get(FilterType.OTHERCONFIG.getCurString());
        // As in the legacy builder, this takes the current counter value without advancing it.
        if (otherConfigParam != null && isNotBlank(otherConfig)) {
            otherConfigParam.progressIndex = -1;
            filterString += " " + otherConfig;
            otherConfigParam.progressIndex = progressMapIndex;
        }

        if (openAlpha) {
            filterString += " @adjust openalpha 1";
        }

        if (watermark != null &&  Watermark.image != null) {
            // Locale.US fixes the decimal point, and each coordinate is printed with six decimals.
            filterString = String.format(Locale.US, "%s @watermark %f %f %f %f ", filterString, watermark.getStartPoint().x, watermark.getStartPoint().y, watermark.getEndPoint().x, watermark.getEndPoint().y);
        }

        return filterString;
    }

    public String getGradientPath() {
        return gradientPath;
    }

    public String getLightLeakPath() {
        return lightLeakPath;
    }

    /**
     * Returns getBlendTypeName, a different BlendType accessor from the getEnumString text the
     * builders write into the chain.
     */
    public String getLightLeakBlendName() {
        return lightLeakBlend.getBlendTypeName();
    }

    public String getLutPath() {
        return lutPath;
    }

    public String getMaskPath() {
        return maskImage;
    }

    public String getMaskBlendName() {
        return maskBlend.getBlendTypeName();
    }

    public int getChromaticLevel() { return chromaticLevel; }

    public void setBlendColor(float r, float g, float b) {
        colorBlendEnabled = true;
        blendColor[0] = r; blendColor[1] = g; blendColor[2] = b;
    }

    public void setGrainPath(String grainPath) {
        this.grainPath = grainPath;
    }

    /**
     * Stores the value only: nothing is pushed to a view and no index changes until a builder
     * runs. A type with no map entry is ignored.
     */
    public void setFilterValue(float value, FilterType filterType) {
        FilterParam filterParam = filterMap.get(filterType.getCurString());

        if (filterParam == null) return;

        filterParam.value = value;
    }

    /**
     * Stores the value, then, with a non-null view, either rebuilds the chain or sends just the
     * new intensity to the param's existing slot. The value is stored even when the view is null.
     * A param set back to its default keeps its slot and is updated in place; its command drops
     * out only at a later rebuild.
     */
    public void applyFilterValue(float value, FilterType filterType, CameraGLSurfaceViewWithFrameRender cameraGLSurfaceViewWithFrameRender){
        FilterParam filterParam = filterMap.get(filterType.getCurString());
        if (filterParam == null) return;
        filterParam.value = value;
        if (cameraGLSurfaceViewWithFrameRender != null) {
            int progressMapIndex = filterParam.progressIndex;
            // A rebuild reassigns every index. Example: with brightness in slot 0 and exposure in
            // slot 1, moving contrast off its default rebuilds, contrast takes slot 1 and exposure
            // moves to slot 2.
            if (progressMapIndex < 0) {
                cameraGLSurfaceViewWithFrameRender.setFilterWithConfig(buildConfigString());
            } else {
                // GLITCH always targets argument 1 of its slot with the extra true flag; it does
                // not use subIndex.
                if (filterType == FilterType.GLITCH) {
                    cameraGLSurfaceViewWithFrameRender.setFilterIntensity(value, progressMapIndex, 1, true);
                } else if (filterParam.subIndex >= 0) {
                    cameraGLSurfaceViewWithFrameRender.setFilterIntensity(value, progressMapIndex, filterParam.subIndex);
                } else {
                    cameraGLSurfaceViewWithFrameRender.setFilterIntensity(value, progressMapIndex);
                }
            }
        }
    }

    /**
     * Same flow for ImageGLSurfaceView, except that every non-glitch param passes its subIndex,
     * whatever its value, to setFilterIntensityForIndexNew.
     */
    public void applyFilterValueToView(float value, FilterType filterType, ImageGLSurfaceView imageGLSurfaceView) {
        FilterParam filterParam = filterMap.get(filterType.getCurString());
        if (filterParam == null) return;
        filterParam.value = value;
        if (imageGLSurfaceView != null) {
            int progressMapIndex = filterParam.progressIndex;
            if (progressMapIndex < 0) {
                imageGLSurfaceView.setFilterWithConfig(buildConfigString());
            } else {
                if (filterType == FilterType.GLITCH) {
                    imageGLSurfaceView.setFilterIntensityForIndexNew(value, progressMapIndex, 1, true);
                } else
                    imageGLSurfaceView.setFilterIntensityForIndexNew(value, progressMapIndex, filterParam.subIndex);
            }
        }
    }

    /**
     * The path setters only store; the new asset enters the chain at the next build, which an
     * apply call triggers only when the related param has no slot yet.
     */
    public void setGradientPath(String gradientPath) {
        this.gradientPath = gradientPath;
    }

    public void setLightLeakPath(String lightLeakPath) {
        this.lightLeakPath = lightLeakPath;
    }

    public void setLutPath(String lutPath) {
        this.lutPath = lutPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskImage = maskPath;
    }

    public void setColorBlendEnabled(boolean enabled) {
        colorBlendEnabled = enabled;
    }

}
