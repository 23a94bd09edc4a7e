/*
 * Binds the title TextView and the activate button of SubmitOrderDiglog, routing activate clicks
 * to onViewClicked through a debouncing listener. unbind clears both and may run only once.
 */
package com.soltalor.bld.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ct.xb.R;

public class SubmitOrderDiglog_ViewBinding implements Unbinder {
  private SubmitOrderDiglog target;

  /**
   * Keeps the activate view so unbind can remove its click listener.
   */
  private View view2131296303;

  @UiThread
  public SubmitOrderDiglog_ViewBinding(SubmitOrderDiglog diglog) {
    this(diglog, diglog.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderDiglog_ViewBinding(final SubmitOrderDiglog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.activate, "method 'onViewClicked'");
    view2131296303 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap calls onViewClicked once.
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
    SubmitOrderDiglog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Removing the listener drops the anonymous listener's reference to the dialog.
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
  }
}
