package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Binds the views and the buy click handler of SCartSubmitPageActivity. unbind releases them again.
 */
public class SCartSubmitPageActivity_ViewBinding implements Unbinder {
  private SCartSubmitPageActivity target;

  private View viewBtnBuy;

  @UiThread
  public SCartSubmitPageActivity_ViewBinding(SCartSubmitPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SCartSubmitPageActivity_ViewBinding(final SCartSubmitPageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCountOfItems = Utils.findRequiredViewAsType(source, R.id.tv_count_of_items, "field 'tvCountOfItems'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.cBox = Utils.findRequiredViewAsType(source, R.id.cBox, "field 'cBox'", CheckBox.class);
    target.tvPriceToPay = Utils.findRequiredViewAsType(source, R.id.tv_price_to_pay, "field 'tvPriceToPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", AppCompatButton.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.edtTxtPostName = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_name, "field 'edtTxtPostName'", EditText.class);
    target.edtTxtPostAddress = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_address, "field 'edtTxtPostAddress'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.edtTxtPostNum = Utils.findRequiredViewAsType(source, R.id.edtTxt_post_num, "field 'edtTxtPostNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SCartSubmitPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvCountOfItems = null;
    target.tvPrice = null;
    target.cBox = null;
    target.tvPriceToPay = null;
    target.btnBuy = null;
    target.edtTxtPostName = null;
    target.edtTxtPostAddress = null;
    target.radioGroup = null;
    target.edtTxtPostNum = null;

    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
  }
}
