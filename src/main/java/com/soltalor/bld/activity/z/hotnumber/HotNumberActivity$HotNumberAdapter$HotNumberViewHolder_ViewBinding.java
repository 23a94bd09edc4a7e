/*
 * Binds a hot-number row holder's three TextViews from the row view by id, and later clears them.
 * The constructor fills tvNumber, tvPrice and tvSupplier on the holder; unbind nulls the same
 * fields and works only once, since it drops the stored target first.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class HotNumberActivity$HotNumberAdapter$HotNumberViewHolder_ViewBinding implements Unbinder {
  private HotNumberActivity.HotNumberAdapter.HotNumberViewHolder target;

  @UiThread
  public HotNumberActivity$HotNumberAdapter$HotNumberViewHolder_ViewBinding(HotNumberActivity.HotNumberAdapter.HotNumberViewHolder target,
      View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNumberActivity.HotNumberAdapter.HotNumberViewHolder target = this.target;
    // A second unbind finds the target already null and throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvPrice = null;
    target.tvSupplier = null;
  }
}
