/*
 * A ResourceItem subtype carrying a drawing mode and a name, which reports the fixed type-list id
 * "TMosaicResInfo" for every instance.
 */
package com.bridaren.view.mosaic;

import unnamed.ResourceItem;

public class TMosaicResInfo extends ResourceItem {


    public MosaicMode mode;
    public String name;

    @Override
    public String getTypeListId() {
        return "TMosaicResInfo";
    }

    public enum MosaicMode{
        Mosaic_Normal,
        Mosaic_Youhua,
        Mosaic_Image,
        Mosaic_Maoboli,
        Paint_3D,
        Paint_Normal,
        Paint_Array,
        Paint_NewColorPen;
    }
}
