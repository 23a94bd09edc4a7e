/*
 * Binds the toolbar, web view and share button of a ShareDetialActivity, and sends share-button
 * clicks to onViewClicked. Clicks go through ButterKnife's DebouncingOnClickListener, which
 * ignores further clicks until the main thread has run again, so a quick double tap sends one
 * share. The button is also kept in shareView so that unbind can remove its listener. unbind
 * throws if it is called twice.
 */
package com.soltalor.bld.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class ShareDetialActivity_ViewBinding implements Unbinder {
  private ShareDetialActivity target;

  private View shareView;

  @UiThread
  public ShareDetialActivity_ViewBinding(ShareDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDetialActivity_ViewBinding(final ShareDetialActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.detial, "field 'webView'", WebView.class);
    // The button is looked up as a plain View so the same reference can take the listener and be
    // stored. castView then checks that it is a Button.
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, com.soltalor.bld.R.id.share, "field 'share'", Button.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.webView = null;
    target.share = null;

    // Removing the listener drops the click handler's reference to the activity.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
