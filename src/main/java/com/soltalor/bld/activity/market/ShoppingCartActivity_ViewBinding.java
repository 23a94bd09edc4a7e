/*
 * Connects ShoppingCartActivity's bound fields to views under a root view. It also routes taps on
 * btn_pay to onClick and check changes on check_all_selected to onChecked. The one-argument
 * constructor uses the window's decor view as the root. unbind clears the fields and detaches both
 * listeners; a second call throws.
 */
package com.soltalor.bld.activity.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * Kept so unbind can detach the click listener from the pay button.
   */
  private View view2131296427;

  /**
   * Kept so unbind can detach the check listener from the select-all box.
   */
  private View view2131296506;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the view is missing or has the
    // wrong type.
    target.toolbarShoppingCart = Utils.findRequiredViewAsType(source, R.id.toolbar_shopping_cart, "field 'toolbarShoppingCart'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", AppCompatButton.class);
    view2131296427 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.barBottom = Utils.findRequiredViewAsType(source, R.id.bar_bottom, "field 'barBottom'", RelativeLayout.class);
    target.rvShopCart = Utils.findRequiredViewAsType(source, R.id.rv_shop_cart, "field 'rvShopCart'", RecyclerView.class);
    target.swpShopCart = Utils.findRequiredViewAsType(source, R.id.swp_shop_cart, "field 'swpShopCart'", AutoRefreshSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.check_all_selected, "field 'checkAllSelected' and method 'onChecked'");
    target.checkAllSelected = Utils.castView(view, R.id.check_all_selected, "field 'checkAllSelected'", AppCompatCheckBox.class);
    view2131296506 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p1);
      }
    });
    target.tvSumPrice = Utils.findRequiredViewAsType(source, R.id.tv_sum_price, "field 'tvSumPrice'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // The target is nulled straight after this check, so calling unbind twice throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShoppingCart = null;
    target.btnPay = null;
    target.barBottom = null;
    target.rvShopCart = null;
    target.swpShopCart = null;
    target.checkAllSelected = null;
    target.tvSumPrice = null;

    // Removing both listeners stops the views from calling back into a released activity.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    ((CompoundButton) view2131296506).setOnCheckedChangeListener(null);
    view2131296506 = null;
  }
}
