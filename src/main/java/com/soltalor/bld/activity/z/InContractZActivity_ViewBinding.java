/*
 * Wires InContractZActivity's view fields to the views in its layout and sends clicks on four
 * buttons to the activity's onClick, then undoes all of it in unbind. The constructor looks up
 * each view by id under the given root, casts it to the field's type and stores it on the target.
 * The lookup throws when an id is absent or the view has another type, and the quoted field
 * description goes into the message. The four button views are also kept in this class, so unbind
 * can detach their listeners after it clears the activity's fields. unbind may run only once,
 * because a second call finds target null and throws.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.raldazo.jnlibs.view.JnProgressWebView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class InContractZActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private InContractZActivity target;

  /**
   * Kept apart from target.btnPay because unbind clears that field first and still needs this view
   * to remove its listener.
   */
  private View btnPayView;

  /**
   * Same role as btnPayView, for the model-selection button.
   */
  private View btnSelectModelView;

  /**
   * Same role as btnPayView, for the IMEI-check button.
   */
  private View btnCheckImeiView;

  /**
   * Same role as btnPayView, for the product-selection button.
   */
  private View btnSelectProductView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole window. It must
   * run after the content view is set, or the required lookups throw.
   */
  @UiThread
  public InContractZActivity_ViewBinding(InContractZActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable button is found once as a plain View, cast for its field, and given a
   * debouncing listener. The listener forwards the clicked view to target.onClick, so that one
   * handler tells the four buttons apart by the view it receives.
   */
  @UiThread
  public InContractZActivity_ViewBinding(final InContractZActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The description names both the field and the method, so an error for a missing button
    // reports both bindings that need it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target was captured as final, so this listener keeps a reference to the activity until
        // unbind removes it from the view.
        target.onClick(p0);
      }
    });
    target.ivItemPic = Utils.findRequiredViewAsType(source, R.id.iv_item_pic, "field 'ivItemPic'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
    target.rgIfPost = Utils.findRequiredViewAsType(source, R.id.rg_if_post, "field 'rgIfPost'", SegmentedGroup.class);
    target.edtTxtImei = Utils.findRequiredViewAsType(source, R.id.edtTxt_imei, "field 'edtTxtImei'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select_model, "field 'btnSelectModel' and method 'onClick'");
    target.btnSelectModel = Utils.castView(view, R.id.btn_select_model, "field 'btnSelectModel'", Button.class);
    btnSelectModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", RecyclerView.class);
    target.ivDetial = Utils.findRequiredViewAsType(source, R.id.iv_detial, "field 'ivDetial'", JnProgressWebView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rbtnPost = Utils.findRequiredViewAsType(source, R.id.rbtn_post, "field 'rbtnPost'", RadioButton.class);
    target.rbtnNotPost = Utils.findRequiredViewAsType(source, R.id.rbtn_not_post, "field 'rbtnNotPost'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_check_imei, "field 'btnCheckImei' and method 'onClick'");
    target.btnCheckImei = Utils.castView(view, R.id.btn_check_imei, "field 'btnCheckImei'", Button.class);
    btnCheckImeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlNotPostCheckImei = Utils.findRequiredViewAsType(source, R.id.rl_not_post_check_imei, "field 'rlNotPostCheckImei'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_product, "field 'btnSelectProduct' and method 'onClick'");
    target.btnSelectProduct = Utils.castView(view, R.id.btn_select_product, "field 'btnSelectProduct'", Button.class);
    btnSelectProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvProductDesc = Utils.findRequiredViewAsType(source, R.id.rv_product_desc, "field 'rvProductDesc'", RecyclerView.class);
    target.llDetial = Utils.findRequiredViewAsType(source, R.id.ll_detial, "field 'llDetial'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still has the
    // activity to write to.
    InContractZActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPrice = null;
    target.btnPay = null;
    target.ivItemPic = null;
    target.tvItemName = null;
    target.tvItemDesc = null;
    target.tvItemPrice = null;
    target.rgIfPost = null;
    target.edtTxtImei = null;
    target.btnSelectModel = null;
    target.rvModel = null;
    target.ivDetial = null;
    target.rlBottom = null;
    target.rbtnPost = null;
    target.rbtnNotPost = null;
    target.btnCheckImei = null;
    target.rlNotPostCheckImei = null;
    target.btnSelectProduct = null;
    target.rvProductDesc = null;
    target.llDetial = null;

    // Listeners are removed through the stored views because the activity's fields are already
    // null here. This also drops each anonymous listener's reference to the activity.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnSelectModelView.setOnClickListener(null);
    btnSelectModelView = null;
    btnCheckImeiView.setOnClickListener(null);
    btnCheckImeiView = null;
    btnSelectProductView.setOnClickListener(null);
    btnSelectProductView = null;
  }
}
