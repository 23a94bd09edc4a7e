/*
 * Butter Knife binding for BroadBandRenewFragment. The constructor assigns the nine bound view
 * fields. It routes clicks from four buttons (check number, select group, select product, submit)
 * through debouncing listeners to target.onClick, which switches on the view id. findRequiredView
 * throws when an id is missing from the layout. unbind clears the fields and listeners, and can
 * run only once.
 */
package com.soltalor.bld.fragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class BroadBandRenewFragment_ViewBinding implements Unbinder {
  private BroadBandRenewFragment target;

  /**
   * These four views are kept so unbind can remove their listeners; btn_submit has no fragment
   * field and is held only here.
   */
  private View btnCheckNumView;

  private View btnSelectGroupView;

  private View btnSelectProductView;

  private View btnSubmitView;

  @UiThread
  public BroadBandRenewFragment_ViewBinding(final BroadBandRenewFragment target, View source) {
    this.target = target;

    View view;
    target.edtTxtSerialNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_serial_num, "field 'edtTxtSerialNum'", EditText.class);
    // A view that is both a field and a click target is looked up once. castView then checks it is
    // a Button and throws with this description if it is not.
    view = Utils.findRequiredView(source, R.id.btn_check_num, "field 'btnCheckNum' and method 'onClick'");
    target.btnCheckNum = Utils.castView(view, R.id.btn_check_num, "field 'btnCheckNum'", Button.class);
    btnCheckNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, so onClick can tell the buttons apart by getId.
        target.onClick(p0);
      }
    });
    target.rvGroupList = Utils.findRequiredViewAsType(source, R.id.rv_group_list, "field 'rvGroupList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_group, "field 'btnSelectGroup' and method 'onClick'");
    target.btnSelectGroup = Utils.castView(view, R.id.btn_select_group, "field 'btnSelectGroup'", Button.class);
    btnSelectGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'rvProductList'", RecyclerView.class);
    target.edtTxtCustomerName = Utils.findRequiredViewAsType(source, R.id.edtTxt_customer_name, "field 'edtTxtCustomerName'", EditText.class);
    target.edtTxtCustomerNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_customer_num, "field 'edtTxtCustomerNum'", EditText.class);
    target.edtTxtRemark = Utils.findRequiredViewAsType(source, R.id.edtTxt_remark, "field 'edtTxtRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select_product, "field 'btnSelectProduct' and method 'onClick'");
    target.btnSelectProduct = Utils.castView(view, R.id.btn_select_product, "field 'btnSelectProduct'", Button.class);
    btnSelectProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button is bound only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    // Debouncing drops a repeat submit click that arrives before the previous one is handled, so
    // that one fast double tap does not run checkData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadBandRenewFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.edtTxtSerialNum = null;
    target.btnCheckNum = null;
    target.rvGroupList = null;
    target.btnSelectGroup = null;
    target.rvProductList = null;
    target.edtTxtCustomerName = null;
    target.edtTxtCustomerNum = null;
    target.edtTxtRemark = null;
    target.btnSelectProduct = null;

    // Each listener captures the fragment, so it is removed to break the view-to-fragment
    // reference.
    btnCheckNumView.setOnClickListener(null);
    btnCheckNumView = null;
    btnSelectGroupView.setOnClickListener(null);
    btnSelectGroupView = null;
    btnSelectProductView.setOnClickListener(null);
    btnSelectProductView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
