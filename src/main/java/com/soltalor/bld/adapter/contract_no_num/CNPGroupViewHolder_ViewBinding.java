/*
 * Connects CNPGroupViewHolder's two view fields to the views with matching ids in a row, and
 * clears them again on unbind. A lookup throws when its view is absent or of another type, and the
 * quoted field name describes it in that error.
 */
package com.soltalor.bld.adapter.contract_no_num;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class CNPGroupViewHolder_ViewBinding implements Unbinder {
  private CNPGroupViewHolder target;

  @UiThread
  public CNPGroupViewHolder_ViewBinding(CNPGroupViewHolder target, View source) {
    this.target = target;

    target.ivPhoneContractPicture = Utils.findRequiredViewAsType(source, R.id.iv_phone_contract_picture, "field 'ivPhoneContractPicture'", ImageView.class);
    target.tvContractPhoneDesc = Utils.findRequiredViewAsType(source, R.id.tv_contract_phone_desc, "field 'tvContractPhoneDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of running again.
    CNPGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoneContractPicture = null;
    target.tvContractPhoneDesc = null;
  }
}
