/*
 * Binds each view of a TradeInfoFragment's layout to the fragment's fields and routes taps on the
 * operate button to the fragment's operate method, and unbind undoes all of it. The constructor
 * looks up every view by id inside the given source view and casts it to the field's type. It
 * keeps the target and the button view so that unbind can clear them later. unbind may run only
 * once: it nulls the stored target first, so a second call throws.
 */
package com.soltalor.bld.fragment.me.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class TradeInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private TradeInfoFragment target;

  /**
   * The button view is kept apart from target.bOperate so that unbind can still remove its
   * listener after the fragment's fields are nulled.
   */
  private View bOperateClickView;

  @UiThread
  public TradeInfoFragment_ViewBinding(final TradeInfoFragment target, View source) {
    this.target = target;

    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.tvTradeStatus = Utils.findRequiredViewAsType(source, R.id.tvTradeStatus, "field 'tvTradeStatus'", TextView.class);
    target.tvTradeType = Utils.findRequiredViewAsType(source, R.id.tvTradeType, "field 'tvTradeType'", TextView.class);
    target.tvSysName = Utils.findRequiredViewAsType(source, R.id.tvSysName, "field 'tvSysName'", TextView.class);
    target.tvTradeNo = Utils.findRequiredViewAsType(source, R.id.tvTradeNo, "field 'tvTradeNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llBase = Utils.findRequiredViewAsType(source, R.id.llBase, "field 'llBase'", LinearLayout.class);
    target.tvBase = Utils.findRequiredViewAsType(source, R.id.tvBase, "field 'tvBase'", TextView.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.llFee, "field 'llFee'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.llIDInfo = Utils.findRequiredViewAsType(source, R.id.llIDInfo, "field 'llIDInfo'", LinearLayout.class);
    target.tvIDInfo = Utils.findRequiredViewAsType(source, R.id.tvIDInfo, "field 'tvIDInfo'", TextView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", TextView.class);
    target.llNumber = Utils.findRequiredViewAsType(source, R.id.llNumber, "field 'llNumber'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.llCard, "field 'llCard'", LinearLayout.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tvCard, "field 'tvCard'", TextView.class);
    target.llTerminal = Utils.findRequiredViewAsType(source, R.id.llTerminal, "field 'llTerminal'", LinearLayout.class);
    target.tvTerminal = Utils.findRequiredViewAsType(source, R.id.tvTerminal, "field 'tvTerminal'", TextView.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.llOther, "field 'llOther'", LinearLayout.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
    target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.llBottomBar, "field 'llBottomBar'", LinearLayout.class);
    // These two ids differ in spelling from their field names; the binding is made by id, so
    // renaming a field does not change which view it gets.
    target.flPhotoUpdata = Utils.findRequiredViewAsType(source, R.id.fl_photo_updata, "field 'flPhotoUpdata'", FrameLayout.class);
    target.flImgList = Utils.findRequiredViewAsType(source, R.id.fl_img_list, "field 'flImgList'", FrameLayout.class);
    View view;
    // The view is first looked up as a plain View so the same object can be cast into the field
    // and also receive the click listener. Its description names both the field and the method
    // because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.bOperate, "field 'bOperate' and method 'operate'");
    target.bOperate = Utils.castView(view, R.id.bOperate, "field 'bOperate'", Button.class);
    bOperateClickView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // cleared on the main thread, so rapid double taps call operate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not this.target, so the call does not depend
        // on the field that unbind nulls.
        target.operate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local and cleared before the views are released, so a repeated
    // unbind hits the exception instead of clearing twice.
    TradeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the fragment from holding on to a view hierarchy that has been
    // torn down.
    target.rlTop = null;
    target.tvTradeStatus = null;
    target.tvTradeType = null;
    target.tvSysName = null;
    target.tvTradeNo = null;
    target.tvDate = null;
    target.llBase = null;
    target.tvBase = null;
    target.llFee = null;
    target.tvFee = null;
    target.llIDInfo = null;
    target.tvIDInfo = null;
    target.llProduct = null;
    target.tvProduct = null;
    target.llNumber = null;
    target.tvNumber = null;
    target.llCard = null;
    target.tvCard = null;
    target.llTerminal = null;
    target.tvTerminal = null;
    target.llOther = null;
    target.tvOther = null;
    target.llBottomBar = null;
    target.flPhotoUpdata = null;
    target.flImgList = null;
    target.bOperate = null;

    // The listener is removed through the saved view because target.bOperate has already been
    // nulled above.
    bOperateClickView.setOnClickListener(null);
    bOperateClickView = null;
  }
}
