/*
 * Fills the six view fields of a StoreAdapter row and clears them on unbind. The constructor and
 * unbind each run once per binding.
 */
package com.soltalor.bld.adapter.z.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class StoreAdapter$StoreViewHolder_ViewBinding implements Unbinder {
  private StoreAdapter.StoreViewHolder target;

  @UiThread
  public StoreAdapter$StoreViewHolder_ViewBinding(StoreAdapter.StoreViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws with the quoted field name, so a changed row
    // layout fails at bind time.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // The id tv_test differs from the field name tvTest; only the quoted text names the field in
    // errors.
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreAdapter.StoreViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvItem = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.tvTest = null;
  }
}
