package com.soltalor.bld.adapter.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Binds tvDesc. The lookup throws if tv_desc is missing or is not a TextView.
 */
public class TrafficProductDesViewHolder_ViewBinding implements Unbinder {
  private TrafficProductDesViewHolder target;

  @UiThread
  public TrafficProductDesViewHolder_ViewBinding(TrafficProductDesViewHolder target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficProductDesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
  }
}
