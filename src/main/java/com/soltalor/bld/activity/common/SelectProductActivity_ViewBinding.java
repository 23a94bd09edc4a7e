/*
 * Assigns SelectProductActivity's pager, tab indicator and toolbar fields by view ID, searching
 * either the window's decor view or a given root, and nulls them again in unbind.
 * findRequiredViewAsType throws if a view is absent or of the wrong type, naming the field in its
 * message.
 */
package com.soltalor.bld.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class SelectProductActivity_ViewBinding implements Unbinder {
  private SelectProductActivity target;

  @UiThread
  public SelectProductActivity_ViewBinding(SelectProductActivity target) {
    // Uses the whole window as the search root, which is what ButterKnife.bind(activity) relies
    // on.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProductActivity_ViewBinding(SelectProductActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tpIndicator = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tpIndicator, "field 'tpIndicator'", TabLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProductActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tpIndicator = null;
    target.toolBar = null;
  }
}
