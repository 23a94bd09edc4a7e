/*
 * Looks up each view the activity declares for its form in a given view tree and stores it in the
 * matching activity field. It also wires three buttons to activity methods. The one-argument
 * constructor searches the window's decor view, so the layout must already be set when it runs;
 * the two-argument constructor does the lookups, and unbind undoes them. The three button views
 * are also kept in this object's own fields, because unbind needs them to detach the click
 * listeners after the activity's fields are cleared. Lookups run in source order, so a missing id
 * or a wrong type stops binding at that view with an exception.
 */
package com.soltalor.bld.activity.fusion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Implements Unbinder so the caller can keep this object and call unbind once the views are no
 * longer needed.
 */
public class FusionFormalUnicomActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private FusionFormalUnicomActivity target;

  /**
   * Holds the btn_add view so unbind can remove its click listener; the activity field pointing at
   * the same view is cleared separately.
   */
  private View btnTestView;

  private View btnSubmitView;

  private View btnAddOldNumberView;

  /**
   * Binds against the window's decor view, which only contains the content views after
   * setContentView has run.
   */
  @UiThread
  public FusionFormalUnicomActivity_ViewBinding(FusionFormalUnicomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FusionFormalUnicomActivity_ViewBinding(final FusionFormalUnicomActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not of the given class, so every view here must be present in the layout.
    target.toolbarFusionFormal = Utils.findRequiredViewAsType(source, R.id.toolbar_fusion_formal, "field 'toolbarFusionFormal'", Toolbar.class);
    target.tvSys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tvSys'", TextView.class);
    target.tvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'tvTradeNum'", TextView.class);
    target.tvSl = Utils.findRequiredViewAsType(source, R.id.tv_sl, "field 'tvSl'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rgIfIpTv = Utils.findRequiredViewAsType(source, R.id.rg_if_ip_tv, "field 'rgIfIpTv'", RadioGroup.class);
    target.rbtnReinforceYes = Utils.findRequiredViewAsType(source, R.id.rbtn_reinforce_yes, "field 'rbtnReinforceYes'", RadioButton.class);
    target.rbtnReinforceNo = Utils.findRequiredViewAsType(source, R.id.rbtn_reinforce_no, "field 'rbtnReinforceNo'", RadioButton.class);
    target.rgReinforce = Utils.findRequiredViewAsType(source, R.id.rg_reinforce, "field 'rgReinforce'", RadioGroup.class);
    target.rvNumber = Utils.findRequiredViewAsType(source, R.id.rv_number, "field 'rvNumber'", RecyclerView.class);
    target.edtTxtPostName = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_name, "field 'edtTxtPostName'", AppCompatEditText.class);
    target.edtTxtPostPhone = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_phone, "field 'edtTxtPostPhone'", AppCompatEditText.class);
    target.edtTxtContactPostAddress = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_address, "field 'edtTxtContactPostAddress'", AppCompatEditText.class);
    target.edtTxtContactName = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_name, "field 'edtTxtContactName'", AppCompatEditText.class);
    target.edtTxtContactPhone = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_phone, "field 'edtTxtContactPhone'", AppCompatEditText.class);
    target.tvTitleSl = Utils.findRequiredViewAsType(source, R.id.tv_title_sl, "field 'tvTitleSl'", TextView.class);
    target.rbtnIptvYes = Utils.findRequiredViewAsType(source, R.id.rbtn_iptv_yes, "field 'rbtnIptvYes'", RadioButton.class);
    target.rbtnIptvNo = Utils.findRequiredViewAsType(source, R.id.rbtn_iptv_no, "field 'rbtnIptvNo'", RadioButton.class);
    target.cardId = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardId'", CardView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", AppCompatTextView.class);
    // The view with id btn_add is stored as btnTest; finding it untyped first lets one reference
    // serve the cast field, the stored view and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnTest' and method 'onClick'");
    target.btnTest = Utils.castView(view, R.id.btn_add, "field 'btnTest'", Button.class);
    btnTestView = view;
    // The debouncing listener drops a further click that arrives before the main thread re-enables
    // listeners, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The submit button's id comes from the library's R class rather than this app's, so the
    // activity's layout must contain that library id.
    view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.edtTxtCost = Utils.findRequiredViewAsType(source, R.id.edtTxt_cost, "field 'edtTxtCost'", AppCompatEditText.class);
    target.layoutIptv = Utils.findRequiredViewAsType(source, R.id.layout_iptv, "field 'layoutIptv'", RelativeLayout.class);
    target.layoutTelephone = Utils.findRequiredViewAsType(source, R.id.layout_telephone, "field 'layoutTelephone'", RelativeLayout.class);
    target.tvTitleAddress = Utils.findRequiredViewAsType(source, R.id.tv_title_address, "field 'tvTitleAddress'", TextView.class);
    target.tvNumRule = Utils.findRequiredViewAsType(source, R.id.tv_num_rule, "field 'tvNumRule'", TextView.class);
    // Follows the same pattern as the other buttons: the view is kept for unbind and its clicks go
    // to selectOldNum.
    view = Utils.findRequiredView(source, R.id.btn_add_old_number, "field 'btnAddOldNumber' and method 'selectOldNum'");
    target.btnAddOldNumber = Utils.castView(view, R.id.btn_add_old_number, "field 'btnAddOldNumber'", Button.class);
    btnAddOldNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOldNum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionFormalUnicomActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so this binding no longer refers to the activity.
    this.target = null;

    target.toolbarFusionFormal = null;
    target.tvSys = null;
    target.tvTradeNum = null;
    target.tvSl = null;
    target.tvAddress = null;
    target.rgIfIpTv = null;
    target.rbtnReinforceYes = null;
    target.rbtnReinforceNo = null;
    target.rgReinforce = null;
    target.rvNumber = null;
    target.edtTxtPostName = null;
    target.edtTxtPostPhone = null;
    target.edtTxtContactPostAddress = null;
    target.edtTxtContactName = null;
    target.edtTxtContactPhone = null;
    target.tvTitleSl = null;
    target.rbtnIptvYes = null;
    target.rbtnIptvNo = null;
    target.cardId = null;
    target.rvProduct = null;
    target.tvProductDesc = null;
    target.btnTest = null;
    target.btnSubmit = null;
    target.edtTxtCost = null;
    target.layoutIptv = null;
    target.layoutTelephone = null;
    target.tvTitleAddress = null;
    target.tvNumRule = null;
    target.btnAddOldNumber = null;

    // The anonymous listeners capture target, so they are removed from the stored views; otherwise
    // the views would keep the activity reachable.
    btnTestView.setOnClickListener(null);
    btnTestView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnAddOldNumberView.setOnClickListener(null);
    btnAddOldNumberView = null;
  }
}
