/*
 * Links the fragment's exList field to the pull-to-refresh view with id ex_list in a given content
 * view, and clears it on unbind. The lookup throws if the view is missing or has another type, and
 * a second unbind throws.
 */
package com.soltalor.bld.dialogfragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.soltalor.bld.R;

public class ExAddressListDialogFragment_ViewBinding implements Unbinder {
  private ExAddressListDialogFragment target;

  @UiThread
  public ExAddressListDialogFragment_ViewBinding(ExAddressListDialogFragment target,
      View source) {
    this.target = target;

    target.exList = Utils.findRequiredViewAsType(source, R.id.ex_list, "field 'exList'", PullToRefreshExListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExAddressListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // expandableListView is assigned by the fragment itself rather than here, so it is left
    // untouched.
    target.exList = null;
  }
}
