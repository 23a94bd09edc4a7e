/*
 * Binds TrafficActivity's view fields to views in its layout and wires the fab to onClick, then
 * clears them again on unbind. Each lookup uses a required-view helper that throws when the id is
 * absent, and the fab listener is a DebouncingOnClickListener that passes taps on to
 * target.onClick().
 */
package com.soltalor.bld.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class TrafficActivity_ViewBinding implements Unbinder {
  private TrafficActivity target;

  /**
   * Keeps the fab view so unbind can detach its click listener.
   */
  private View view2131296704;

  @UiThread
  public TrafficActivity_ViewBinding(TrafficActivity target) {
    // Searches from the window's decor view, so every bound id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficActivity_ViewBinding(final TrafficActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTraffic = Utils.findRequiredViewAsType(source, R.id.toolbar_traffic, "field 'toolbarTraffic'", Toolbar.class);
    target.rvTraffic = Utils.findRequiredViewAsType(source, R.id.rv_traffic, "field 'rvTraffic'", RecyclerView.class);
    target.swpTraffic = Utils.findRequiredViewAsType(source, R.id.swp_traffic, "field 'swpTraffic'", AutoRefreshSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", Button.class);
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerSys = Utils.findRequiredViewAsType(source, R.id.recycler_sys, "field 'recyclerSys'", RecyclerView.class);
    // etRemark is looked up through com.soltalor.jdtx.R, while the other ids use
    // com.soltalor.bld.R.
    target.etRemark = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.etRemark, "field 'etRemark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTraffic = null;
    target.rvTraffic = null;
    target.swpTraffic = null;
    target.fab = null;
    target.recyclerSys = null;
    target.etRemark = null;

    // Removing the listener drops its reference to target.
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
  }
}
