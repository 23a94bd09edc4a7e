/*
 * Binds BuyZActivity's annotated view fields by id under a source view. Taps on pay, add-to-cart,
 * minus and plus all go through debouncing listeners to the activity's single onClick(View), which
 * gets the tapped view so it can branch on its id. The four clickable views are kept here so
 * unbind can detach their listeners. unbind also nulls every bound field and clears the target,
 * and a second call throws.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.raldazo.jnlibs.view.JnProgressWebView;

public class BuyZActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Set to null by unbind, which marks the binding as spent.
   */
  private BuyZActivity target;

  /**
   * Stored only so unbind can remove this button's click listener; the next three fields serve the
   * same purpose for their buttons.
   */
  private View btnPayView;

  private View btnAddCartView;

  private View btnCountRemoveView;

  private View btnCountAddView;

  @UiThread
  public BuyZActivity_ViewBinding(BuyZActivity target) {
    // Without an explicit source view, ids are searched across the window's decor view, so
    // setContentView must come first, as BuyZActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyZActivity_ViewBinding(final BuyZActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or has the wrong type, so a layout mismatch
    // fails at bind time instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Looked up as a plain View and cast separately, because the same instance is needed both as
    // the typed field and as the listener host.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap on pay opens only
    // one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is forwarded because onClick dispatches on view.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'btnAddCart' and method 'onClick'");
    target.btnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'btnAddCart'", Button.class);
    btnAddCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.ivItemPic = Utils.findRequiredViewAsType(source, R.id.iv_item_pic, "field 'ivItemPic'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
    // Minus and plus are bound like pay. Their enabled state is managed by the activity's onClick,
    // not here.
    view = Utils.findRequiredView(source, R.id.btn_count_remove, "field 'btnCountRemove' and method 'onClick'");
    target.btnCountRemove = Utils.castView(view, R.id.btn_count_remove, "field 'btnCountRemove'", AppCompatImageButton.class);
    btnCountRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_count_add, "field 'btnCountAdd' and method 'onClick'");
    target.btnCountAdd = Utils.castView(view, R.id.btn_count_add, "field 'btnCountAdd'", AppCompatImageButton.class);
    btnCountAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    // The detail view is bound as the library's progress web view, which is the type the activity
    // configures and loads HTML into.
    target.ivDetial = Utils.findRequiredViewAsType(source, R.id.iv_detial, "field 'ivDetial'", JnProgressWebView.class);
    target.llDetial = Utils.findRequiredViewAsType(source, R.id.ll_detial, "field 'llDetial'", LinearLayout.class);
    target.tvSt = Utils.findRequiredViewAsType(source, R.id.tv_st, "field 'tvSt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyZActivity target = this.target;
    // Guards against unbinding twice, since target is null only after an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPrice = null;
    target.btnPay = null;
    target.btnAddCart = null;
    target.rlBottom = null;
    target.ivItemPic = null;
    target.tvItemName = null;
    target.tvItemDesc = null;
    target.tvItemPrice = null;
    target.btnCountRemove = null;
    target.tvItemCount = null;
    target.btnCountAdd = null;
    target.llCount = null;
    target.ivDetial = null;
    target.llDetial = null;
    target.tvSt = null;

    // Detaching the listeners matters because each anonymous listener captures the activity, and
    // leaving them on the views would keep it referenced.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnAddCartView.setOnClickListener(null);
    btnAddCartView = null;
    btnCountRemoveView.setOnClickListener(null);
    btnCountRemoveView = null;
    btnCountAddView.setOnClickListener(null);
    btnCountAddView = null;
  }
}
