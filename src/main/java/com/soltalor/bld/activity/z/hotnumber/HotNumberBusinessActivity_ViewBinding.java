/*
 * Connects HotNumberBusinessActivity to its layout: the constructor looks up each annotated
 * field's view by id and assigns it, and wires the submit button and the contract text to
 * onSubmitClick and onContractClick. unbind reverses all of this once and removes both click
 * listeners.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class HotNumberBusinessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private HotNumberBusinessActivity target;

  /**
   * Kept so that unbind can detach the submit button's click listener.
   */
  private View bSubmitClickView;

  /**
   * Kept so that unbind can detach the contract text's click listener.
   */
  private View tvDealClickView;

  @UiThread
  public HotNumberBusinessActivity_ViewBinding(HotNumberBusinessActivity target) {
    // Uses the window's decor view as the root in which all ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotNumberBusinessActivity_ViewBinding(final HotNumberBusinessActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the view is absent or has another type; the description string names the field
    // in the error message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvBase, "field 'tvBase'", TextView.class);
    target.flIdCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
    target.flSign = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_sign, "field 'flSign'", FrameLayout.class);
    // The view is looked up once, cast for the field and kept for the listener, so field and click
    // target are the same view.
    view = Utils.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'onSubmitClick'");
    target.bSubmit = Utils.castView(view, R.id.bSubmit, "field 'bSubmit'", Button.class);
    bSubmitClickView = view;
    // The debouncing listener drops a click that follows another too closely, so one tap opens at
    // most one submit dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.llSubmit = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.radioBtnDeal = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.radioBtn_deal, "field 'radioBtnDeal'", CheckBox.class);
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal' and method 'onContractClick'");
    target.tvDeal = Utils.castView(view, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal'", AppCompatTextView.class);
    tvDealClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractClick();
      }
    });
    target.contractContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.contract_content, "field 'contractContent'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    target.flPhotoUpdata = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_photo_updata, "field 'flPhotoUpdata'", FrameLayout.class);
    target.selectKind1 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind1, "field 'selectKind1'", RadioButton.class);
    target.selectKind2 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind2, "field 'selectKind2'", RadioButton.class);
    target.selectKind3 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind3, "field 'selectKind3'", RadioButton.class);
    target.sgSelectKind = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.sgSelectKind, "field 'sgSelectKind'", SegmentedGroup.class);
    target.llSelectFirstMonth = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llSelectFirstMonth, "field 'llSelectFirstMonth'", LinearLayout.class);
  }

  /**
   * Must run on the thread that owns the views. After it, the activity's fields are null, so no
   * code may use them later.
   */
  @Override
  @CallSuper
  public void unbind() {
    HotNumberBusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvBase = null;
    target.flIdCheck = null;
    target.flSign = null;
    target.bSubmit = null;
    target.llSubmit = null;
    target.radioBtnDeal = null;
    target.tvDeal = null;
    target.contractContent = null;
    target.etRemark = null;
    target.flPhotoUpdata = null;
    target.selectKind1 = null;
    target.selectKind2 = null;
    target.selectKind3 = null;
    target.sgSelectKind = null;
    target.llSelectFirstMonth = null;

    // Removing the listeners stops the views from keeping a reference back to the activity.
    bSubmitClickView.setOnClickListener(null);
    bSubmitClickView = null;
    tvDealClickView.setOnClickListener(null);
    tvDealClickView = null;
  }
}
