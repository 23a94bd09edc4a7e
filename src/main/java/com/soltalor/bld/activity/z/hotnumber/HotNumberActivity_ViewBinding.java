/*
 * Binds HotNumberActivity's eight view fields from its layout by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view; the two-argument
 * one takes any root view. Each lookup is required, so a missing id or a wrong view type fails
 * during construction instead of later. unbind works only once: it drops the target, sets each
 * field to null and throws on a second call.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class HotNumberActivity_ViewBinding implements Unbinder {
  private HotNumberActivity target;

  @UiThread
  public HotNumberActivity_ViewBinding(HotNumberActivity target) {
    // Uses the whole window's view tree as root, so it must run after setContentView has installed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotNumberActivity_ViewBinding(HotNumberActivity target, View source) {
    this.target = target;

    target.bNumSort = Utils.findRequiredViewAsType(source, R.id.bNumSort, "field 'bNumSort'", Button.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.bSearch = Utils.findRequiredViewAsType(source, R.id.bSearch, "field 'bSearch'", Button.class);
    target.spinnerSys = Utils.findRequiredViewAsType(source, R.id.spinner_sys, "field 'spinnerSys'", Spinner.class);
    target.btnSegment = Utils.findRequiredViewAsType(source, R.id.btn_segment, "field 'btnSegment'", Button.class);
    target.btnSupplierCode = Utils.findRequiredViewAsType(source, R.id.btn_supplierCode, "field 'btnSupplierCode'", Button.class);
    target.btnPool = Utils.findRequiredViewAsType(source, R.id.btn_pool, "field 'btnPool'", Button.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bNumSort = null;
    target.etSearch = null;
    target.bSearch = null;
    target.spinnerSys = null;
    target.btnSegment = null;
    target.btnSupplierCode = null;
    target.btnPool = null;
    target.refreshView = null;
  }
}
