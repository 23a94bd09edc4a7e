/*
 * Fills StoreManagerFragment's refresh list, introduction text view and spinner fields from its
 * layout, and clears them when unbound. The lookups happen once in the constructor, and unbind
 * sets the fragment's fields back to null and can run only once.
 */
package com.soltalor.bld.fragment.z.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class StoreManagerFragment_ViewBinding implements Unbinder {
  private StoreManagerFragment target;

  @UiThread
  public StoreManagerFragment_ViewBinding(StoreManagerFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any further unbind call throw.
    this.target = null;

    // The three fields go back to null so that views are not held after unbinding.
    target.refreshView = null;
    target.tvIntroduce = null;
    target.spinner = null;
  }
}
