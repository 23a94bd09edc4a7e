/*
 * ButterKnife binding for PhotoUpdataRVAdapter.PhotoUpdataViewHolder. It assigns the photo
 * ImageView and the name TextView from the item view to the holder, and unbind sets both back to
 * null.
 */
package com.soltalor.bld.adapter.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PhotoUpdataRVAdapter$PhotoUpdataViewHolder_ViewBinding implements Unbinder {
  private PhotoUpdataRVAdapter.PhotoUpdataViewHolder target;

  @UiThread
  public PhotoUpdataRVAdapter$PhotoUpdataViewHolder_ViewBinding(
      PhotoUpdataRVAdapter.PhotoUpdataViewHolder target, View source) {
    this.target = target;

    // Lookups fail with an error naming the field if item_add_jd lacks the id or it has another
    // view type.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.tvPhName = Utils.findRequiredViewAsType(source, R.id.tv_ph_name, "field 'tvPhName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUpdataRVAdapter.PhotoUpdataViewHolder target = this.target;
    // Guards against a second unbind; target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.tvPhName = null;
  }
}
