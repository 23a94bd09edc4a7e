/*
 * Assigns ContractViewHolder's radioProduct from the row view's radio_product child and sets it
 * back to null on unbind. The target field is cleared first, so unbind works once and a second
 * call throws IllegalStateException.
 */
package com.soltalor.bld.adapter.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ContractViewHolder_ViewBinding implements Unbinder {
  private ContractViewHolder target;

  @UiThread
  public ContractViewHolder_ViewBinding(ContractViewHolder target, View source) {
    this.target = target;

    // Fails at once if the layout has no such id or the view is of another type.
    target.radioProduct = Utils.findRequiredViewAsType(source, R.id.radio_product, "field 'radioProduct'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioProduct = null;
  }
}
