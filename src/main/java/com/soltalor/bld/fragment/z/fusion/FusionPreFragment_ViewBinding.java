/*
 * Connects the submit view's clicks to FusionPreFragment.onViewClicked through a debouncing
 * listener and removes that link on unbind.
 */
package com.soltalor.bld.fragment.z.fusion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class FusionPreFragment_ViewBinding implements Unbinder {
  private FusionPreFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View view2131297489;

  @UiThread
  public FusionPreFragment_ViewBinding(final FusionPreFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131297489 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not submit twice.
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
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297489.setOnClickListener(null);
    view2131297489 = null;
  }
}
