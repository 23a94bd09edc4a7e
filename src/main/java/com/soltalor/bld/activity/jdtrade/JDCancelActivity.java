/*
 * Lets the user cancel one pre-trade. The caller passes the trade bean through goThis, and
 * onCreate shows its trade number, phone number and product. The submit button requires a
 * non-empty note and a confirmation, then calls openPreTradeFailure with the trade number and that
 * note. On success the screen returns RESULT_OK and closes, which JDTradeInforActivity uses to
 * reload the trade; on failure it stays open and shows the server message. A request still in
 * flight is cancelled in onDestroy.
 */
package com.soltalor.bld.activity.jdtrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jdtrade.JDTradeBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.JdTradeService;
import com.soltalor.bld.util.HtmlStringUtil;
import com.raldazo.jnlibs.R;

import retrofit2.Call;

public class JDCancelActivity extends BaseActivity {

    /**
     * Extra key shared by goThis and onCreate; the bean only arrives if both use the same key.
     */
    private static final String KEY_TRADE = "JDCancelActivity";

    /**
     * 需要传过来的参数 {@link JDTradeBean.PreTradeBean}
     */
    public static void goThis(Activity context, JDTradeBean.PreTradeBean tradeBean, int request) {
        Intent intent = new Intent(context, JDCancelActivity.class);
        intent.putExtra(KEY_TRADE, tradeBean);
        // Started for a result so the calling screen learns through onActivityResult whether the
        // cancel went through, under its own request code.
        context.startActivityForResult(intent, request);
    }

    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(com.soltalor.bld.R.id.edit_remark_input)
    EditText editRemarkInput;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(com.soltalor.bld.R.id.tvBase)
    TextView tvBase;
    @BindView(com.soltalor.bld.R.id.llBase)
    LinearLayout llBase;

    private JDTradeBean.PreTradeBean preTradeBean;
    private String tradeNo;
    private Call<BaseBean> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.soltalor.bld.R.layout.activity_jdcancel);
        ButterKnife.bind(this);

        initToolbar(toolBar);

        preTradeBean = (JDTradeBean.PreTradeBean) getIntent().getSerializableExtra(KEY_TRADE);
        // Without a trade bean there is nothing to show or cancel, so the screen closes, and the
        // return skips the rendering that would dereference the bean.
        if (preTradeBean == null) {
            finish();
            return;
        }

        // Three label/value items are joined into one HTML string and rendered with Html.fromHtml
        // in the base text view.
        String value = HtmlStringUtil.getItemString("订单号", preTradeBean.getTRADE_NO()) +
                HtmlStringUtil.getItemString("号码", preTradeBean.getSERIAL_NUMBER()) +
                HtmlStringUtil.getItemString("套餐", preTradeBean.getPRODUCT_NAME());
        tvBase.setText(Html.fromHtml(value));
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        final String reviewNote = editRemarkInput.getText().toString();
        // Only an empty note is refused; TextUtils.isEmpty does not trim, so a note made only of
        // spaces passes.
        if (TextUtils.isEmpty(reviewNote)) {
            showToast("必须填写撤单说明");
            return;
        }
        // The note is captured in a final local before the dialog opens, so the text submitted is
        // what the field held when submit was pressed.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("申请撤单")
                .setMessage("确认订单无法开通，需要撤单？")
                .setPositiveButton("确认撤单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call is kept in a field so onDestroy can cancel it if the screen
                        // closes before the answer arrives.
                        call = Network.create(JdTradeService.class)
                                .openPreTradeFailure(preTradeBean.getTRADE_NO(), reviewNote);
                        call.enqueue(new Network.MyCallback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean data) {
                                showToast(data.getDesc());
                                // RESULT_OK before finish tells the starting screen to reload the
                                // trade.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(String desc) {
                                // A failure leaves the screen open with the note still in the
                                // field, so the user can confirm again.
                                showToast(desc);
                            }
                        });
                    }
                })
                .setNegativeButton("不撤单", new DialogInterface.OnClickListener() {
                    // Nothing to do here: an AlertDialog dismisses itself on a button click, which
                    // leaves the user back at the note.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // call stays null until the user confirms, so this check covers a screen closed without
        // submitting.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
