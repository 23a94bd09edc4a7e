package com.soltalor.bld.fragment.z.market.incontract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class InContractListViewHolder_ViewBinding implements Unbinder {
  private InContractListViewHolder target;

  @UiThread
  public InContractListViewHolder_ViewBinding(InContractListViewHolder target, View source) {
    this.target = target;

    target.ivItemPic = Utils.findRequiredViewAsType(source, R.id.iv_item_pic, "field 'ivItemPic'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InContractListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemPic = null;
    target.tvItemName = null;
    target.tvPrice = null;
  }
}
