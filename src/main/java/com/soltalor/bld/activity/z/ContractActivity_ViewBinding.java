/*
 * Assigns ContractActivity's toolbar and image view from a root view, using the window's decor
 * view when no root is given. unbind sets both fields back to null. A missing id or wrong view
 * type makes findRequiredViewAsType fail with a message naming the field.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ContractActivity_ViewBinding implements Unbinder {
  private ContractActivity target;

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractActivity_ViewBinding(ContractActivity target, View source) {
    this.target = target;

    target.toolbarContract = Utils.findRequiredViewAsType(source, R.id.toolbar_contract, "field 'toolbarContract'", Toolbar.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractActivity target = this.target;
    // target is set to null on the first call, so calling unbind again throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContract = null;
    target.ivContract = null;
  }
}
