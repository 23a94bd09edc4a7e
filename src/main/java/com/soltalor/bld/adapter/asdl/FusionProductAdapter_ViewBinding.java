/*
 * Binds the tv_item_region text view of a row to a FusionProductAdapter's tvItemRegion field and
 * releases it on unbind, so the adapter stops holding that row.
 */
package com.soltalor.bld.adapter.asdl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class FusionProductAdapter_ViewBinding implements Unbinder {
  private FusionProductAdapter target;

  @UiThread
  public FusionProductAdapter_ViewBinding(FusionProductAdapter target, View source) {
    this.target = target;

    target.tvItemRegion = Utils.findRequiredViewAsType(source, R.id.tv_item_region, "field 'tvItemRegion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionProductAdapter target = this.target;
    // The target is read into a local and nulled first, so a repeated unbind sees null and raises
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemRegion = null;
  }
}
