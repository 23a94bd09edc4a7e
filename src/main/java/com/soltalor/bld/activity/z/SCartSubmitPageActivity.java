/*
 * Collects a delivery address, a recipient name and a phone number for an order prepared by the
 * previous screen, asks for a payment password, and submits the trade. The "type" extra chooses
 * which bean is read from the "submit_bean" extra and which submit call is used. "c" uses
 * ContractSubmitBean with contractOldUserSubmitTrade, and "nc" uses CNPSubmitBean with
 * cSaleSubmitTrade. The order of steps is onCreate, then onClick on the buy button, which fills
 * the bean and opens PayDialogFragment, then pay, the PayActivity method that sends the bean. On
 * success the page posts a FinishEvent, opens the trade details and finishes.
 */
package com.soltalor.bld.activity.z;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_no_pdct.CNPSubmitBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractSubmitBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;

public class SCartSubmitPageActivity extends BaseActivity implements PayDialogFragment.PayActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_count_of_items)
    TextView tvCountOfItems;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.cBox)
    CheckBox cBox;
    @BindView(R.id.tv_price_to_pay)
    TextView tvPriceToPay;
    @BindView(R.id.btn_buy)
    AppCompatButton btnBuy;
    @BindView(R.id.edtTxt_post_name)
    EditText edtTxtPostName;
    @BindView(R.id.edtTxt_post_address)
    EditText edtTxtPostAddress;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.edtTxt_post_num)
    EditText edtTxtPostNum;

    /**
     * Read once in onCreate and switched on in onCreate, onClick and pay. It must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private String type;
    /**
     * Only the bean that matches type is set. The other one stays null for the whole life of the
     * page.
     */
    private ContractSubmitBean submitBean;
    private CNPSubmitBean submitBeanN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_cart_submit_page);

        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");


        // Both cases read the same extra key and cast it to the bean type that matches the flag.
        switch (type) {
            case "c":
                submitBean = (ContractSubmitBean) getIntent().getSerializableExtra("submit_bean");
                break;
            case "nc":
                submitBeanN = (CNPSubmitBean) getIntent().getSerializableExtra("submit_bean");
                break;
        }

        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // The arrow finishes the page at once, with no confirmation step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_buy)
    public void onClick() {
        // The checks run address, then name, then phone, and stop at the first empty field, so
        // each tap shows at most one toast. Nothing is written to the bean until all three checks
        // pass.
        if (TextUtils.isEmpty(edtTxtPostAddress.getText())) {
            showToast("请填写邮寄地址");
            return;
        }
        if (TextUtils.isEmpty(edtTxtPostName.getText())) {
            showToast("请填写收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(edtTxtPostNum.getText().toString())) {
            showToast("请填写收件人电话");
            return;
        }

        // The fields are copied on every tap, so editing a field and tapping again overwrites the
        // earlier values before the dialog opens.
        switch (type) {
            case "c":
                submitBean.setPostAddress(edtTxtPostAddress.getText().toString());
                submitBean.setPostName(edtTxtPostName.getText().toString());
                submitBean.setPostPhone(edtTxtPostNum.getText().toString());
                break;
            case "nc":
                submitBeanN.setAddress(edtTxtPostAddress.getText().toString());
                submitBeanN.setReceiverName(edtTxtPostName.getText().toString());
                submitBeanN.setReceiverPhone(edtTxtPostNum.getText().toString());
        }


        // Both types use the same "contract" tag. The actual submit does not happen until pay is
        // called.
        new PayDialogFragment().show(getSupportFragmentManager(), "contract");
    }

    @Override
    public void pay(String payPwd, String extra) {
        // The loading view is shown before the request and hidden in both callbacks, so every
        // finished request clears it.
        showLoading();
        switch (type) {
            case "c":
                // The password is stored in the bean only now, after the address fields were
                // filled in onClick.
                submitBean.setPayPwd(payPwd);
                ContractPhoneBl.contractOldUserSubmitTrade(submitBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean result) {
                        hideLoading();
                        // The event goes out on the default EventBus before this page finishes and
                        // starts the details page.
                        EventBus.getDefault().post(new FinishEvent());
                        Intent intent=new Intent(SCartSubmitPageActivity.this, TradeInfoActivity.class);
                        // Passes the trade number from the response under the "tradeNo" key.
                        intent.putExtra("tradeNo",result.getTRADE_NO());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        hideLoading();
                        // On failure the page stays open with the entered data, so the user can
                        // tap buy again and re-enter the password.
                        showToast(errorInfo);
                    }
                });
                break;
            case "nc":
                submitBeanN.setPassword(payPwd);
                ContractPhoneBl.cSaleSubmitTrade(submitBeanN, new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean result) {
                        hideLoading();
                        EventBus.getDefault().post(new FinishEvent());
                        Intent intent=new Intent(SCartSubmitPageActivity.this, TradeInfoActivity.class);
                        intent.putExtra("tradeNo",result.getTRADE_NO());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        hideLoading();
                        showToast(errorInfo);
                    }
                });
                break;
        }
    }
}
