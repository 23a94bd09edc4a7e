/*
 * Connects TradeInfoActivity's view fields to views found in a layout tree, and wires the bOperate
 * button's clicks to the activity's no-argument onClick. The constructor fills every field in one
 * pass, and each lookup must succeed. unbind reverses this: it nulls the same 30 fields and
 * detaches the click listener. The binding is single-use, because target is cleared on the first
 * unbind and a second call then throws.
 */
package com.soltalor.bld.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TradeInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private TradeInfoActivity target;

    /**
     * Holds on to the button separately so unbind can still remove its click listener after the
     * activity's bOperate field has been nulled.
     */
    private View bOperateClickView;

    /**
     * Uses the activity window's decor view as the lookup root, so it must run after the activity
     * has set its content view, or the required lookups fail.
     */
    @UiThread
    public TradeInfoActivity_ViewBinding(TradeInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run against any given root view, so the same binding works whatever view tree holds
     * these ids.
     */
    @UiThread
    public TradeInfoActivity_ViewBinding(final TradeInfoActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, with the quoted field text in the
        // message, if the id is absent from source or the view is not of the given class. The
        // toolbar id comes from the jdtx R class, while every other id comes from the bld R class.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.tvTradeType = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeType, "field 'tvTradeType'", TextView.class);
        target.tvSysName = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvSysName, "field 'tvSysName'", TextView.class);
        target.tvTradeNo = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeNo, "field 'tvTradeNo'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTradeStatus = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTradeStatus, "field 'tvTradeStatus'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        target.tvBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvBase, "field 'tvBase'", TextView.class);
        target.llBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llBase, "field 'llBase'", LinearLayout.class);
        target.tvIDInfo = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvIDInfo, "field 'tvIDInfo'", TextView.class);
        target.llIDInfo = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llIDInfo, "field 'llIDInfo'", LinearLayout.class);
        target.tvFee = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvFee, "field 'tvFee'", TextView.class);
        target.llFee = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llFee, "field 'llFee'", LinearLayout.class);
        target.flPhotoUpdata = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_photo_updata, "field 'flPhotoUpdata'", FrameLayout.class);
        target.flImgList = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_img_list, "field 'flImgList'", FrameLayout.class);
        target.tvProduct = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvProduct, "field 'tvProduct'", TextView.class);
        target.llProduct = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llProduct, "field 'llProduct'", LinearLayout.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.llNumber = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llNumber, "field 'llNumber'", LinearLayout.class);
        target.tvCard = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvCard, "field 'tvCard'", TextView.class);
        target.llCard = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llCard, "field 'llCard'", LinearLayout.class);
        target.tvTerminal = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvTerminal, "field 'tvTerminal'", TextView.class);
        target.llTerminal = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llTerminal, "field 'llTerminal'", LinearLayout.class);
        target.tvOther = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvOther, "field 'tvOther'", TextView.class);
        target.llOther = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llOther, "field 'llOther'", LinearLayout.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        // The button is first fetched untyped because the same view instance is both stored in the
        // bOperate field and used as the click source. castView then checks that it really is a
        // Button.
        View view = Utils.findRequiredView(source, com.soltalor.bld.R.id.bOperate, "field 'bOperate' and method 'onClick'");
        target.bOperate = Utils.castView(view, com.soltalor.bld.R.id.bOperate, "field 'bOperate'", Button.class);
        bOperateClickView = view;
        // ButterKnife's debouncing listener folds rapid repeat taps into one dispatch. The clicked
        // view is not forwarded, because the activity's onClick takes no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.llBottomBar = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llBottomBar, "field 'llBottomBar'", LinearLayout.class);
        target.tvExChange = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvExChange, "field 'tvExChange'", TextView.class);
        target.llExchange = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llExchange, "field 'llExchange'", LinearLayout.class);
    }

    /**
     * Reads and clears target before touching any field, so a second call fails fast with the
     * exception rather than running again.
     */
    @Override
    @CallSuper
    public void unbind() {
        TradeInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tvTradeType = null;
        target.tvSysName = null;
        target.tvTradeNo = null;
        target.tvDate = null;
        target.tvTradeStatus = null;
        target.rlTop = null;
        target.tvBase = null;
        target.llBase = null;
        target.tvIDInfo = null;
        target.llIDInfo = null;
        target.tvFee = null;
        target.llFee = null;
        target.flPhotoUpdata = null;
        target.flImgList = null;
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
        target.ptrFrameLayout = null;
        target.bOperate = null;
        target.llBottomBar = null;
        target.tvExChange = null;
        target.llExchange = null;

        // Removing the listener drops the view's reference to the anonymous class, and with it the
        // captured activity.
        bOperateClickView.setOnClickListener(null);
        bOperateClickView = null;
    }
}
