/*
 * Attaches the title, phone number and password views of TrafficPhoneInputViewHolder by resource
 * id, and unbind clears all three. Unbind may be called only once.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class TrafficPhoneInputViewHolder_ViewBinding implements Unbinder {
  private TrafficPhoneInputViewHolder target;

  @UiThread
  public TrafficPhoneInputViewHolder_ViewBinding(TrafficPhoneInputViewHolder target, View source) {
    this.target = target;

    // The title id comes from the imported com.soltalor.jdtx R class, while the two edit ids below
    // name com.soltalor.bld.R in full. This matches the annotations on the holder.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edtTxtPhoneNumber = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_phone_number, "field 'edtTxtPhoneNumber'", AppCompatEditText.class);
    // Like the two lines above, this throws if the view is missing or has another type.
    target.edtTxtPassword = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_password, "field 'edtTxtPassword'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficPhoneInputViewHolder target = this.target;
    // Once the target has been cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, which is what lets the null check above
    // catch a repeated call.
    this.target = null;

    target.tvTitle = null;
    target.edtTxtPhoneNumber = null;
    target.edtTxtPassword = null;
  }
}
