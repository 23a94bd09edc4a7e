/*
 * Fills a ChildViewHolder's five view fields from a child address row and clears them on unbind.
 * The constructor runs once per holder, and unbind may run at most once.
 */
package com.soltalor.bld.adapter.z.exaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ExAddressAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ExAddressAdapter.ChildViewHolder target;

  @UiThread
  public ExAddressAdapter$ChildViewHolder_ViewBinding(ExAddressAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row or the view
    // has another type, so a layout mismatch fails at bind time.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvProductGroupName = Utils.findRequiredViewAsType(source, R.id.tvProductGroupName, "field 'tvProductGroupName'", TextView.class);
    target.ivProductFlag = Utils.findRequiredViewAsType(source, R.id.ivProductFlag, "field 'ivProductFlag'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExAddressAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields lets the binding let go of the holder.
    this.target = null;

    target.ivLogo = null;
    target.tvProductGroupName = null;
    target.ivProductFlag = null;
    target.rvList = null;
    target.llItem = null;
  }
}
