/*
 * Binds PayQrcodeActivity's view fields from the given root view, sends clicks on the copy button
 * to the activity's no-argument onClick, and clears everything in unbind. A lookup throws when an
 * id is missing or the view has another type. The copy button's view is kept in this class so
 * unbind can remove its listener after the activity field has been nulled. unbind throws if it is
 * called a second time.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class PayQrcodeActivity_ViewBinding implements Unbinder {
  private PayQrcodeActivity target;

  private View btnCopyView;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView.
   */
  @UiThread
  public PayQrcodeActivity_ViewBinding(PayQrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayQrcodeActivity_ViewBinding(final PayQrcodeActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvCash = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_copy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = Utils.castView(view, com.soltalor.bld.R.id.btn_copy, "field 'btnCopy'", Button.class);
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the bound onClick takes no arguments, and only this
        // one button is routed to it.
        target.onClick();
      }
    });
    target.llAccount = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_account, "field 'llAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayQrcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target is what makes a later unbind throw at the check above.
    this.target = null;

    target.toolBar = null;
    target.tvCash = null;
    target.ivQrCode = null;
    target.tvSuggest = null;
    target.tvAccount = null;
    target.btnCopy = null;
    target.llAccount = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
  }
}
