/*
 * Connects and disconnects the three views of a MarketListViewHolder: the constructor looks each
 * one up by id in the given root view and stores it in the holder, and unbind clears those fields
 * again. Calling unbind twice throws.
 */
package com.soltalor.bld.bean.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class MarketListViewHolder_ViewBinding implements Unbinder {
  private MarketListViewHolder target;

  @UiThread
  public MarketListViewHolder_ViewBinding(MarketListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout must contain all three views.
    target.ivItemPicture = Utils.findRequiredViewAsType(source, R.id.iv_item_picture, "field 'ivItemPicture'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketListViewHolder target = this.target;
    // Clearing this.target first makes a second unbind fail here instead of running twice on the
    // same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemPicture = null;
    target.tvItemName = null;
    target.tvItemPrice = null;
  }
}
