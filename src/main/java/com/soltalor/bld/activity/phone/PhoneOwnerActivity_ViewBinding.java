/*
 * Links six views of the phone-owner screen to fields of a PhoneOwnerActivity, and later clears
 * those fields. The one-argument constructor uses the window's decor view as the search root. The
 * two-argument constructor looks up each id under that root and keeps the activity, so unbind can
 * null the fields once.
 */
package com.soltalor.bld.activity.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class PhoneOwnerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. Null after unbind, which marks the bindings as already cleared.
   */
  private PhoneOwnerActivity target;

  @UiThread
  public PhoneOwnerActivity_ViewBinding(PhoneOwnerActivity target) {
    // Needs the activity's window and content view to be set up already, or the ids below will not
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneOwnerActivity_ViewBinding(PhoneOwnerActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws, and the error message
    // names the quoted field.
    target.tvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'tvPhoneName'", TextView.class);
    target.tvPhoneSurplus = Utils.findRequiredViewAsType(source, R.id.tv_phone_surplus, "field 'tvPhoneSurplus'", TextView.class);
    target.tvPhoneAddress = Utils.findRequiredViewAsType(source, R.id.tv_phone_address, "field 'tvPhoneAddress'", TextView.class);
    target.tvPhoneProduct = Utils.findRequiredViewAsType(source, R.id.tv_phone_product, "field 'tvPhoneProduct'", TextView.class);
    target.toolbarPhoneOwner = Utils.findRequiredViewAsType(source, R.id.toolbar_phone_owner, "field 'toolbarPhoneOwner'", Toolbar.class);
    target.swpPhoneOwner = Utils.findRequiredViewAsType(source, R.id.swp_phone_owner, "field 'swpPhoneOwner'", AutoRefreshSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneOwnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind hits the null check and throws.
    this.target = null;

    // Nulling each field drops the activity's references to its views while the activity object
    // itself may live on.
    target.tvPhoneName = null;
    target.tvPhoneSurplus = null;
    target.tvPhoneAddress = null;
    target.tvPhoneProduct = null;
    target.toolbarPhoneOwner = null;
    target.swpPhoneOwner = null;
  }
}
