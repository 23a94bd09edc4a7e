/*
 * Wires ChargePhoneFragment's view fields and click handlers to the inflated layout, and undoes
 * that wiring in unbind. The constructor looks up each view by id under source and casts it to the
 * field's type; ButterKnife's Utils throws, naming the quoted field, if a view is missing or has
 * another type. Each of the five clickable views gets a DebouncingOnClickListener that calls the
 * matching fragment method, and each is also kept in a private field so unbind can detach it.
 * unbind may run only once per instance; a second call finds target null and throws.
 */
package com.soltalor.bld.fragment.home.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ChargePhoneFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this first, so it also serves as the marker that bindings are already cleared.
     */
    private ChargePhoneFragment target;

    /**
     * The five clicked views, kept only so unbind can remove their listeners.
     */
    private View view2131296346;
    private View view2131297341;
    private View view2131297340;
    private View view2131296336;
    private View view2131296347;

    @UiThread
    public ChargePhoneFragment_ViewBinding(final ChargePhoneFragment target, View source) {
        this.target = target;

        View view;
        target.etPayNumber = Utils.findRequiredViewAsType(source, R.id.etPayNumber, "field 'etPayNumber'", EditText.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
        // The lookup and the cast are split here because the raw view is needed for the listener
        // and for view2131296346 as well as for the field.
        view = Utils.findRequiredView(source, R.id.bPay, "field 'bPay' and method 'pay'");
        target.bPay = Utils.castView(view, R.id.bPay, "field 'bPay'", Button.class);
        view2131296346 = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread's next
        // pass, so a quick double tap on bPay calls pay() once. The anonymous class captures
        // target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pay();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlInputPay, "field 'rlInputPay' and method 'inputPayClick'");
        target.rlInputPay = Utils.castView(view, R.id.rlInputPay, "field 'rlInputPay'", RelativeLayout.class);
        view2131297341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputPayClick();
            }
        });
        // Fields without click handlers need only a typed lookup.
        target.etPayPass = Utils.findRequiredViewAsType(source, R.id.etPayPass, "field 'etPayPass'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rlInputCash, "field 'rlInputCash' and method 'inputCashClick'");
        target.rlInputCash = Utils.castView(view, R.id.rlInputCash, "field 'rlInputCash'", RelativeLayout.class);
        view2131297340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputCashClick();
            }
        });
        target.etInputCash = Utils.findRequiredViewAsType(source, R.id.etInputCash, "field 'etInputCash'", EditText.class);
        // etRemark is looked up through the com.soltalor.jdtx R class, matching its @BindView in
        // the fragment.
        target.etRemark = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.etRemark, "field 'etRemark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bCashSubmit, "field 'bCashSubmit' and method 'cashSubmit'");
        target.bCashSubmit = Utils.castView(view, R.id.bCashSubmit, "field 'bCashSubmit'", Button.class);
        view2131296336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cashSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.bPaySubmit, "field 'bPaySubmit' and method 'paySubmit'");
        target.bPaySubmit = Utils.castView(view, R.id.bPaySubmit, "field 'bPaySubmit'", AppCompatButton.class);
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.paySubmit();
            }
        });
        target.gvPayItems = Utils.findRequiredViewAsType(source, R.id.gvPayItems, "field 'gvPayItems'", RecyclerView.class);
        target.llFeeList = Utils.findRequiredViewAsType(source, R.id.ll_fee_list, "field 'llFeeList'", LinearLayout.class);
        target.llPayInfor = Utils.findRequiredViewAsType(source, R.id.ll_pay_infor, "field 'llPayInfor'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargePhoneFragment target = this.target;
        // Guards against a second unbind, since target is set to null immediately afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field leaves the fragment holding no views from this layout.
        target.etPayNumber = null;
        target.tvPay = null;
        target.bPay = null;
        target.rlInputPay = null;
        target.etPayPass = null;
        target.rlInputCash = null;
        target.etInputCash = null;
        target.etRemark = null;
        target.bCashSubmit = null;
        target.bPaySubmit = null;
        target.gvPayItems = null;
        target.llFeeList = null;
        target.llPayInfor = null;

        // Removing each listener drops the view's reference to the fragment captured by the
        // anonymous class; the stored view itself is then released.
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131297341.setOnClickListener(null);
        view2131297341 = null;
        view2131297340.setOnClickListener(null);
        view2131297340 = null;
        view2131296336.setOnClickListener(null);
        view2131296336 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
    }
}
