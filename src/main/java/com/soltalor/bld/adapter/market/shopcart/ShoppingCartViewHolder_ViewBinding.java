/*
 * Finds the five bound views of a ShoppingCartViewHolder in its row by id, checks each one against
 * its expected widget type, and nulls them all again on unbind.
 */
package com.soltalor.bld.adapter.market.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ShoppingCartViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartViewHolder target;

  @UiThread
  public ShoppingCartViewHolder_ViewBinding(ShoppingCartViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.checkProduct = Utils.findRequiredViewAsType(source, R.id.check_product, "field 'checkProduct'", AppCompatCheckBox.class);
    target.ivProductPicture = Utils.findRequiredViewAsType(source, R.id.iv_product_picture, "field 'ivProductPicture'", AppCompatImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", AppCompatTextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", AppCompatTextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartViewHolder target = this.target;
    // Guards against a second unbind: target is nulled just below, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer holds the row's views through its
    // fields.
    target.checkProduct = null;
    target.ivProductPicture = null;
    target.tvProductName = null;
    target.tvProductDesc = null;
    target.tvProductPrice = null;
  }
}
