/*
 * Binds StandardListDialogFragment's three view fields from the inflated layout and sends
 * search-button clicks to target.onClick. unbind clears those fields and the click listener again
 * and may run only once.
 */
package com.soltalor.bld.dialogfragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class StandardListDialogFragment_ViewBinding implements Unbinder {
  private StandardListDialogFragment target;

  /**
   * Holds the search button so unbind can detach the click listener set below.
   */
  private View view2131296433;

  @UiThread
  public StandardListDialogFragment_ViewBinding(final StandardListDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with a message naming the field.
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", AppCompatButton.class);
    view2131296433 = view;
    // The debouncing listener ignores clicks that follow another too closely, so one search tap
    // does not start several refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.edtTxtAddr = Utils.findRequiredViewAsType(source, R.id.edtTxt_addr, "field 'edtTxtAddr'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardListDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshRecyclerView = null;
    target.btnSearch = null;
    target.edtTxtAddr = null;

    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}
