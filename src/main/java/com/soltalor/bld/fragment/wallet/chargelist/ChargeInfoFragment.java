/*
 * Shows one wallet transaction record in a dialog that cannot be cancelled. newInstance stores the
 * ChargeBean in the arguments Bundle under "bean", and onCreate reads it back into the bean field.
 * onViewCreated then fills the coloured header, the badge and an HTML detail list from it. The
 * bean must be set by onViewCreated, because its getters are called there without a null check.
 * Back and outside touches do not close the dialog; the close button calls dismissSelf, which
 * does.
 */
package com.soltalor.bld.fragment.wallet.chargelist;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.ChargeBean;
import com.soltalor.bld.fragment.base.JnDialogFragment;
import com.raldazo.jnlibs.utils.JnImageUtils;

/**
 * <p/>
 * 交易信息
 */

public class ChargeInfoFragment extends JnDialogFragment {
    /**
     * Tag passed to show() by ChargeListFragment, so the fragment manager can find this dialog by
     * it.
     */
    public static final String TAG = "charge_info";

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvCash)
    TextView tvCash;
    @BindView(R.id.tvTransactionNo)
    TextView tvTransactionNo;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    /**
     * Read from the arguments in onCreate, so it is restored whenever the framework rebuilds the
     * fragment from its saved arguments.
     */
    protected ChargeBean bean;

    /**
     * Passing the bean through setArguments instead of a constructor lets the framework recreate
     * the fragment with its no-argument constructor and still find the bean.
     */
    public static ChargeInfoFragment newInstance(ChargeBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        ChargeInfoFragment fragment = new ChargeInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers are expected to go through newInstance; if no arguments were set, bean stays
        // null.
        if (getArguments() != null) {
            bean = (ChargeBean) getArguments().getSerializable("bean");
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
        // Inflated without a parent because the view becomes the dialog window's content rather
        // than a child of container.
        View view = inflater.inflate(R.layout.fragment_transaction_info, null);
        ButterKnife.bind(this, view);
        // A window feature must be requested before the dialog's content view is set, so this must
        // happen here and not in onActivityCreated.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back and outside touches are ignored; only the close button dismisses.
        setCancelable(false);

        // ColorGenerator.MATERIAL maps the status key to a fixed palette colour by its hash, so
        // every record with the same status gets the same header colour.
        llTop.setBackgroundColor(ColorGenerator.MATERIAL.getColor(bean.getSTATUS()));
        // A leading minus marks an outgoing amount: "-20.00" gets a red 支 badge, while "20.00" or
        // any other string gets a green 收 badge.
        if (bean.getPAY_FEE_CASH().startsWith("-"))
            ivLogo.setImageDrawable(JnImageUtils.text2Drawable("支", context.getResources().getColor(R.color.indianred)));
        else
            ivLogo.setImageDrawable(JnImageUtils.text2Drawable("收", context.getResources().getColor(R.color.mediumseagreen)));

        tvCash.setText(bean.getPAY_FEE_CASH_STR());
        tvTransactionNo.setText(bean.getTRANSACTION_NO());
        tvStatus.setText(bean.getSTATUS_NAME());

        // Six rows in fixed order, each ending in a line break; the transaction number and status
        // appear both in the header and in this list.
        String html = getItemString("交易号", bean.getTRANSACTION_NO())
                + getItemString("交易类型", bean.getTRANSACTION_TYPE_NAME())
                + getItemString("交易时间", bean.getTRANSACTION_TIME_STR())
                + getItemString("变动金额", bean.getPAY_FEE_CASH_STR())
                + getItemString("订单状态", bean.getSTATUS_NAME())
                + getItemString("备注", bean.getREMARK());

        // fromHtml turns the font colours and <br/> tags into a styled Spanned for the TextView.
        tvInfo.setText(Html.fromHtml(html));
    }

    /**
     * Builds one "name : value" row for Html.fromHtml, with a grey name and a lighter value. A
     * null value prints as empty, and values are HTML-escaped before insertion.
     */
    protected String getItemString(String name, String value) {
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>",
                name, value == null ? "" : TextUtils.htmlEncode(value));
    }

    /**
     * The click is routed here by ChargeInfoFragment_ViewBinding through a debounced listener.
     */
    @OnClick(R.id.bClose)
    void dismissSelf() {
        dismiss();
    }
}
