/*
 * Connects BroadBandZFragment's annotated fields and click handlers to the inflated layout. The
 * constructor finds each view, casts it into the fragment's field and gives three buttons
 * debounced listeners that call the fragment's handlers. A missing view or wrong type makes the
 * required lookups throw. unbind clears every field and listener, and may run once per binding.
 */
package com.soltalor.bld.fragment.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.jnlibs.R;

public class BroadBandZFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private BroadBandZFragment target;

  /**
   * Button views kept so unbind can remove their listeners after the fragment's fields are
   * cleared.
   */
  private View btnSubmitView;
  private View btnCheckView;
  private View btnBbAddView;

  @UiThread
  public BroadBandZFragment_ViewBinding(final BroadBandZFragment target, View source) {
    this.target = target;

    View view;
    // btn_submit is resolved through the imported com.raldazo.jnlibs.R; all other ids are resolved
    // through com.soltalor.bld.R.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onClick(View) switches on its id.
        target.onClick(p0);
      }
    });
    target.edtTxtSerialNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_serial_num, "field 'edtTxtSerialNum'", EditText.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_check, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = Utils.castView(view, com.soltalor.bld.R.id.btn_check, "field 'btnCheck'", Button.class);
    btnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The check button maps to the no-argument onClick overload.
        target.onClick();
      }
    });
    target.llNeedInvoice = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_need_invoice, "field 'llNeedInvoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_bb_add, "field 'btnBbAdd' and method 'onViewClicked'");
    target.btnBbAdd = Utils.castView(view, com.soltalor.bld.R.id.btn_bb_add, "field 'btnBbAdd'", Button.class);
    btnBbAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens the address picker through the fragment's handler.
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
    BroadBandZFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding is marked used even though clearing the fields follows.
    this.target = null;

    target.btnSubmit = null;
    target.edtTxtSerialNum = null;
    target.btnCheck = null;
    target.llNeedInvoice = null;
    target.btnBbAdd = null;
    target.buildingNum = null;
    target.groupNum = null;
    target.flootNum = null;
    target.roomNum = null;
    target.flIdCheck = null;
    target.edtTxtRemark = null;
    target.edtAddress = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous
    // listeners.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
    btnBbAddView.setOnClickListener(null);
    btnBbAddView = null;
  }
}
