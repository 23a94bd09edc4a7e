/*
 * Connects MallFragment's two view fields to the views in its layout and clears them again. The
 * constructor looks up each required view by id and assigns it to the fragment. unbind drops the
 * fragment reference and nulls both fields.
 */
package com.soltalor.bld.fragment.mail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  @UiThread
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view is not
    // of the requested class. The quoted field name is used in the error message.
    target.rvMall = Utils.findRequiredViewAsType(source, R.id.rv_mall, "field 'rvMall'", RecyclerView.class);
    target.rfMall = Utils.findRequiredViewAsType(source, R.id.rf_mall, "field 'rfMall'", AutoRefreshSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMall = null;
    target.rfMall = null;
  }
}
