/*
 * Connects FusionRVViewHolder's radio button field to the view with id radio_product in a row, and
 * clears it on unbind. The lookup throws when that view is missing or is not an
 * AppCompatRadioButton.
 */
package com.soltalor.bld.adapter.fusion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class FusionRVViewHolder_ViewBinding implements Unbinder {
  private FusionRVViewHolder target;

  @UiThread
  public FusionRVViewHolder_ViewBinding(FusionRVViewHolder target, View source) {
    this.target = target;

    target.radioProduct = Utils.findRequiredViewAsType(source, R.id.radio_product, "field 'radioProduct'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionRVViewHolder target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioProduct = null;
  }
}
