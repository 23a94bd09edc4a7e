/*
 * Wires a DpmKindViewHolder's text view from the inflated row by id, and clears it again on
 * unbind.
 */
package com.soltalor.bld.adapter.market.dpm.kind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class DpmKindViewHolder_ViewBinding implements Unbinder {
  private DpmKindViewHolder target;

  @UiThread
  public DpmKindViewHolder_ViewBinding(DpmKindViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id, or if that view is not a TextView.
    target.tvDpmName = Utils.findRequiredViewAsType(source, R.id.tv_dpm_name, "field 'tvDpmName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpmKindViewHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDpmName = null;
  }
}
