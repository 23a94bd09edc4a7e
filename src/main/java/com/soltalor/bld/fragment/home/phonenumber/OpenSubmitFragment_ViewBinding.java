/*
 * Binds an OpenSubmitFragment to views under a source view. The constructor looks up four views by
 * id, casts them into the fragment's fields, and gives two views debounced click listeners that
 * call the fragment's submit and dismissSelf. It must run on the UI thread before the fragment
 * reads those fields. unbind undoes this once: it clears the fields and listeners and drops the
 * fragment reference.
 */
package com.soltalor.bld.fragment.home.phonenumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class OpenSubmitFragment_ViewBinding implements Unbinder {
  private OpenSubmitFragment target;

  /**
   * Holds the submit button so unbind can detach its listener.
   */
  private View view2131230818;

  /**
   * Holds the close button so unbind can detach its listener.
   */
  private View view2131230732;

  @UiThread
  public OpenSubmitFragment_ViewBinding(final OpenSubmitFragment target, View source) {
    this.target = target;

    View view;
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.bPrice = Utils.findRequiredViewAsType(source, R.id.bPrice, "field 'bPrice'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, com.soltalor.jdtx.R.id.bSubmit, "method 'submit'");
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
    view2131230732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissSelf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenSubmitFragment target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFee = null;
    target.bPrice = null;
    target.tvInfo = null;
    target.etPassword = null;

    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230732.setOnClickListener(null);
    view2131230732 = null;
  }
}
