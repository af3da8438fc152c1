/*
 * Fills LinkRecylerView's four view fields from a source view and clears them again. The
 * constructor looks up each view by id as its required type. unbind nulls the fields, and a second
 * unbind throws IllegalStateException.
 */
package com.bridaren.view.linkrecylerview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaltevan.activity.R;

import butterknife.internal.Utils;

public class LinkRecylerView_ViewBinding implements Unbinder
{
    public LinkRecylerView target;

    public LinkRecylerView_ViewBinding(LinkRecylerView target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has another type, so a layout
        // lacking any of these views cannot be bound.
        target.link_backbutton = Utils.findRequiredViewAsType(source, R.id.link_backbutton, "field 'link_backbutton'", ImageButton.class);
        target.link_item_recylerview = Utils.findRequiredViewAsType(source, R.id.link_item_recylerview, "field 'link_item_recylerview'", RecyclerView.class);
        target.link_list_recylerview = Utils.findRequiredViewAsType(source, R.id.link_list_recylerview, "field 'link_list_recylerview'", RecyclerView.class);
        target.link_item_container = Utils.findRequiredViewAsType(source, R.id.link_item_container, "field 'link_item_container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        LinkRecylerView target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.link_backbutton = null;
        target.link_item_recylerview = null;
        target.link_list_recylerview = null;
        target.link_item_container = null;
    }
}
