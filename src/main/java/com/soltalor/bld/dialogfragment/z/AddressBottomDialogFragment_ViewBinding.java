/*
 * Links the fragment's four view fields to views in a given content view, and clears them again on
 * unbind. The constructor looks up each field by id. Each lookup fails if the view is absent or
 * has another type. unbind nulls the fields and may run only once per instance.
 */
package com.soltalor.bld.dialogfragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class AddressBottomDialogFragment_ViewBinding implements Unbinder {
  private AddressBottomDialogFragment target;

  @UiThread
  public AddressBottomDialogFragment_ViewBinding(AddressBottomDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // the wrong class; the quoted field description names the field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvEparchy = Utils.findRequiredViewAsType(source, R.id.tv_eparchy, "field 'tvEparchy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBottomDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so an instance can't be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.progressBar = null;
    target.tvProvince = null;
    target.tvEparchy = null;
  }
}
