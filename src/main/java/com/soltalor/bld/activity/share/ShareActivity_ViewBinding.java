/*
 * Binds the toolbar, share list and swipe-refresh layout of a ShareActivity, and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view, so it works only
 * after setContentView. Each lookup throws if its view is missing, and a second unbind throws
 * because target is already null.
 */
package com.soltalor.bld.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // The toolbar id comes from com.soltalor.jdtx.R and the other two from com.soltalor.bld.R,
    // matching the activity's annotations.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.rvShareList = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.rv_share_list, "field 'rvShareList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.swipe_refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.toolBar = null;
    target.rvShareList = null;
    target.refresh = null;
  }
}
