/*
 * Binds the three ChildViewHolder view fields to views found in the source view, and clears them
 * again on unbind.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ChildViewHolder_ViewBinding implements Unbinder {
  private ChildViewHolder target;

  @UiThread
  public ChildViewHolder_ViewBinding(ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name appears in the message.
    target.ivProductLogo = Utils.findRequiredViewAsType(source, R.id.ivProductLogo, "field 'ivProductLogo'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductInfo = Utils.findRequiredViewAsType(source, R.id.tvProductInfo, "field 'tvProductInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildViewHolder target = this.target;
    // Unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductLogo = null;
    target.tvProductName = null;
    target.tvProductInfo = null;
  }
}
