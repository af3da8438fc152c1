/*
 * Connects the annotated view fields of WatchVideoHandleButton to views found by id inside a given
 * source view, and later clears them. The constructor fills all six fields, and unbind nulls them
 * and drops the target so the binding can be released only once.
 */
package com.bridaren.watchaddialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridaren.view.progressroundbutton.AnimButtonLayout;
import com.zaltevan.activity.R;

import butterknife.internal.Utils;

public class WatchVideoHandleButton_ViewBinding implements Unbinder {
  public WatchVideoHandleButton target;

  public WatchVideoHandleButton_ViewBinding(WatchVideoHandleButton target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here, before the
    // button ever uses the field.
    target.downloadusebutton = Utils.findRequiredViewAsType(source, R.id.downloadusebutton, "field 'downloadusebutton'", AnimButtonLayout.class);
    target.procontainer = Utils.findRequiredViewAsType(source, R.id.procontainer, "field 'procontainer'", FrameLayout.class);
    target.proTextView = Utils.findRequiredViewAsType(source, R.id.protextview, "field 'proTextView'", TextView.class);
    target.watchadbuttoncontainer = Utils.findRequiredViewAsType(source, R.id.watchadbuttoncontainer, "field 'watchadbuttoncontainer'", FrameLayout.class);
    target.watchadbuttontextview = Utils.findRequiredViewAsType(source, R.id.watchadbuttontextview, "field 'watchadbuttontextview'", TextView.class);
    target.btn_src_watchad = Utils.findRequiredViewAsType(source, R.id.btn_src_watchad, "field 'btn_src_watchad'", ImageView.class);
  }

  @Override
  public void unbind() {
    WatchVideoHandleButton target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadusebutton = null;
    target.procontainer = null;
    target.proTextView = null;
    target.watchadbuttoncontainer = null;
    target.watchadbuttontextview = null;
    target.btn_src_watchad = null;
  }
}
