package com.soltalor.bld.dialogfragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Butter Knife binding that fills InformationDialogFragment.rvInformation from the dialog's view.
 */
public class InformationDialogFragment_ViewBinding implements Unbinder {
  private InformationDialogFragment target;

  @UiThread
  public InformationDialogFragment_ViewBinding(InformationDialogFragment target, View source) {
    this.target = target;

    target.rvInformation = Utils.findRequiredViewAsType(source, R.id.rv_information, "field 'rvInformation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInformation = null;
  }
}
