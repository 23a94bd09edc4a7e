/*
 * Looks up the activity's root layout by id and stores it in webviewRootLayout so onCreate can
 * attach the web view to it; unbind clears that reference.
 */
package com.soltalor.bld.activity.jd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class JDBaseWebViewActivity_ViewBinding implements Unbinder {
  private JDBaseWebViewActivity target;

  @UiThread
  public JDBaseWebViewActivity_ViewBinding(JDBaseWebViewActivity target) {
    // Searches the window's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDBaseWebViewActivity_ViewBinding(JDBaseWebViewActivity target, View source) {
    this.target = target;

    target.webviewRootLayout = Utils.findRequiredViewAsType(source, R.id.webview_root_layout, "field 'webviewRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDBaseWebViewActivity target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewRootLayout = null;
  }
}
