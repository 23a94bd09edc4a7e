/*
 * Connects ModPwdFragment's view fields and its submit handler to views in the given layout. The
 * constructor looks up each required id, casts it to the field's type and assigns it to the
 * target. It also keeps the submit view so that unbind can later remove its click listener. unbind
 * clears those fields and the listener and may be called only once.
 */
package com.soltalor.bld.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ModPwdFragment_ViewBinding implements Unbinder {
  private ModPwdFragment target;

  /**
   * Holds the submit button so that unbind can detach the listener installed in the constructor.
   */
  private View view2131296362;

  @UiThread
  public ModPwdFragment_ViewBinding(final ModPwdFragment target, View source) {
    this.target = target;

    View view;
    target.sgPwdKind = Utils.findRequiredViewAsType(source, R.id.sgPwdKind, "field 'sgPwdKind'", SegmentedGroup.class);
    target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.etPasswordOld, "field 'etPasswordOld'", EditText.class);
    target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.etPasswordNew, "field 'etPasswordNew'", EditText.class);
    target.etPasswordNew2 = Utils.findRequiredViewAsType(source, R.id.etPasswordNew2, "field 'etPasswordNew2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bSubmit, "method 'submit'");
    view2131296362 = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap does not run submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModPwdFragment target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind call fails here
    // instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgPwdKind = null;
    target.etPasswordOld = null;
    target.etPasswordNew = null;
    target.etPasswordNew2 = null;

    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
