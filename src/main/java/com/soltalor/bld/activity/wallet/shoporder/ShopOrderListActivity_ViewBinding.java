/*
 * Binds ShopOrderListActivity's toolbar and pull-to-refresh list fields to views found under a
 * source view; unbind() nulls them again and throws if called a second time, because target is
 * cleared first.
 */
package com.soltalor.bld.activity.wallet.shoporder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;

public class ShopOrderListActivity_ViewBinding implements Unbinder {
  private ShopOrderListActivity target;

  @UiThread
  public ShopOrderListActivity_ViewBinding(ShopOrderListActivity target) {
    // Without an explicit source, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderListActivity_ViewBinding(ShopOrderListActivity target, View source) {
    this.target = target;

    target.toolbarShopOrderList = Utils.findRequiredViewAsType(source, R.id.toolbar_shop_order_list, "field 'toolbarShopOrderList'", Toolbar.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShopOrderList = null;
    target.refreshView = null;
  }
}
