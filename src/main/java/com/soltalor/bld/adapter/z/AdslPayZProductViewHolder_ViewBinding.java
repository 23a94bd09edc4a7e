/*
 * ButterKnife binding for AdslPayZProductViewHolder. The constructor finds the name, logo and
 * check-mark views in the inflated row and assigns them to the holder's fields, and unbind clears
 * them again.
 */
package com.soltalor.bld.adapter.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class AdslPayZProductViewHolder_ViewBinding implements Unbinder {
  private AdslPayZProductViewHolder target;

  @UiThread
  public AdslPayZProductViewHolder_ViewBinding(AdslPayZProductViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, if the id is absent from the layout or has
    // another view type.
    target.tvNameOfModel = Utils.findRequiredViewAsType(source, R.id.tv_name_of_model, "field 'tvNameOfModel'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdslPayZProductViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameOfModel = null;
    target.ivLogo = null;
    target.ivSelect = null;
  }
}
