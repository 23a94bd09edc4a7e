/*
 * A dialog that shows one transaction's details. newInstance stores the bean in the arguments and
 * onCreate reads it back. onCreateView inflates and binds the views, and onViewCreated fills them.
 * The logo letter is red when the PAY_CASH text starts with "-" and green otherwise, and a block
 * of labelled HTML rows is built by getItemString. The dialog is not cancelable, so it closes only
 * through the close button.
 */
package com.soltalor.bld.fragment.wallet.transaction;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.TransactionBean;
import com.soltalor.bld.fragment.base.JnDialogFragment;
import com.raldazo.jnlibs.utils.JnImageUtils;

/**
 * Sub: 钱包-交易查询-交易详细信息界面
 */
public class TransactionInfoFragment extends JnDialogFragment {

    /**
     * Fragment-manager tag used by TransactionFragment when it shows this dialog.
     */
    public static final String TAG = "transaction_info";

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvTransactionNo)
    TextView tvTransactionNo;
    @BindView(R.id.tvCash)
    TextView tvCash;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.llTop)
    LinearLayout llTop;

    /**
     * Set in onCreate from the arguments; onViewCreated dereferences it, so instances must be
     * created through newInstance.
     */
    protected TransactionBean bean;

    public static TransactionInfoFragment newInstance(TransactionBean bean) {
        Bundle args = new Bundle();
        // Stored as a Serializable in the arguments so Android restores it when the fragment is
        // recreated.
        args.putSerializable("bean", bean);
        TransactionInfoFragment fragment = new TransactionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (TransactionBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the dialog window's default background with solid opaque white.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so layout params on the XML root element are not applied.
        View view = inflater.inflate(R.layout.fragment_transaction_info, null);
        ButterKnife.bind(this, view);
        //hide the dialog title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps no longer close the dialog; bClose via dismissSelf is the
        // only way out.
        setCancelable(false);
        llTop.setBackgroundColor(context.getResources().getColor(R.color.c_main));
        // The sign test uses PAY_CASH, while the shown amount uses PAY; for example a PAY_CASH of
        // "-20.00" gives a red 支 logo, and "20.00" gives a green 收 logo. PAY_CASH must not be
        // null.
        if (bean.getPAY_CASH().startsWith("-")) {
            ivLogo.setImageDrawable(JnImageUtils.text2Drawable("支", context.getResources().getColor(R.color.indianred)));
        } else {
            ivLogo.setImageDrawable(JnImageUtils.text2Drawable("收", context.getResources().getColor(R.color.mediumseagreen)));
        }
        tvCash.setText(bean.getPAY());
        tvTransactionNo.setText(bean.getTRANSACTION_NO());
        tvStatus.setText("");
        // Rows appear in this order, each ending in <br/>, and Html.fromHtml turns the font
        // colours and breaks into styled text.
        String info = "" +
                getItemString("交易号", bean.getTRANSACTION_NO()) +
                getItemString("交易类型", bean.getTRANSACTION_TYPE_NAME()) +
                getItemString("交易时间", bean.getTRANSACTION_TIME_STR()) +
                getItemString("变动金额", bean.getPAY()) +
                getItemString("备注", bean.getREMARK());
        tvInfo.setText(Html.fromHtml(info));
    }

    /**
     * Builds one HTML row with a grey label, a lighter value and a trailing line break. For key 备注
     * and value a<b, the value becomes a&lt;b. The key is not escaped, so keys must be plain text.
     */
    protected String getItemString(String key, String value) {
        // A null value becomes an empty string, so the row reads "key : " instead of "null".
        // Values are HTML-escaped, so markup in them shows as typed.
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", key, value == null ? "" : TextUtils.htmlEncode(value));
    }

    /**
     * Wired to bClose by the generated binding; debounced clicks call dismiss once.
     */
    @OnClick(R.id.bClose)
    void dismissSelf() {
        dismiss();
    }
}
