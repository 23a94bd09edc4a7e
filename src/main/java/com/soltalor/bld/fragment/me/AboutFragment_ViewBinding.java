/*
 * Connects AboutFragment's intro text field and its website button. Clicks on the button call
 * target.webSite through a DebouncingOnClickListener. The button view is kept in a field so that
 * unbind can remove the click listener, null the text field and release the fragment.
 */
package com.soltalor.bld.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the button.
   */
  private View view2131296363;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bWebSite, "method 'webSite'");
    view2131296363 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a rapid
    // double tap triggers webSite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webSite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Calling unbind twice throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntro = null;

    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
