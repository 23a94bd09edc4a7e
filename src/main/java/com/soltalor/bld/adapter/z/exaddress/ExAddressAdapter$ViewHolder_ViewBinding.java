/*
 * Fills the three header views of an ExAddressAdapter group row into a ViewHolder and clears them
 * on unbind. It follows the same pattern as the child-row binding, without the inner list and item
 * container.
 */
package com.soltalor.bld.adapter.z.exaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ExAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExAddressAdapter.ViewHolder target;

  @UiThread
  public ExAddressAdapter$ViewHolder_ViewBinding(ExAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view is not the
    // expected type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvProductGroupName = Utils.findRequiredViewAsType(source, R.id.tvProductGroupName, "field 'tvProductGroupName'", TextView.class);
    target.ivProductFlag = Utils.findRequiredViewAsType(source, R.id.ivProductFlag, "field 'ivProductFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExAddressAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding; the next one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvProductGroupName = null;
    target.ivProductFlag = null;
  }
}
