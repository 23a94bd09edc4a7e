/*
 * Binds YDDemoZActivity's toolbar, tab strip and pager fields, looking them up in the activity
 * window's decor view unless another root is passed. Each lookup throws, naming the field, if the
 * id is absent or the view has another type. unbind nulls the three fields and may be called only
 * once; a repeat call throws IllegalStateException.
 */
package com.soltalor.bld.activity.adsl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class YDDemoZActivity_ViewBinding implements Unbinder {
  private YDDemoZActivity target;

  @UiThread
  public YDDemoZActivity_ViewBinding(YDDemoZActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDDemoZActivity_ViewBinding(YDDemoZActivity target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", Toolbar.class);
    target.tbl = Utils.findRequiredViewAsType(source, R.id.tbl, "field 'tbl'", TabLayout.class);
    target.vpBroadBand = Utils.findRequiredViewAsType(source, R.id.vp_broad_band, "field 'vpBroadBand'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDDemoZActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.tbl = null;
    target.vpBroadBand = null;
  }
}
