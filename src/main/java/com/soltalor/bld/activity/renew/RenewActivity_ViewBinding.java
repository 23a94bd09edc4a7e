/*
 * Links seventeen views of the renewal form to fields of a RenewActivity, and later clears them.
 * Either constructor fills every field in one pass from a root view; the one-argument form uses
 * the activity's decor view. The activity is kept so unbind can null the same fields once, and a
 * second unbind throws.
 */
package com.soltalor.bld.activity.renew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

public class RenewActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It becomes null in unbind, and that null is the only record that the bindings
   * were cleared.
   */
  private RenewActivity target;

  @UiThread
  public RenewActivity_ViewBinding(RenewActivity target) {
    // The decor view holds the inflated content, so this form only works after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewActivity_ViewBinding(RenewActivity target, View source) {
    // Set first so unbind has a target even though the lookups that follow may throw.
    this.target = target;

    // Each call is a required lookup: a missing id, or a view that is not the given class, throws,
    // and the message names the quoted field. The ids and types must match the annotations in
    // RenewActivity.
    target.edtTxtBroadBandNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_broad_band_num, "field 'edtTxtBroadBandNum'", AppCompatEditText.class);
    target.edtTxtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_phone_num, "field 'edtTxtPhoneNum'", AppCompatEditText.class);
    target.edtTxtIdNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_id_num, "field 'edtTxtIdNum'", EditText.class);
    target.edtTxtIdName = Utils.findRequiredViewAsType(source, R.id.edtTxt_id_name, "field 'edtTxtIdName'", EditText.class);
    target.tvProvincePre = Utils.findRequiredViewAsType(source, R.id.tv_province_pre, "field 'tvProvincePre'", AppCompatTextView.class);
    target.tvEparchyPre = Utils.findRequiredViewAsType(source, R.id.tv_eparchy_pre, "field 'tvEparchyPre'", AppCompatTextView.class);
    // The spinner field is typed as AppCompatSpinner, so the layout view with this id must be that
    // class or a subclass.
    target.spinnerRegion = Utils.findRequiredViewAsType(source, R.id.spinner_region, "field 'spinnerRegion'", AppCompatSpinner.class);
    target.edtTxtCommunityPre = Utils.findRequiredViewAsType(source, R.id.edtTxt_community_pre, "field 'edtTxtCommunityPre'", AppCompatEditText.class);
    target.editBuildingNumber = Utils.findRequiredViewAsType(source, R.id.edit_buildingNumber, "field 'editBuildingNumber'", EditText.class);
    target.editAddressInput = Utils.findRequiredViewAsType(source, R.id.edit_address_input, "field 'editAddressInput'", EditText.class);
    target.editRemarkInput = Utils.findRequiredViewAsType(source, R.id.edit_remark_input, "field 'editRemarkInput'", EditText.class);
    target.btnPreSubmit = Utils.findRequiredViewAsType(source, R.id.btn_pre_submit, "field 'btnPreSubmit'", AppCompatButton.class);
    // Must bind before RenewActivity's onCreate configures the toolbar, which happens because
    // onCreate calls bind right after setContentView.
    target.toolbarRenew = Utils.findRequiredViewAsType(source, R.id.toolbar_renew, "field 'toolbarRenew'", Toolbar.class);
    target.itemFusionTypeOldInforInput = Utils.findRequiredViewAsType(source, R.id.item_fusion_type_old_infor_input, "field 'itemFusionTypeOldInforInput'", LinearLayout.class);
    target.cardAddress = Utils.findRequiredViewAsType(source, R.id.card_address, "field 'cardAddress'", RelativeLayout.class);
    target.cardRemark = Utils.findRequiredViewAsType(source, R.id.card_remark, "field 'cardRemark'", LinearLayout.class);
    // The custom refresh layout is the last field bound. Adding a field means adding its lookup
    // here and its nulling in unbind.
    target.autoRefRenew = Utils.findRequiredViewAsType(source, R.id.autoRef_renew, "field 'autoRefRenew'", AutoRefreshSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewActivity target = this.target;
    // Guards against a second unbind, because the first unbind has set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Done before the fields are cleared, so the object counts as unbound even while nulling is in
    // progress.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order, so the activity keeps
    // no view references after unbinding.
    target.edtTxtBroadBandNum = null;
    target.edtTxtPhoneNum = null;
    target.edtTxtIdNum = null;
    target.edtTxtIdName = null;
    target.tvProvincePre = null;
    target.tvEparchyPre = null;
    target.spinnerRegion = null;
    target.edtTxtCommunityPre = null;
    target.editBuildingNumber = null;
    target.editAddressInput = null;
    target.editRemarkInput = null;
    target.btnPreSubmit = null;
    target.toolbarRenew = null;
    target.itemFusionTypeOldInforInput = null;
    target.cardAddress = null;
    target.cardRemark = null;
    // This list must stay in step with the constructor: a field left out here would keep its view
    // referenced after unbind.
    target.autoRefRenew = null;
  }
}
