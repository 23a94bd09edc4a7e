/*
 * Binds the views of CNSSubmitActivity's layout to the activity's fields, routes clicks on five
 * buttons to its handlers, and undoes all of this in unbind. The two-argument constructor runs the
 * lookups against a given root view, and the one-argument form uses the activity window's decor
 * view as that root. A required view that is missing or of the wrong type makes construction fail,
 * and the quoted field description in each call names the field. unbind may run only once: it
 * nulls the activity's fields and detaches every click listener installed here, so the views no
 * longer reach the activity.
 */
package com.soltalor.bld.activity.contract.contract_sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.xhjx.view.PhoneEditText;
import com.soltalor.xhjx.view.SimEditText;
import com.raldazo.jnlibs.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CNSSubmitActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null and treats null as the sign that bindings
     * are already gone.
     */
    private CNSSubmitActivity target;

    /**
     * This and the other View fields are kept only so unbind can remove the listeners after the
     * activity's own fields have been nulled.
     */
    private View btnSubmitView;

    private View btnSelectTypeView;

    private View btnCheckImeiView;

    private View btnSelectImeiView;

    private View btnSelectProductView;

    @UiThread
    public CNSSubmitActivity_ViewBinding(CNSSubmitActivity target) {
        // Passes the window's decor view, so lookups search the whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CNSSubmitActivity_ViewBinding(final CNSSubmitActivity target, View source) {
        this.target = target;

        View view;
        // btn_submit resolves through the imported library R class, while the other ids use the
        // app's R; either way the id must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
        btnSubmitView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the single onClick shared by several buttons
                // receives which one was tapped.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_select_type, "field 'btnSelectType' and method 'onClick'");
        target.btnSelectType = Utils.castView(view, com.soltalor.bld.R.id.btn_select_type, "field 'btnSelectType'", Button.class);
        btnSelectTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers are looked up and cast in one call.
        target.saleTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.sale_title, "field 'saleTitle'", TextView.class);
        target.selectKind1 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind1, "field 'selectKind1'", RadioButton.class);
        target.selectKind2 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind2, "field 'selectKind2'", RadioButton.class);
        target.sgSelectSaleType = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.sg_select_sale_type, "field 'sgSelectSaleType'", SegmentedGroup.class);
        target.layoutSaleType = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.layout_sale_type, "field 'layoutSaleType'", RelativeLayout.class);
        target.simEdtTxtImsi = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.simEdtTxt_imsi, "field 'simEdtTxtImsi'", SimEditText.class);
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_check_imei, "field 'btnCheckImei' and method 'onClick'");
        target.btnCheckImei = Utils.castView(view, com.soltalor.bld.R.id.btn_check_imei, "field 'btnCheckImei'", AppCompatButton.class);
        btnCheckImeiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pbImeiCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.pb_imei_check, "field 'pbImeiCheck'", ProgressBar.class);
        target.layoutCheckImei = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.layout_check_imei, "field 'layoutCheckImei'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_select_imei, "field 'btnSelectImei' and method 'onClick'");
        target.btnSelectImei = Utils.castView(view, com.soltalor.bld.R.id.btn_select_imei, "field 'btnSelectImei'", Button.class);
        btnSelectImeiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other onClick bindings, this one calls the no-argument onClick, so no
                // view is passed.
                target.onClick();
            }
        });
        target.layoutImei = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.layout_imei, "field 'layoutImei'", LinearLayout.class);
        target.edtTxtAddress = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_address, "field 'edtTxtAddress'", EditText.class);
        target.edtTxtReceiverName = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_receiver_name, "field 'edtTxtReceiverName'", EditText.class);
        target.edtTxtReceiverPhone = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_receiver_phone, "field 'edtTxtReceiverPhone'", PhoneEditText.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
        target.tbContractNoPdct = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tb_contract_no_pdct, "field 'tbContractNoPdct'", Toolbar.class);
        // This button goes to onProductClick instead of the shared onClick.
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.btn_select_product, "field 'btnSelectProduct' and method 'onProductClick'");
        target.btnSelectProduct = Utils.castView(view, com.soltalor.bld.R.id.btn_select_product, "field 'btnSelectProduct'", Button.class);
        btnSelectProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProductClick(p0);
            }
        });
        target.tvProductInfo = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tv_product_info, "field 'tvProductInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CNSSubmitActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the teardown so any later call hits the check above.
        this.target = null;

        // Nulling the fields drops the activity's references to views of the layout being torn
        // down.
        target.btnSubmit = null;
        target.btnSelectType = null;
        target.saleTitle = null;
        target.selectKind1 = null;
        target.selectKind2 = null;
        target.sgSelectSaleType = null;
        target.layoutSaleType = null;
        target.simEdtTxtImsi = null;
        target.btnCheckImei = null;
        target.pbImeiCheck = null;
        target.layoutCheckImei = null;
        target.btnSelectImei = null;
        target.layoutImei = null;
        target.edtTxtAddress = null;
        target.edtTxtReceiverName = null;
        target.edtTxtReceiverPhone = null;
        target.layoutAddress = null;
        target.tbContractNoPdct = null;
        target.btnSelectProduct = null;
        target.tvProductInfo = null;

        // Each anonymous listener captures target, so removing them breaks the link from the views
        // back to the activity.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnSelectTypeView.setOnClickListener(null);
        btnSelectTypeView = null;
        btnCheckImeiView.setOnClickListener(null);
        btnCheckImeiView = null;
        btnSelectImeiView.setOnClickListener(null);
        btnSelectImeiView = null;
        btnSelectProductView.setOnClickListener(null);
        btnSelectProductView = null;
    }
}
