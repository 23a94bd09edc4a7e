/*
 * Assigns MarketZActivity's toolbar, tab layout and view pager fields from a root view, and nulls
 * them again on unbind. Every lookup is required, so a missing or mistyped view fails as soon as
 * binding runs.
 */
package com.soltalor.bld.activity.z.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class MarketZActivity_ViewBinding implements Unbinder {
  private MarketZActivity target;

  @UiThread
  public MarketZActivity_ViewBinding(MarketZActivity target) {
    // Uses the window's decor view as the root, which holds the views only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketZActivity_ViewBinding(MarketZActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketZActivity target = this.target;
    // target is cleared before the fields, so any later unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tablayout = null;
    target.viewPager = null;
  }
}
