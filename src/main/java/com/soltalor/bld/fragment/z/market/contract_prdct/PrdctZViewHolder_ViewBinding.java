/*
 * Implements ButterKnife's Unbinder for PrdctZViewHolder: the constructor looks up the row's three
 * views and stores them in the holder's fields, and unbind sets those fields back to null.
 */
package com.soltalor.bld.fragment.z.market.contract_prdct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PrdctZViewHolder_ViewBinding implements Unbinder {
  private PrdctZViewHolder target;

  @UiThread
  public PrdctZViewHolder_ViewBinding(PrdctZViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in the message.
    target.tvNameOfModel = Utils.findRequiredViewAsType(source, R.id.tv_name_of_model, "field 'tvNameOfModel'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrdctZViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameOfModel = null;
    target.ivLogo = null;
    target.ivSelect = null;
  }
}
