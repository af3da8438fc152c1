/*
 * Turns collage and sticker template JSON into model objects. parseResource is the main entry
 * point. It fills a CollageItemInfo from top-level keys and works out its folder. It then walks
 * the masks, decorates and textFonts arrays, using parseRect, parseColor, parseTransform and
 * mapAlignment for nested values. parseStickerGroup builds a sticker group whose entries get asset
 * paths derived from the group's magCount. The helpers share no state. Most failures are printed,
 * and in several places also sent to Analytics, so callers get partly filled or default values
 * rather than an exception.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;

import com.example.basecommonlib.base.EResType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollageJsonParser {
    /**
     * Reads R, G and B as 0 to 255 channel values and alpha as a 0 to 1 fraction. A null object
     * yields 0, which is fully transparent black. For example, R 255, G 128, B 0 and alpha 0.5
     * give argb(127, 255, 128, 0), because 0.5 * 255 = 127.5 truncates to 127.
     */
    public static int parseColor(JSONObject jsonObject) {
        float alpha = 0.0f;
        float red = 0.0f;
        float green = 0.0f;
        float blue = 0.0f;
        if (jsonObject != null) {
            try {
                red = JsonUtils.getFloat(jsonObject, "R");
                green = JsonUtils.getFloat(jsonObject, "G");
                blue = JsonUtils.getFloat(jsonObject, "B");
                alpha = JsonUtils.getFloat(jsonObject, "alpha");
            } catch (Exception e) {
                // A failure keeps the components already read and leaves the rest at 0.
                e.printStackTrace();
                Analytics.logException(e);
            }
        }
        // The int casts truncate, so a fractional channel value is rounded down.
        return Color.argb((int) (alpha * 255.0f), (int) red, (int) green, (int) blue);
    }

    /**
     * Converts an x, y, w, h object into left, top, right, bottom. For example, x 10, y 20, w 100
     * and h 50 give RectF(10, 20, 110, 70). A null object returns null.
     */
    public static RectF parseRect(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        try {
            x = JsonUtils.getFloat(jsonObject, "x");
            y = JsonUtils.getFloat(jsonObject, "y");
            width = JsonUtils.getFloat(jsonObject, "w");
            height = JsonUtils.getFloat(jsonObject, "h");
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logException(e);
        }
        // A zero width or height yields null rather than an empty rect, and so does a read failure
        // before w or h was set. Negative sizes are not rejected.
        if (width == 0.0f || height == 0.0f) {
            return null;
        }
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Returns null unless the X, Y and Z keys are all present. Otherwise it returns five values in
     * the order scale, m34, X, Y, Z.
     */
    public static List<Float> parseTransform(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        if (jsonObject.has("X") && jsonObject.has("Y") && jsonObject.has("Z")) {
            List<Float> arrayList = new ArrayList<>();
            if (jsonObject != null) {
                // Every value is read before any is added, so a failure while reading returns an
                // empty list, not a partial one.
                try {
                    float scale = JsonUtils.getFloat(jsonObject, "scale");
                    float m34 = JsonUtils.getFloat(jsonObject, "m34");
                    float x = JsonUtils.getFloat(jsonObject, "X");
                    float y = JsonUtils.getFloat(jsonObject, "Y");
                    float z = JsonUtils.getFloat(jsonObject, "Z");
                    arrayList.add(Float.valueOf(scale));
                    arrayList.add(Float.valueOf(m34));
                    arrayList.add(Float.valueOf(x));
                    arrayList.add(Float.valueOf(y));
                    arrayList.add(Float.valueOf(z));
                } catch (Exception e) {
                    e.printStackTrace();
                    Analytics.logException(e);
                }
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Returns null for a null object. Each listArray entry becomes a CollageItemInfo holding only
     * its id and two asset paths built from the group's magCount. For example, magCount 3 and id
     * "a1" give Mag_Sticker_New/3/a1/icon.jpg and Mag_Sticker_New/3/a1/mag.zip.
     */
    public static FontListItem parseStickerGroup(JSONObject jsonObject) {
        StickerGroupInfo groupInfo;
        if (jsonObject != null) {
            groupInfo = new StickerGroupInfo();
            try {
                groupInfo.resId = JsonUtils.getString(jsonObject, "id");
                groupInfo.infoName = JsonUtils.getString(jsonObject, "infoName");
                groupInfo.infoIcon = JsonUtils.getString(jsonObject, "infoIcon");
                JsonUtils.getBoolean(jsonObject, "isExpand");
                // magCount must be read before the loop, because each entry's paths embed it.
                groupInfo.magCount = JsonUtils.getInt(jsonObject, "magCount");
                JSONArray array = JsonUtils.getArray(jsonObject, "listArray");
                ArrayList<BaseResInfo> arrayList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObject = array.getJSONObject(i);
                        BaseResInfo itemInfo = new CollageItemInfo();
                        itemInfo.resId = JsonUtils.getString(itemObject, "id");
                        itemInfo.infoIcon = "Mag_Sticker_New/" + groupInfo.magCount + "/" + itemInfo.resId + "/icon.jpg";
                        itemInfo.infoZip = "Mag_Sticker_New/" + groupInfo.magCount + "/" + itemInfo.resId + "/mag.zip";
                        arrayList.add(itemInfo);
                    }
                }
                groupInfo.listArray = arrayList;
            } catch (Exception e) {
                // Failures are only printed. The group is still returned with the fields set
                // before the error, and listArray stays unset if the error came while reading
                // entries.
                e.printStackTrace();
            }
        } else {
            groupInfo = null;
        }
        return groupInfo;
    }

    /**
     * Returns null when the object or resId is null. resId becomes both resId and key, and resType
     * decides where the asset folder is.
     */
    public static CollageItemInfo parseResource(JSONObject jsonObject, String resId, EResType resType) {
        if (jsonObject == null || resId == null) {
            return null;
        }

        CollageItemInfo item = new CollageItemInfo();
        if (jsonObject.has("typeId")) {
            item.typeId = JsonUtils.getInt(jsonObject, "typeId");
        } else {
            // When typeId is absent, the item falls back to ResourceTypes.DEFAULT_TYPE_ID.
            item.typeId = ResourceTypes.DEFAULT_TYPE_ID;
        }
        item.resType = resType;
        item.resId = resId;
        item.key = resId;
        item.version = JsonUtils.getString(jsonObject, "version");
        item.name = JsonUtils.getString(jsonObject, "name");
        item.iconUrl = JsonUtils.getString(jsonObject, "iconUrl");
        JsonUtils.getString(jsonObject, "previewUrl");
        JsonUtils.getInt(jsonObject, "price");
        item.imageCount = JsonUtils.getInt(jsonObject, "imageCount");
        item.width = JsonUtils.getFloat(jsonObject, "width");
        item.height = JsonUtils.getFloat(jsonObject, "height");
        JsonUtils.getBoolean(jsonObject, "isUpdate");
        item.otherAppStoreId = JsonUtils.getString(jsonObject, "otherAppStoreId");
        JsonUtils.getBoolean(jsonObject, "bRetainFirst");
        JsonUtils.getInt(jsonObject, "expiredTime");
        JsonUtils.getString(jsonObject, "shareTag");
        item.zipUrl = JsonUtils.getString(jsonObject, "zipUrl");
        item.isConfigFiled = false;
        try {
            // A missing isFlip or isVFlip key defaults its flag to true, not false. isFlip sets
            // isOverturnVertical, and isVFlip sets isOverturnHorizontal.
            if (jsonObject.has("isFlip")) {
                item.isOverturnVertical = JsonUtils.getBoolean(jsonObject, "isFlip");
            } else {
                item.isOverturnVertical = true;
            }
            if (jsonObject.has("isVFlip")) {
                item.isOverturnHorizontal = JsonUtils.getBoolean(jsonObject, "isVFlip");
            } else {
                item.isOverturnHorizontal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logException(e);
        }
        // Network resources sit in the download storage directory under their id. Other resources
        // use a path keyed by image count, so imageCount 4 and resId "x" give Mag_Source/4/x/.
        // Both forms end with a separator. Masks and decorates copy this folder, so it must be set
        // before those loops.
        if (item.resType == EResType.NETWORK) {
            item.folderName = StorageManager.getInstance().getDownloadStorage().getPath() + File.separator + item.resId + File.separator;
        } else {
            item.folderName = "Mag_Source/" + item.imageCount + "/" + item.resId + "/";
        }
        item.titleBackgroundImageUrl = JsonUtils.getString(jsonObject, "backgroundImageUrl");
        JSONObject colorObject = JsonUtils.getObject(jsonObject, "backgroundColor");
        // Colours are set only when their object is present, so an absent key leaves the item's
        // colour field as it was.
        if (colorObject != null) {
            item.titleColor = parseColor(colorObject);
        }
        item.contentBackgroundImageUrl = JsonUtils.getString(jsonObject, "foregroundImageUrl");
        colorObject = JsonUtils.getObject(jsonObject, "foregroundColor");
        if (colorObject != null) {
            item.contentColor = parseColor(colorObject);
        }
        // If either dimension is zero, both are replaced. A template with width 640 and height 0
        // therefore becomes 320 by 480.
        if (item.width == 0.0f || item.height == 0.0f) {
            item.width = 320.0f;
            item.height = 480.0f;
        }
        // Array entries that are not objects are printed and skipped. The masks list is created
        // only when the first entry is kept, so an item with no masks keeps a null list rather
        // than an empty one.
        JSONArray array = JsonUtils.getArray(jsonObject, "masks");
        int index = 0;
        while (array != null && index < array.length()) {
            JSONObject maskObject;
            try {
                maskObject = array.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
                maskObject = null;
            }
            if (maskObject != null) {
                StickerResource stickerResource = new StickerResource();
                stickerResource.resType = resType;
                stickerResource.onlinePath = item.folderName;
                // parseRect returns null for a missing frame or a zero-size one, so any of these
                // rects may be null.
                stickerResource.titleRect = parseRect(JsonUtils.getObject(maskObject, "backgroundFrame"));
                stickerResource.contentRect = parseRect(JsonUtils.getObject(maskObject, "innerFrame"));
                stickerResource.iconRect = parseRect(JsonUtils.getObject(maskObject, "foregroundFrame"));
                stickerResource.maskPath = JsonUtils.getString(maskObject, "foregroundImageUrl");
                // parseColor on a missing colour object gives 0, so absent colours become fully
                // transparent.
                stickerResource.colorIndex = parseColor(JsonUtils.getObject(maskObject, "foregroundColor"));
                JsonUtils.getFloat(maskObject, "rotation");
                stickerResource.iconPath = JsonUtils.getString(maskObject, "backgroundImageUrl");
                stickerResource.alignment = parseColor(JsonUtils.getObject(maskObject, "backgroundColor"));
                JsonUtils.getFloat(maskObject, "rotation");
                stickerResource.backgroundPath = JsonUtils.getString(maskObject, "maskImageUrl");
                stickerResource.text = JsonUtils.getString(maskObject, "filterName");
                JsonUtils.getBoolean(maskObject, "isBackgroundShadow");
                // coordinates is assigned only when transform3D exists. Even then it is null
                // unless that object has X, Y and Z.
                if (maskObject.has("transform3D")) {
                    stickerResource.coordinates = parseTransform(JsonUtils.getObject(maskObject, "transform3D"));
                }
                if (maskObject.has("grainPath")) {
                    String string = JsonUtils.getString(maskObject, "grainPath");
                    if (string != null && string.length() > 0) {
                        string.startsWith("MaskGrains");
                    }
                }
                stickerResource.flipped = JsonUtils.getBoolean(maskObject, "isPIP");
                stickerResource.resourceName = JsonUtils.getString(maskObject, "backmaskImagePath");
                JsonUtils.getString(maskObject, "backFilterName");
                JsonUtils.getString(maskObject, "gaussianFilterName");
                stickerResource.alpha = JsonUtils.getFloat(maskObject, "gaussianBlur");
                JsonUtils.getFloat(maskObject, "saturation");
                JsonUtils.getFloat(maskObject, "downsampling");
                JsonUtils.getFloat(maskObject, "rangeReductionFactor");
                JsonUtils.getFloat(maskObject, "backScaleFactor");
                if (item.masks == null) {
                    item.masks = new ArrayList<>(1);
                }
                item.masks.add(stickerResource);
            }
            index++;
        }
        // Decorates follow the same pattern: non-object entries are skipped, and the list stays
        // null until one entry is kept.
        array = JsonUtils.getArray(jsonObject, "decorates");
        index = 0;
        while (array != null && index < array.length()) {
            JSONObject decorateObject;
            try {
                decorateObject = array.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
                decorateObject = null;
            }
            if (decorateObject != null) {
                EditLayerInfo editLayerInfo = new EditLayerInfo();
                editLayerInfo.resourceType = resType;
                editLayerInfo.folder = item.folderName;
                editLayerInfo.bounds = parseRect(JsonUtils.getObject(decorateObject, "frame"));
                // The rotation is read in degrees and stored in radians in the scale field. For
                // example, 90 becomes about 1.5708.
                editLayerInfo.scale = (float) ((JsonUtils.getFloat(decorateObject, "rotation") * Math.PI) / 180.0d);
                editLayerInfo.path = JsonUtils.getString(decorateObject, "imageUrl");
                editLayerInfo.type = JsonUtils.getInt(decorateObject, "type");
                editLayerInfo.subType = parseColor(JsonUtils.getObject(decorateObject, "textColor"));
                editLayerInfo.level = parseColor(JsonUtils.getObject(decorateObject, "backgroundColor"));
                editLayerInfo.order = JsonUtils.getInt(decorateObject, "fontSize");
                // androidFontFamily wins when it is non-empty. Otherwise fontFamily is used, which
                // may itself be null.
                String fontFamily = JsonUtils.getString(decorateObject, "androidFontFamily");
                if (fontFamily == null || fontFamily.length() <= 0) {
                    fontFamily = JsonUtils.getString(decorateObject, "fontFamily");
                }
                editLayerInfo.name = fontFamily;
                editLayerInfo.locked = JsonUtils.getBoolean(decorateObject, "isBold");
                editLayerInfo.visible = JsonUtils.getBoolean(decorateObject, "isShadow");
                editLayerInfo.enabled = JsonUtils.getBoolean(decorateObject, "isOutline");
                editLayerInfo.selected = JsonUtils.getBoolean(decorateObject, "isItalic");
                editLayerInfo.count = JsonUtils.getInt(decorateObject, "fontMaxCount");
                editLayerInfo.groupName = JsonUtils.getString(decorateObject, "text");
                // textAlignment codes become Gravity constants, and unknown codes are treated as
                // left.
                editLayerInfo.colorIndex = mapAlignment(JsonUtils.getInt(decorateObject, "textAlignment"));
                editLayerInfo.flipped = JsonUtils.getBoolean(decorateObject, "movable");
                editLayerInfo.mirrored = JsonUtils.getBoolean(decorateObject, "editable");
                editLayerInfo.sampleSize = JsonUtils.getInt(decorateObject, "lines");
                editLayerInfo.height = JsonUtils.getInt(decorateObject, "letterSpace");
                parseRect(JsonUtils.getObject(decorateObject, "txtFrame"));
                JsonUtils.getBoolean(decorateObject, "isFlipH");
                JsonUtils.getBoolean(decorateObject, "isFlipV");
                // A missing or zero scale is stored as 1.
                editLayerInfo.ratio = JsonUtils.getFloat(decorateObject, "scale");
                if (editLayerInfo.ratio == 0.0f) {
                    editLayerInfo.ratio = 1.0f;
                }
                if (item.decorates == null) {
                    item.decorates = new ArrayList<>(1);
                }
                item.decorates.add(editLayerInfo);
            }
            index++;
        }
        // Each font object goes through FontInfo.parse. Null results and non-object entries are
        // skipped, and textFonts stays null until a font is kept.
        array = JsonUtils.getArray(jsonObject, "textFonts");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    FontInfo font = FontInfo.parse(array.getJSONObject(i));
                    if (font != null) {
                        if (item.textFonts == null) {
                            item.textFonts = new ArrayList<>();
                        }
                        item.textFonts.add(font);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The item is returned even if some nested entries failed, holding whatever fields were
        // read.
        return item;
    }

    /**
     * Maps alignment codes 0, 1 and 2 to left, centre and right gravity. Any other value maps the same way as 0.
     */
    public static int mapAlignment(int alignment) {
        switch (alignment) {
            case 0:
                return Gravity.LEFT;
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }
}
