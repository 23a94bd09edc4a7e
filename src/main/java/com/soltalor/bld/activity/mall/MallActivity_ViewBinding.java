/*
 * Fills MallActivity's three view fields by id from a root view and clears them again on unbind;
 * the one-argument constructor uses the window's decor view as that root.
 */
package com.soltalor.bld.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class MallActivity_ViewBinding implements Unbinder {
  private MallActivity target;

  @UiThread
  public MallActivity_ViewBinding(MallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallActivity_ViewBinding(MallActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is missing or the view has
    // another type, naming the quoted field in the message.
    target.toolbarMail = Utils.findRequiredViewAsType(source, R.id.toolbar_mail, "field 'toolbarMail'", Toolbar.class);
    target.tabMail = Utils.findRequiredViewAsType(source, R.id.tab_mail, "field 'tabMail'", TabLayout.class);
    target.vpMail = Utils.findRequiredViewAsType(source, R.id.vp_mail, "field 'vpMail'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarMail = null;
    target.tabMail = null;
    target.vpMail = null;
  }
}
