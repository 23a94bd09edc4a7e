/*
 * Links tvItemRegion of a SearchOrderDetialViewHolder to the R.id.tv_item_region text view and
 * sets it back to null on unbind. The binding holds its target until unbind, and a second unbind
 * throws IllegalStateException.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class SearchOrderDetialAdapter$SearchOrderDetialViewHolder_ViewBinding implements Unbinder {
  private SearchOrderDetialAdapter.SearchOrderDetialViewHolder target;

  @UiThread
  public SearchOrderDetialAdapter$SearchOrderDetialViewHolder_ViewBinding(SearchOrderDetialAdapter.SearchOrderDetialViewHolder target,
      View source) {
    this.target = target;

    // Fails at once if the layout has no such view or it is not an AppCompatTextView.
    target.tvItemRegion = Utils.findRequiredViewAsType(source, R.id.tv_item_region, "field 'tvItemRegion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOrderDetialAdapter.SearchOrderDetialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemRegion = null;
  }
}
