/*
 * Links SysViewHolder's tvSysName to the R.id.tv_sys_name view and clears it on unbind. A missing
 * view, or one that is not a TextView, fails at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class SysAdapter$SysViewHolder_ViewBinding implements Unbinder {
  private SysAdapter.SysViewHolder target;

  @UiThread
  public SysAdapter$SysViewHolder_ViewBinding(SysAdapter.SysViewHolder target, View source) {
    this.target = target;

    target.tvSysName = Utils.findRequiredViewAsType(source, R.id.tv_sys_name, "field 'tvSysName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysAdapter.SysViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes the repeat check above throw.
    this.target = null;

    target.tvSysName = null;
  }
}
