/*
 * Assigns HtmlActivity's toolbar and web view from a root view, using the window's decor view when
 * no root is given. unbind sets both fields back to null. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;
import com.raldazo.jnlibs.view.JnProgressWebView;

/**
 * Binds HtmlActivity's views. tool_bar resolves through com.soltalor.jdtx.R and web_view through
 * com.soltalor.bld.R.
 */
public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.web_view, "field 'webView'", JnProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.webView = null;
  }
}
