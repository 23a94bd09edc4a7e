/*
 * Shows a receipt for an offline bank remittance in a dialog that cannot be cancelled. It lists
 * the amount and transaction number, the receiving card's details when the bean carries a card,
 * and the remitter's card number, bank, name and remark. Both newInstance overloads store their
 * data in the arguments Bundle, and onCreate copies it into fields before onViewCreated renders
 * it. With the one-argument overload the four remitter strings are absent, so their rows show
 * empty values. Closing the dialog also finishes the host activity.
 */
package com.soltalor.bld.fragment.wallet.offline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.ChargeOffBean;
import com.soltalor.bld.fragment.base.JnDialogFragment;

/**
 * <p/>
 * 线下汇款后交易信息
 */

public class ChargeOffInfoFragment extends JnDialogFragment {
    /**
     * Tag to pass to show() so the fragment manager can look this dialog up.
     */
    public static final String TAG = "charge_off_info";

    @BindView(R.id.tvPayFee)
    TextView tvPayFee;
    @BindView(R.id.tvTransactionNo)
    TextView tvTransactionNo;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.bClose)
    Button bClose;
    protected ChargeOffBean bean;
    /**
     * The remitter values passed to the five-argument newInstance; each is null when the
     * one-argument overload was used.
     */
    private String bankCardNo;
    private String bank;
    private String person;
    private String remark;

    /**
     * Stores the bean and the four remitter strings under separate keys; onCreate reads back the
     * same keys.
     */
    public static ChargeOffInfoFragment newInstance(ChargeOffBean bean, String bankCardNo, String bank, String person, String remark) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("bankCardNo", bankCardNo);
        bundle.putString("bank", bank);
        bundle.putString("person", person);
        bundle.putString("remark", remark);
        ChargeOffInfoFragment fragment = new ChargeOffInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores only the bean; getString later returns null for the four remitter keys.
     */
    public static ChargeOffInfoFragment newInstance(ChargeOffBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        ChargeOffInfoFragment fragment = new ChargeOffInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onViewCreated reads bean without a check.
        if (getArguments() != null) {
            bean = (ChargeOffBean) getArguments().getSerializable("bean");
            bank = getArguments().getString("bank");
            bankCardNo = getArguments().getString("bankCardNo");
            person = getArguments().getString("person");
            remark = getArguments().getString("remark");
        }
    }

    // 把对话框的背景改为白色
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    // 加载成样式，并去掉dialog默认标题
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the view becomes the dialog window's content.
        View view = inflater.inflate(R.layout.fragment_charge_off_info, null);
        ButterKnife.bind(this, view);
        // The no-title feature must be requested before the dialog sets its content view, which is
        // why it is done here.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back and outside touches are ignored, so the only way out is the close button, which
        // also finishes the activity.
        setCancelable(false);

        //金额、交易号
        tvPayFee.setText(bean.getPAY_FEE());
        tvTransactionNo.setText(bean.getTRANSACTION_NO());

        //银行卡信息
        if (bean.getBANK_CARD() != null) {
            // Card rows are built only when BANK_CARD is present; otherwise tvBank keeps whatever
            // text the layout gives it.
            String bankInfoHtml = getItemString("银行", bean.getBANK_CARD().getBANK_NAME())
                    + getItemString("收款姓名", bean.getBANK_CARD().getCARD_HOLDER())
                    + getItemString("银行账号", bean.getBANK_CARD().getCARD_NO())
                    + getItemString("开户银行", bean.getBANK_CARD().getOPEN_BANK());
            tvBank.setText(Html.fromHtml(bankInfoHtml));
        }

        //打款信息
        String payInfoHtml = getItemString("汇款人银行卡号", bankCardNo)
                + getItemString("开户银行", bank)
                + getItemString("汇款人姓名", person)
                + getItemString("备注", remark);
        // All four remitter rows are always printed; a null value shows the label followed by an
        // empty value.
        tvPay.setText(Html.fromHtml(payInfoHtml));
    }

    /**
     * Same row format as ChargeInfoFragment: grey name, lighter value, then a line break. A null
     * value prints as empty, and values are HTML-escaped before insertion.
     */
    protected String getItemString(String name, String value) {
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>",
                name, value == null ? "" : TextUtils.htmlEncode(value));
    }

    @OnClick(R.id.bClose)
    void dismissSelf() {
        // The host activity is finished first, then the dialog is dismissed, so closing the
        // receipt ends the whole remittance screen.
        getActivity().finish();
        dismiss();
    }
}
