/*
 * Connects FusionFormalUnicomZActivity's fields to views found in a root view, and routes clicks
 * on four of those views to activity methods. The clicked views are kept in their own fields so
 * unbind can remove their listeners. unbind sets every bound field and the kept views back to
 * null. The one-argument constructor takes the window's decor view as the root.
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
import com.soltalor.bld.widget.CustomExpandableListView;

public class FusionFormalUnicomZActivity_ViewBinding implements Unbinder {
  private FusionFormalUnicomZActivity target;

  /**
   * Each of these four fields holds a view that got a click listener, kept so unbind can detach
   * that listener. Each is set once in the constructor and cleared in unbind.
   */
  private View view2131296403;

  private View view2131296401;

  private View view2131296441;

  private View view2131297720;

  @UiThread
  public FusionFormalUnicomZActivity_ViewBinding(FusionFormalUnicomZActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FusionFormalUnicomZActivity_ViewBinding(final FusionFormalUnicomZActivity target,
      View source) {
    this.target = target;

    // view is reused for each clickable lookup. findRequiredView finds it untyped for the
    // listener, and castView then checks the type and assigns the typed field.
    View view;
    target.tvNumRule = Utils.findRequiredViewAsType(source, R.id.tv_num_rule, "field 'tvNumRule'", TextView.class);
    target.rvNumber = Utils.findRequiredViewAsType(source, R.id.rv_number, "field 'rvNumber'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_old_number, "field 'btnAddOldNumber' and method 'selectOldNum'");
    target.btnAddOldNumber = Utils.castView(view, R.id.btn_add_old_number, "field 'btnAddOldNumber'", Button.class);
    view2131296403 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before it re-enables
    // itself on a posted frame, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener calls through the captured final target, so it keeps a reference
        // to the activity until unbind removes it.
        target.selectOldNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // llToSet is bound as a RelativeLayout; changing that view's type in the layout would make
    // this lookup fail.
    target.llToSet = Utils.findRequiredViewAsType(source, R.id.ll_to_set, "field 'llToSet'", RelativeLayout.class);
    target.tvAddressToSet = Utils.findRequiredViewAsType(source, R.id.tv_address_to_set, "field 'tvAddressToSet'", TextView.class);
    target.tvAddressDetial = Utils.findRequiredViewAsType(source, R.id.tv_address_detial, "field 'tvAddressDetial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_product, "field 'btnSelectProduct' and method 'onProductBtnClick'");
    target.btnSelectProduct = Utils.castView(view, R.id.btn_select_product, "field 'btnSelectProduct'", Button.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductBtnClick();
      }
    });
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", CustomExpandableListView.class);
    target.edtTxtContactName = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_name, "field 'edtTxtContactName'", EditText.class);
    target.edtTxtContactPhone = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_phone, "field 'edtTxtContactPhone'", EditText.class);
    target.edtTxtContactAddress = Utils.findRequiredViewAsType(source, R.id.edtTxt_contact_address, "field 'edtTxtContactAddress'", EditText.class);
    target.edtTxtRemark = Utils.findRequiredViewAsType(source, R.id.edtTxt_remark, "field 'edtTxtRemark'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.flIdCheck = Utils.findRequiredViewAsType(source, R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
    target.flSign = Utils.findRequiredViewAsType(source, R.id.fl_sign, "field 'flSign'", FrameLayout.class);
    // tv_contract_page is both a bound TextView field and a click source for toContractPage.
    view = Utils.findRequiredView(source, R.id.tv_contract_page, "field 'tvContractPage' and method 'toContractPage'");
    target.tvContractPage = Utils.castView(view, R.id.tv_contract_page, "field 'tvContractPage'", TextView.class);
    view2131297720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContractPage();
      }
    });
    target.contractContent = Utils.findRequiredViewAsType(source, R.id.contract_content, "field 'contractContent'", LinearLayout.class);
    target.flPhotoUpdata = Utils.findRequiredViewAsType(source, R.id.fl_photo_updata, "field 'flPhotoUpdata'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionFormalUnicomZActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of dereferencing views that are
    // already null.
    this.target = null;

    target.tvNumRule = null;
    target.rvNumber = null;
    target.btnAddOldNumber = null;
    target.btnAdd = null;
    target.llToSet = null;
    target.tvAddressToSet = null;
    target.tvAddressDetial = null;
    target.btnSelectProduct = null;
    target.rvProduct = null;
    target.edtTxtContactName = null;
    target.edtTxtContactPhone = null;
    target.edtTxtContactAddress = null;
    target.edtTxtRemark = null;
    target.checkBox = null;
    target.flIdCheck = null;
    target.flSign = null;
    target.tvContractPage = null;
    target.contractContent = null;
    target.flPhotoUpdata = null;

    // Removing the listeners ends each view's reference to the anonymous listener, and with it to
    // the activity. Each kept view is then set to null.
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131297720.setOnClickListener(null);
    view2131297720 = null;
  }
}
