/*
 * Links RadioViewHolder's radioProduct field to the R.id.radio_product view when constructed, and
 * clears it on unbind.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class RadioViewHolder_ViewBinding implements Unbinder {
  private RadioViewHolder target;

  @UiThread
  public RadioViewHolder_ViewBinding(RadioViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not an AppCompatRadioButton.
    target.radioProduct = Utils.findRequiredViewAsType(source, R.id.radio_product, "field 'radioProduct'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, any later unbind call throws at the check above.
    this.target = null;

    target.radioProduct = null;
  }
}
