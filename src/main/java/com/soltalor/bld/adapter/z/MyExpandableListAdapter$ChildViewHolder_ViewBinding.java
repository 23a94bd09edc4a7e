/*
 * ButterKnife binding for MyExpandableListAdapter.ChildViewHolder. The constructor fills the
 * holder's logo, name and description fields from the inflated item_product view, and unbind
 * clears them.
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

public class MyExpandableListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the same holder's fields; it is null after unbind.
   */
  private MyExpandableListAdapter.ChildViewHolder target;

  @UiThread
  public MyExpandableListAdapter$ChildViewHolder_ViewBinding(
      MyExpandableListAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view is not
    // of the requested type.
    target.ivProductLogo = Utils.findRequiredViewAsType(source, R.id.ivProductLogo, "field 'ivProductLogo'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvProductInfo = Utils.findRequiredViewAsType(source, R.id.tvProductInfo, "field 'tvProductInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExpandableListAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind hits the check above and throws instead of
    // clearing twice.
    this.target = null;

    target.ivProductLogo = null;
    target.tvProductName = null;
    target.tvProductInfo = null;
  }
}
