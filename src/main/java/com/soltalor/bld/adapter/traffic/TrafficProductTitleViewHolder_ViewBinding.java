package com.soltalor.bld.adapter.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Binds tvTitle. The lookup throws if tv_title is missing or is not a TextView.
 */
public class TrafficProductTitleViewHolder_ViewBinding implements Unbinder {
  private TrafficProductTitleViewHolder target;

  @UiThread
  public TrafficProductTitleViewHolder_ViewBinding(TrafficProductTitleViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficProductTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
