/*
 * Binds ChargeOffFragment's view fields and its two click handlers to the inflated layout. The
 * constructor looks up every required id, casts each view to its field's type, and throws if a
 * view is missing. The bank button and the submit button each get a debounced listener that calls
 * selectBank or submit. unbind can run only once: it nulls all fourteen fields, detaches both
 * listeners, and throws on a second call.
 */
package com.soltalor.bld.fragment.wallet.offline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ChargeOffFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses null to detect a repeated call.
     */
    private ChargeOffFragment target;

    /**
     * The raw views are kept apart from the Button fields so that unbind can still detach the
     * listeners after the fields are nulled.
     */
    private View bBankView;
    private View bSubmitView;

    @UiThread
    public ChargeOffFragment_ViewBinding(final ChargeOffFragment target, View source) {
        this.target = target;

        View view;
        // bBank is both a field and a click target, so the view is found once with
        // findRequiredView and then cast, rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.bBank, "field 'bBank' and method 'selectBank'");
        target.bBank = Utils.castView(view, R.id.bBank, "field 'bBank'", Button.class);
        bBankView = view;
        // Quick repeated taps are collapsed into a single selectBank call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBank();
            }
        });
        target.etCash = Utils.findRequiredViewAsType(source, R.id.etCash, "field 'etCash'",
                EditText.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'",
                TextView.class);
        // The layout ids use snake_case while the fields use camelCase; the id lookup, not the
        // field name, must match the layout.
        target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no,
                "field 'etBankCardNo'", EditText.class);
        target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'",
                EditText.class);
        target.etPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_name,
                "field 'etPersonName'", EditText.class);
        // This id comes from com.soltalor.jdtx.R rather than the imported R, so the layout must
        // contain a view with that package's bSubmit id.
        view = Utils.findRequiredView(source, com.soltalor.jdtx.R.id.bSubmit, "field 'bSubmit' and method 'submit'");
        // castView throws with the field description if the found view is not a Button.
        target.bSubmit = Utils.castView(view, com.soltalor.jdtx.R.id.bSubmit, "field 'bSubmit'", Button.class);
        bSubmitView = view;
        // Quick repeated taps call submit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'",
                TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'",
                TextView.class);
        target.edtTxtAccount = Utils.findRequiredViewAsType(source, R.id.edtTxt_account,
                "field 'edtTxtAccount'", EditText.class);
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'",
                LinearLayout.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'",
                EditText.class);
        target.llBankInfo = Utils.findRequiredViewAsType(source, R.id.ll_bank_info, "field 'llBankInfo'",
                LinearLayout.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChargeOffFragment target = this.target;
        // A second unbind fails loudly instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field removes the fragment's references to the old view hierarchy.
        target.bBank = null;
        target.etCash = null;
        target.tvRate = null;
        target.etBankCardNo = null;
        target.etBankName = null;
        target.etPersonName = null;
        target.bSubmit = null;
        target.tvBank = null;
        target.tvAccount = null;
        target.edtTxtAccount = null;
        target.llAccount = null;
        target.etRemark = null;
        target.llBankInfo = null;
        target.tvWarning = null;

        // Listeners are detached before the saved views are dropped, so neither button keeps a
        // reference to the fragment.
        bBankView.setOnClickListener(null);
        bBankView = null;
        bSubmitView.setOnClickListener(null);
        bSubmitView = null;
    }
}
