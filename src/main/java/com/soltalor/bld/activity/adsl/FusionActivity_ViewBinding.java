/*
 * Binds FusionActivity's toolbar, tab strip and pager fields from a root view and clears them in
 * unbind. The one-argument constructor uses the activity window's decor view as that root. A
 * missing id or a view of another type throws, with the field name in the message.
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

public class FusionActivity_ViewBinding implements Unbinder {
  private FusionActivity target;

  @UiThread
  public FusionActivity_ViewBinding(FusionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FusionActivity_ViewBinding(FusionActivity target, View source) {
    this.target = target;

    target.toolbarFusion = Utils.findRequiredViewAsType(source, R.id.toolbar_fusion, "field 'toolbarFusion'", Toolbar.class);
    target.tabFusion = Utils.findRequiredViewAsType(source, R.id.tab_fusion, "field 'tabFusion'", TabLayout.class);
    target.vpFusion = Utils.findRequiredViewAsType(source, R.id.vp_fusion, "field 'vpFusion'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionActivity target = this.target;
    // unbind works only once: a second call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarFusion = null;
    target.tabFusion = null;
    target.vpFusion = null;
  }
}
