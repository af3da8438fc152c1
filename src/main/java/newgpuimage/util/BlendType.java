package newgpuimage.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Blend modes of the image and colour blends: getEnumString() is the mode word of the engine's
 * config string, getBlendTypeName() the label shown to the user.
 */
public enum BlendType {
    MIX("mix", "Normal"), ADD("add", "Add"), ADDREV("addrev", "Add Reverse"), COLOR("color", "Color"),
    DARKEN("darken", "Darken"), LIGHTEN("lighten", "Lighten"), OVERLAY("overlay", "Overlay"),
    SOFTLIGHT("softlight", "Soft Light"), HARDLIGHT("hardlight", "Hard Light"), VIVIDLIGHT("vividlight", "Vivid Light");

    private final String enumString;
    private final String blendTypeName;

    BlendType(String enumString, String blendTypeName) {
        this.enumString = enumString;
        this.blendTypeName = blendTypeName;
    }

    public String getEnumString() {
        return enumString;
    }

    public String getBlendTypeName() {
        return blendTypeName;
    }

    public static ArrayList<BlendType> getBlendTypeList() {
        return new ArrayList<>(Arrays.asList(values()));
    }
}
