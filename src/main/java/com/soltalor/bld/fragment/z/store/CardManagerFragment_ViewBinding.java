/*
 * Binds CardManagerFragment's three annotated view fields to views in its inflated layout and
 * clears them again on unbind. The constructor looks up each view by id and type, and unbind may
 * run only once per binding.
 */
package com.soltalor.bld.fragment.z.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class CardManagerFragment_ViewBinding implements Unbinder {
  private CardManagerFragment target;

  @UiThread
  public CardManagerFragment_ViewBinding(CardManagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
    target.spinnerSys = Utils.findRequiredViewAsType(source, R.id.spinner_sys, "field 'spinnerSys'", AppCompatSpinner.class);
    target.spinnerCard = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinnerCard'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardManagerFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding.
    target.refreshView = null;
    target.spinnerSys = null;
    target.spinnerCard = null;
  }
}
