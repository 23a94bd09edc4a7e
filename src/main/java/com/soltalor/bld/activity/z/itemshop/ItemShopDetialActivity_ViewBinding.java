/*
 * Connects ItemShopDetialActivity's annotated fields and its submit click handler to views found
 * under a root view, and reverses this in unbind. The one-argument constructor uses the window's
 * decor view as the root, so it has to run after setContentView. Every lookup is required, so a
 * missing id or a wrong view type fails at bind time instead of leaving a null field.
 */
package com.soltalor.bld.activity.z.itemshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class ItemShopDetialActivity_ViewBinding implements Unbinder {
  private ItemShopDetialActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View btnSubmitClickView;

  @UiThread
  public ItemShopDetialActivity_ViewBinding(ItemShopDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemShopDetialActivity_ViewBinding(final ItemShopDetialActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    // The submit view is looked up once and used both for the field and for the listener.
    view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llSubmit = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
    target.swpRefresh = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.swp_refresh, "field 'swpRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemShopDetialActivity target = this.target;
    // A second unbind is treated as an error, not as a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.btnSubmit = null;
    target.llSubmit = null;
    target.tvContent = null;
    target.recyclerList = null;
    target.swpRefresh = null;

    // Removing the listener drops the click handler's reference back to the activity.
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
  }
}
