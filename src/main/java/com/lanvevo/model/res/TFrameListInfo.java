/*
 * Frame resource list entry keyed by its own resource id, with a background mode that starts as
 * Normal.
 */
package com.lanvevo.model.res;

import unnamed.BaseInfo;

public class TFrameListInfo extends BaseInfo {

    public Bg_Type bgType = Bg_Type.Normal;

    @Override
    public String getTypeListId() {
        return resId;
    }

    public enum Bg_Type {
        Color,
        Blur,
        Normal;
    }
}
