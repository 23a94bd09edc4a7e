/*
 * Binds the views of a fusion pre-submission fragment to its fields, and releases them again
 * later. The constructor finds each view by resource id in the given root and stores it on the
 * target. It also gives the submit button a debounced click handler that calls the fragment's
 * onClick. unbind then clears every field and that listener. Between the two calls this object
 * keeps the target and the submit button view, so it must be constructed first and unbound once,
 * on the UI thread.
 */
package com.soltalor.bld.fragment.adsl.fusion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class FusionPreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private FusionPreFragment target;

  /**
   * Kept apart from the target's field so that unbind can still detach the click listener after it
   * has nulled target.btnPreSubmit.
   */
  private View btnPreSubmitView;

  @UiThread
  public FusionPreFragment_ViewBinding(final FusionPreFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is not
    // found under source. The AsType variant also fails if the view has another class, so a layout
    // change shows up here and not as a later NullPointerException.
    target.rbtnNew = Utils.findRequiredViewAsType(source, R.id.rbtn_new, "field 'rbtnNew'", RadioButton.class);
    target.rbtnOld = Utils.findRequiredViewAsType(source, R.id.rbtn_old, "field 'rbtnOld'", RadioButton.class);
    target.rvOldNumber = Utils.findRequiredViewAsType(source, R.id.rv_old_number, "field 'rvOldNumber'", RecyclerView.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.tvProvincePre = Utils.findRequiredViewAsType(source, R.id.tv_province_pre, "field 'tvProvincePre'", AppCompatTextView.class);
    target.tvEparchyPre = Utils.findRequiredViewAsType(source, R.id.tv_eparchy_pre, "field 'tvEparchyPre'", AppCompatTextView.class);
    target.spinnerRegion = Utils.findRequiredViewAsType(source, R.id.spinner_region, "field 'spinnerRegion'", AppCompatSpinner.class);
    target.edtTxtCommunityPre = Utils.findRequiredViewAsType(source, R.id.edtTxt_community_pre, "field 'edtTxtCommunityPre'", AppCompatEditText.class);
    target.editBuildingNumber = Utils.findRequiredViewAsType(source, R.id.edit_buildingNumber, "field 'editBuildingNumber'", EditText.class);
    target.editAddressInput = Utils.findRequiredViewAsType(source, R.id.edit_address_input, "field 'editAddressInput'", EditText.class);
    target.editRemarkInput = Utils.findRequiredViewAsType(source, R.id.edit_remark_input, "field 'editRemarkInput'", EditText.class);
    // The submit button is fetched untyped first because the same view is used both as a field,
    // cast on the next line, and as the click target.
    view = Utils.findRequiredView(source, R.id.btn_pre_submit, "field 'btnPreSubmit' and method 'onClick'");
    target.btnPreSubmit = Utils.castView(view, R.id.btn_pre_submit, "field 'btnPreSubmit'", AppCompatButton.class);
    btnPreSubmitView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // fast double tap calls target.onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.edtTxtBroadBandNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_broad_band_num, "field 'edtTxtBroadBandNum'", AppCompatEditText.class);
    target.edtTxtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_phone_num, "field 'edtTxtPhoneNum'", AppCompatEditText.class);
    target.edtTxtIdNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_id_num, "field 'edtTxtIdNum'", EditText.class);
    target.edtTxtIdName = Utils.findRequiredViewAsType(source, R.id.edtTxt_id_name, "field 'edtTxtIdName'", EditText.class);
    target.itemFusionTypeOldInforInput = Utils.findRequiredViewAsType(source, R.id.item_fusion_type_old_infor_input, "field 'itemFusionTypeOldInforInput'", LinearLayout.class);
    target.cardAddress = Utils.findRequiredViewAsType(source, R.id.card_address, "field 'cardAddress'", RelativeLayout.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionPreFragment target = this.target;
    // A second unbind fails here instead of silently clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without still holding the
    // destroyed views.
    target.rbtnNew = null;
    target.rbtnOld = null;
    target.rvOldNumber = null;
    target.rgType = null;
    target.tvProvincePre = null;
    target.tvEparchyPre = null;
    target.spinnerRegion = null;
    target.edtTxtCommunityPre = null;
    target.editBuildingNumber = null;
    target.editAddressInput = null;
    target.editRemarkInput = null;
    target.btnPreSubmit = null;
    target.edtTxtBroadBandNum = null;
    target.edtTxtPhoneNum = null;
    target.edtTxtIdNum = null;
    target.edtTxtIdName = null;
    target.itemFusionTypeOldInforInput = null;
    target.cardAddress = null;
    target.titleLeft = null;

    // Removing the listener breaks the path from the button back to the fragment through the
    // anonymous listener.
    btnPreSubmitView.setOnClickListener(null);
    btnPreSubmitView = null;
  }
}
