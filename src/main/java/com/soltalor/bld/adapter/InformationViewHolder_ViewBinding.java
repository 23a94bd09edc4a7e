/*
 * Fills the name and detail text fields of InformationViewHolder from the source view, and sets
 * them back to null on unbind.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class InformationViewHolder_ViewBinding implements Unbinder {
  private InformationViewHolder target;

  @UiThread
  public InformationViewHolder_ViewBinding(InformationViewHolder target, View source) {
    this.target = target;

    // Both views are required and must be TextViews; otherwise the lookup fails and the message
    // names the field.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemInfor = Utils.findRequiredViewAsType(source, R.id.tv_item_infor, "field 'tvItemInfor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationViewHolder target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.tvItemInfor = null;
  }
}
