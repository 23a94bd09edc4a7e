/*
 * Connects ShopOrderActivity's @BindView fields and its operate-button click to views, and later
 * disconnects them. The constructor looks up each id under a source view, casts it to the field's
 * type and wires btn_operate to target.onClick(). unbind() nulls every field and detaches that
 * listener. One instance serves one target, and unbind works only once.
 */
package com.soltalor.bld.activity.wallet.shoporder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ShopOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here marks the bindings as already released.
   */
  private ShopOrderActivity target;

  /**
   * Kept so unbind() can remove the listener from the same view it was set on.
   */
  private View viewBtnOperate;

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target) {
    // With no source given, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderActivity_ViewBinding(final ShopOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the description string, if the id is
    // missing or the view has a different type, so every id here must exist under the source view.
    target.tvTradeType = Utils.findRequiredViewAsType(source, R.id.tvTradeType, "field 'tvTradeType'", TextView.class);
    target.tvSysName = Utils.findRequiredViewAsType(source, R.id.tvSysName, "field 'tvSysName'", TextView.class);
    target.tvTradeNo = Utils.findRequiredViewAsType(source, R.id.tvTradeNo, "field 'tvTradeNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTradeStatus = Utils.findRequiredViewAsType(source, R.id.tvTradeStatus, "field 'tvTradeStatus'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.tvBase = Utils.findRequiredViewAsType(source, R.id.tvBase, "field 'tvBase'", TextView.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.llBase, "field 'llBase'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.llFee, "field 'llFee'", LinearLayout.class);
    target.tvIDInfo = Utils.findRequiredViewAsType(source, R.id.tvIDInfo, "field 'tvIDInfo'", TextView.class);
    target.llIDInfo = Utils.findRequiredViewAsType(source, R.id.llIDInfo, "field 'llIDInfo'", LinearLayout.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", TextView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.llNumber, "field 'llNumber'", LinearLayout.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tvCard, "field 'tvCard'", TextView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.llCard, "field 'llCard'", LinearLayout.class);
    target.tvTerminal = Utils.findRequiredViewAsType(source, R.id.tvTerminal, "field 'tvTerminal'", TextView.class);
    target.llTerminal = Utils.findRequiredViewAsType(source, R.id.llTerminal, "field 'llTerminal'", LinearLayout.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.llOther, "field 'llOther'", LinearLayout.class);
    View view;
    // The button is looked up and cast in separate steps because the one view both fills
    // btnOperate and receives the click listener; the description names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btnOperate' and method 'onClick'");
    target.btnOperate = Utils.castView(view, R.id.btn_operate, "field 'btnOperate'", Button.class);
    viewBtnOperate = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderActivity target = this.target;
    // A second unbind() throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above rejects any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any method that touches
    // them after unbind, such as refreshView, would then throw.
    target.tvTradeType = null;
    target.tvSysName = null;
    target.tvTradeNo = null;
    target.tvDate = null;
    target.tvTradeStatus = null;
    target.rlTop = null;
    target.tvBase = null;
    target.llBase = null;
    target.tvFee = null;
    target.llFee = null;
    target.tvIDInfo = null;
    target.llIDInfo = null;
    target.tvProduct = null;
    target.llProduct = null;
    target.tvNumber = null;
    target.llNumber = null;
    target.tvCard = null;
    target.llCard = null;
    target.tvTerminal = null;
    target.llTerminal = null;
    target.tvOther = null;
    target.llOther = null;
    target.btnOperate = null;

    // Detaches the click handler so the button no longer calls into the activity.
    viewBtnOperate.setOnClickListener(null);
    viewBtnOperate = null;
  }
}
