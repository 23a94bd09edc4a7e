/*
 * Assigns the fragment's rvImgList from the rv_img_list view inside the given root, and clears it
 * on unbind. Because target is nulled on the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.soltalor.bld.fragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class JdImageInOrderFragment_ViewBinding implements Unbinder {
  private JdImageInOrderFragment target;

  @UiThread
  public JdImageInOrderFragment_ViewBinding(JdImageInOrderFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not a RecyclerView.
    target.rvImgList = Utils.findRequiredViewAsType(source, R.id.rv_img_list, "field 'rvImgList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JdImageInOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImgList = null;
  }
}
