/*
 * Assigns PhotoUpdataZFragment's two view fields from views found by id in the inflated layout,
 * and sets them to null again on unbind. Construction throws if either id is missing or has
 * another type.
 */
package com.soltalor.bld.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PhotoUpdataZFragment_ViewBinding implements Unbinder {
  private PhotoUpdataZFragment target;

  @UiThread
  public PhotoUpdataZFragment_ViewBinding(PhotoUpdataZFragment target, View source) {
    this.target = target;

    target.rvPhotoUpdata = Utils.findRequiredViewAsType(source, R.id.rv_photo_updata, "field 'rvPhotoUpdata'", RecyclerView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUpdataZFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhotoUpdata = null;
    target.llProgress = null;
  }
}
