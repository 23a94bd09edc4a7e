/*
 * Connects PhoneContractViewHolder's picture and description fields to views in its row by
 * resource id, and releases them again on unbind. The constructor must run first, and unbind works
 * only once per instance.
 */
package com.soltalor.bld.adapter.phone.contract_phone_;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PhoneContractViewHolder_ViewBinding implements Unbinder {
  private PhoneContractViewHolder target;

  @UiThread
  public PhoneContractViewHolder_ViewBinding(PhoneContractViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.ivPhoneContractPicture = Utils.findRequiredViewAsType(source, R.id.iv_phone_contract_picture, "field 'ivPhoneContractPicture'", ImageView.class);
    target.tvContractPhoneDesc = Utils.findRequiredViewAsType(source, R.id.tv_contract_phone_desc, "field 'tvContractPhoneDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneContractViewHolder target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind is caught by the null check
    // above.
    this.target = null;

    target.ivPhoneContractPicture = null;
    target.tvContractPhoneDesc = null;
  }
}
