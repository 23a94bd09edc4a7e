/*
 * Connects ContractSubmitActivity's fields to the views in its layout and wires two clicks: the
 * image to onPhotoUpData and the submit button to onSubmit. Lookups run against the given root
 * view, or against the window's decor view in the one-argument constructor, and a missing or
 * mistyped view stops construction with the field named in the message. unbind clears every field
 * and both listeners, and throws if called a second time.
 */
package com.soltalor.bld.activity.contract.contract_submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ContractSubmitActivity_ViewBinding implements Unbinder {
    private ContractSubmitActivity target;

    /**
     * Kept only so unbind can detach the listener after the activity's field is nulled.
     */
    private View upDataShowView;

    private View btnSubmitView;

    @UiThread
    public ContractSubmitActivity_ViewBinding(ContractSubmitActivity target) {
        // The decor view contains the activity's content, so the ids from activity_contract_submit
        // are found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractSubmitActivity_ViewBinding(final ContractSubmitActivity target, View source) {
        this.target = target;

        View view;
        // The app's R is imported here, so unqualified ids resolve to it.
        target.tbContractSubmit = Utils.findRequiredViewAsType(source, R.id.tb_contract_submit, "field 'tbContractSubmit'", Toolbar.class);
        target.tvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'tvSerialNumber'", TextView.class);
        target.tvSerialGroup = Utils.findRequiredViewAsType(source, R.id.tv_serial_group, "field 'tvSerialGroup'", TextView.class);
        target.tvSerialProduct = Utils.findRequiredViewAsType(source, R.id.tv_serial_product, "field 'tvSerialProduct'", TextView.class);
        target.tvSerialAddress = Utils.findRequiredViewAsType(source, R.id.tv_serial_address, "field 'tvSerialAddress'", TextView.class);
        target.tvSerialImei = Utils.findRequiredViewAsType(source, R.id.tv_serial_imei, "field 'tvSerialImei'", TextView.class);
        view = Utils.findRequiredView(source, R.id.up_data_show, "field 'upDataShow' and method 'onPhotoUpData'");
        target.upDataShow = Utils.castView(view, R.id.up_data_show, "field 'upDataShow'", ImageView.class);
        upDataShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhotoUpData();
            }
        });
        target.tvPostName = Utils.findRequiredViewAsType(source, R.id.tv_post_name, "field 'tvPostName'", TextView.class);
        target.tvPostNumber = Utils.findRequiredViewAsType(source, R.id.tv_post_number, "field 'tvPostNumber'", TextView.class);
        // The submit button id comes from the library R class, matching the R.id.btn_submit in the
        // activity's own annotation.
        view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
        target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Repeated taps in quick succession are dropped before they reach onSubmit.
                target.onSubmit();
            }
        });
        target.tvSerialModel = Utils.findRequiredViewAsType(source, R.id.tv_serial_model, "field 'tvSerialModel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractSubmitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second call fails the check above.
        this.target = null;

        target.tbContractSubmit = null;
        target.tvSerialNumber = null;
        target.tvSerialGroup = null;
        target.tvSerialProduct = null;
        target.tvSerialAddress = null;
        target.tvSerialImei = null;
        target.upDataShow = null;
        target.tvPostName = null;
        target.tvPostNumber = null;
        target.btnSubmit = null;
        target.tvSerialModel = null;

        // Both listeners capture target, so they are removed to release the activity.
        upDataShowView.setOnClickListener(null);
        upDataShowView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
