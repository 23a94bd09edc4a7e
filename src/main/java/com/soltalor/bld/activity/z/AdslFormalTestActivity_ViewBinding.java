/*
 * Binds the activity's view fields to views found by id under a source view, and wires two of
 * those views to activity methods through debouncing click listeners. The constructor does every
 * lookup and listener setup in one pass. unbind reverses it: it nulls each bound field on the
 * activity and detaches both listeners. The binding keeps the target and the two clickable views
 * so that unbind can reach them. unbind may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class AdslFormalTestActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. Clearing it in unbind is what marks the binding as spent.
   */
  private AdslFormalTestActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View btnSelectProductView;

  private View tvToContractPageView;

  @UiThread
  public AdslFormalTestActivity_ViewBinding(AdslFormalTestActivity target) {
    // With no explicit source view, lookups search the window's whole decor view, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdslFormalTestActivity_ViewBinding(final AdslFormalTestActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has the wrong type, so a layout
    // change surfaces here rather than as a null field later.
    target.tvAddressToSet = Utils.findRequiredViewAsType(source, R.id.tv_address_to_set, "field 'tvAddressToSet'", TextView.class);
    target.tvAddressDetial = Utils.findRequiredViewAsType(source, R.id.tv_address_detial, "field 'tvAddressDetial'", TextView.class);
    // Found as a plain View first and cast separately, because the same instance serves both as
    // the typed field and as the listener host.
    view = Utils.findRequiredView(source, R.id.btn_select_product, "field 'btnSelectProduct' and method 'onClick'");
    target.btnSelectProduct = Utils.castView(view, R.id.btn_select_product, "field 'btnSelectProduct'", Button.class);
    btnSelectProductView = view;
    // The debouncing listener swallows rapid repeat taps. The tapped view is not forwarded because
    // the activity's onClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.edtTxtContactName = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_name, "field 'edtTxtContactName'", EditText.class);
    target.edtTxtContactPhone = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_phone, "field 'edtTxtContactPhone'", EditText.class);
    target.edtTxtContactAddress = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_address, "field 'edtTxtContactAddress'", EditText.class);
    target.llToSet = Utils.findRequiredViewAsType(source, R.id.ll_to_set, "field 'llToSet'", RelativeLayout.class);
    target.edtTxtRemark = Utils.findRequiredViewAsType(source, R.id.edtTxt_remark, "field 'edtTxtRemark'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tvSerialNumber'", TextView.class);
    target.flPicUpdata = Utils.findRequiredViewAsType(source, R.id.fl_pic_updata, "field 'flPicUpdata'", FrameLayout.class);
    target.flSign = Utils.findRequiredViewAsType(source, R.id.fl_sign, "field 'flSign'", FrameLayout.class);
    // Same lookup, cast and listener pattern as the product button, here routed to toContractPage.
    view = Utils.findRequiredView(source, R.id.tv_to_contract_page, "field 'tvToContractPage' and method 'toContractPage'");
    target.tvToContractPage = Utils.castView(view, R.id.tv_to_contract_page, "field 'tvToContractPage'", TextView.class);
    tvToContractPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContractPage();
      }
    });
    target.flIdCheck = Utils.findRequiredViewAsType(source, R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
    target.contractContent = Utils.findRequiredViewAsType(source, R.id.contract_content, "field 'contractContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdslFormalTestActivity target = this.target;
    // Guards against a second unbind: target is null only after a previous call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressToSet = null;
    target.tvAddressDetial = null;
    target.btnSelectProduct = null;
    target.rvProduct = null;
    target.edtTxtContactName = null;
    target.edtTxtContactPhone = null;
    target.edtTxtContactAddress = null;
    target.llToSet = null;
    target.edtTxtRemark = null;
    target.checkBox = null;
    target.tvSerialNumber = null;
    target.flPicUpdata = null;
    target.flSign = null;
    target.tvToContractPage = null;
    target.flIdCheck = null;
    target.contractContent = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners, which capture target.
    btnSelectProductView.setOnClickListener(null);
    btnSelectProductView = null;
    tvToContractPageView.setOnClickListener(null);
    tvToContractPageView = null;
  }
}
