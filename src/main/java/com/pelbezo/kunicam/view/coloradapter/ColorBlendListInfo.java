/*
 * Expandable group of color blend filters: every instance reports the same list id, exposes its
 * own infolist as children and starts collapsed.
 */
package com.pelbezo.kunicam.view.coloradapter;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseInfo;
import unnamed.ExpandableItem;
import unnamed.FilterInfo;

public class ColorBlendListInfo extends BaseInfo implements ExpandableItem<FilterInfo>, Serializable {
    public int infoIcon;
    public String infoName;
    public int infoColor = Color.WHITE;
    public ArrayList<FilterInfo> infolist = new ArrayList<FilterInfo>();

    @Override
    public String getTypeListId() {
        return "ColorBlend";
    }

    @Override
    public List<FilterInfo> getChildList() {
        // Returns the field itself, so changes made through the returned list show up in the
        // group.
        return infolist;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
