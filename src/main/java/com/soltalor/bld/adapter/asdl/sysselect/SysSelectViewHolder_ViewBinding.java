/*
 * Assigns the three annotated fields of a SysSelectViewHolder from the row view: the icon image,
 * the selection card and the name text. Unbind clears all three so the holder no longer references
 * those views.
 */
package com.soltalor.bld.adapter.asdl.sysselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class SysSelectViewHolder_ViewBinding implements Unbinder {
  private SysSelectViewHolder target;

  @UiThread
  public SysSelectViewHolder_ViewBinding(SysSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view class throws before the holder is
    // used.
    target.cIvSysIcon = Utils.findRequiredViewAsType(source, R.id.cIv_sys_icon, "field 'cIvSysIcon'", AppCompatImageView.class);
    target.ivSysSelect = Utils.findRequiredViewAsType(source, R.id.card_sys_select, "field 'ivSysSelect'", CardView.class);
    target.tvSysName = Utils.findRequiredViewAsType(source, R.id.tv_sys_name, "field 'tvSysName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysSelectViewHolder target = this.target;
    // Repeat calls throw because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cIvSysIcon = null;
    target.ivSysSelect = null;
    target.tvSysName = null;
  }
}
