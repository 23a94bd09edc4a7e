/*
 * Connects FusionPreFragment's annotated fields and click methods to an inflated layout root for
 * ButterKnife, and disconnects them in unbind. The constructor looks up each view, casts it, and
 * for the two buttons installs listeners that call the fragment's onClick and onViewClicked. The
 * two clickable views are kept so that unbind can remove their listeners after nulling every bound
 * field.
 */
package com.soltalor.bld.fragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.jnlibs.R;

public class FusionPreFragment_ViewBinding implements Unbinder {
  private FusionPreFragment target;

  /**
   * Kept only so unbind can detach the submit listener.
   */
  private View submitClick;

  private View bbAddClick;

  @UiThread
  public FusionPreFragment_ViewBinding(final FusionPreFragment target, View source) {

    this.target = target;

    View view;
    // btn_submit resolves against com.raldazo.jnlibs.R and the other ids against the app's R. Each
    // view must be in the inflated layout, or findRequiredView throws.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitClick = view;
    // ButterKnife's debouncing listener ignores further clicks until the main looper re-enables
    // clicks, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {

        target.onClick();
      }
    });
    // Throws if the view is missing or is not of the requested type, naming the field in the
    // message.
    target.recyclerNumList = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.recycler_num_list, "field 'recyclerNumList'", RecyclerView.class);
    target.llNeedInvoice = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_need_invoice, "field 'llNeedInvoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_bb_add, "field 'btnBbAdd' and method 'onViewClicked'");
    target.btnBbAdd = Utils.castView(view, com.soltalor.bld.R.id.btn_bb_add, "field 'btnBbAdd'", Button.class);
    bbAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {

        target.onViewClicked();
      }
    });
    target.buildingNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.building_num, "field 'buildingNum'", EditText.class);
    target.groupNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.group_num, "field 'groupNum'", EditText.class);
    target.flootNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.floot_num, "field 'flootNum'", EditText.class);
    target.roomNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.room_num, "field 'roomNum'", EditText.class);
    target.flIdCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
    target.edtTxtRemark = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_remark, "field 'edtTxtRemark'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_address, "field 'edtAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FusionPreFragment target = this.target;
    // The binding is single-use: a second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.recyclerNumList = null;
    target.llNeedInvoice = null;
    target.btnBbAdd = null;
    target.buildingNum = null;
    target.groupNum = null;
    target.flootNum = null;
    target.roomNum = null;
    target.flIdCheck = null;
    target.edtTxtRemark = null;
    target.edtAddress = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment held by the
    // views.
    submitClick.setOnClickListener(null);
    submitClick = null;
    bbAddClick.setOnClickListener(null);
    bbAddClick = null;
  }
}
