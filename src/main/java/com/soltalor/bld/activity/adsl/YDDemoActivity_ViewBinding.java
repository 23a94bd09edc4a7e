/*
 * Binds YDDemoActivity's toolbar and AutoRefreshSwipeRefreshLayout fields from a root view, which
 * is the activity window's decor view by default, and nulls them in unbind. A lookup throws if the
 * id is absent or the view has a different type. A second unbind throws, because the target
 * reference has already been cleared.
 */
package com.soltalor.bld.activity.adsl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class YDDemoActivity_ViewBinding implements Unbinder {
  private YDDemoActivity target;

  @UiThread
  public YDDemoActivity_ViewBinding(YDDemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YDDemoActivity_ViewBinding(YDDemoActivity target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", Toolbar.class);
    target.swpBroad = Utils.findRequiredViewAsType(source, R.id.swp_broad, "field 'swpBroad'", AutoRefreshSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YDDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.swpBroad = null;
  }
}
