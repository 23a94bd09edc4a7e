/*
 * Shows a payment QR code loaded from a URL, together with the amount, an optional hint, and an
 * optional account that can be copied to the clipboard. Callers start it through the toThis
 * overloads, which put the values into intent extras that onCreate reads back. Only the
 * six-argument overload starts it for a result. Both the toolbar arrow and the back key open the
 * same confirmation dialog. Only the dialog's confirm button sets RESULT_OK and finishes, so a
 * waiting caller sees RESULT_OK only after the user confirms the payment.
 */
package com.soltalor.bld.activity.z;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;

public class PayQrcodeActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the toThis overloads and onCreate. Both sides must use these
     * same constants.
     */
    private static final String URL_IMG = "url_img";
    private static final String KEY_FEE = "key_fee";
    private static final String KEY_SUGGEST = "key_suggest";
    private static final String KEY_ACCOUNT = "key_account";
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    private String url;
    private String fee;
    private String suggest;
    private String account;
    /**
     * Built on the first call to warningDialog and reused afterwards, so repeated back presses
     * show the same dialog instead of building a new one.
     */
    private AlertDialog alertDialog;

    /**
     * 直接转到支付页面
     *
     * @param activity 调用的Activity
     * @param url      二维码URL地址
     * @param fee      金额
     */
    public static void toThis(Activity activity, String url, String fee) {
        Intent intent = new Intent(activity, PayQrcodeActivity.class);
        intent.putExtra(URL_IMG, url);
        intent.putExtra(KEY_FEE, fee);
        activity.startActivity(intent);
    }

    /**
     * 直接转到支付页面
     *
     * @param activity 调用的Activity
     * @param url      二维码URL地址
     * @param fee      金额
     * @param suggest  提示文字
     */
    public static void toThis(Activity activity, String url, String fee, String suggest) {
        Intent intent = new Intent(activity, PayQrcodeActivity.class);
        intent.putExtra(URL_IMG, url);
        intent.putExtra(KEY_FEE, fee);
        intent.putExtra(KEY_SUGGEST, suggest);
        activity.startActivity(intent);
    }

    /**
     * 如果当前页面返回时需要获取返回数据，调用本方法，在onActivityResult中接收结果
     *
     * @param activity    调用的Activity
     * @param url         二维码URL地址
     * @param fee         金额
     * @param suggest     提示文字
     * @param account     账号
     * @param requestCode 请求码
     */
    public static void toThis(Activity activity, String url, String fee,
                              String suggest, String account, int requestCode) {
        // With startActivityForResult, the caller gets RESULT_OK only from the dialog's confirm
        // button. Any other way of closing leaves the default RESULT_CANCELED.
        Intent intent = new Intent(activity, PayQrcodeActivity.class);
        intent.putExtra(URL_IMG, url);
        intent.putExtra(KEY_FEE, fee);
        intent.putExtra(KEY_SUGGEST, suggest);
        intent.putExtra(KEY_ACCOUNT, account);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_qrcode);

        ButterKnife.bind(this);

        // Extras that the chosen overload did not supply come back null. For example, the
        // three-argument toThis leaves suggest and account null.
        url = getIntent().getStringExtra(URL_IMG);
        fee = getIntent().getStringExtra(KEY_FEE);
        suggest = getIntent().getStringExtra(KEY_SUGGEST);
        account = getIntent().getStringExtra(KEY_ACCOUNT);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole account row.
        if (!TextUtils.isEmpty(account)) {
            tvAccount.setText(account);
        } else {
            llAccount.setVisibility(View.GONE);
        }


        initToolbar();

        // fee is shown without the emptiness check that suggest and account get.
        tvCash.setText(fee);

        // When there is no suggest extra, the hint view keeps whatever text its layout gives it.
        if (!TextUtils.isEmpty(suggest)) {
            tvSuggest.setText(suggest);
        }

        // Picasso loads the image asynchronously, so the page appears before the QR code does.
        Picasso.with(this).load(url).into(ivQrCode);
    }

    /**
     * Titles the toolbar with the activity title and sends the navigation arrow to the same
     * confirmation dialog as the back key.
     */
    private void initToolbar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.mipmap.back);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog();
            }
        });
    }

    /**
     * Does not call super, so the back key never closes the page directly and only the dialog's
     * confirm button finishes it.
     */
    @Override
    public void onBackPressed() {
        warningDialog();
    }

    private void warningDialog() {
        // The negative button has a null listener, so tapping it just dismisses the dialog and
        // keeps the page open.
        if (null == alertDialog) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("请确认是否支付完成，离开本页后无法再对该支付订单进行支付")
                    .setPositiveButton("支付完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This result reaches the caller only when the page was started
                            // through the for-result overload.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    })
                    .setNegativeButton("留在本页", null)
                    .create();
        }
        alertDialog.show();
    }

    @OnClick(R.id.btn_copy)
    public void onClick() {
        // Copies the raw account string as plain text, labelled with the same word the layout row
        // uses.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("账号", account);
        clipboard.setPrimaryClip(clip);
        showToast("已保存到剪切板");
    }
}
