/*
 * Drives an order to open a phone card. The user picks a package, then a number for it, then
 * supplies identity details from a Bluetooth or NFC reader or by typing them. Each choice returns
 * through onActivityResult keyed by request code and is kept in openBean, numberBean, idCardBean,
 * simCard and tradeNo. Submit takes one of two paths: while simCard is empty, it checks the form
 * and hands name, ID number, phone number, product code and remark to a JDOpenDialog. Once a
 * SIMCARD_LIST result has set simCard, it sends tradeNo and simCard through JdBl.submitJFKExpress
 * and shows an order dialog on success.
 */
package com.soltalor.bld.activity.jd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gzt.faceid5sdk.DetectionAuthentic;
import com.gzt.faceid5sdk.listener.ResultListener;
import com.oliveapp.libimagecapture.datatype.DetectedRect;
import com.soltalor.bld.Constants;
import com.soltalor.bld.activity.common.SelectProductActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.business.PreOpenBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.jd.JdPhoneNumListBean;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.dialogfragment.JDOpenDialog;
import com.soltalor.bld.dialogfragment.SubmitOrderDiglog;
import com.soltalor.jdtx.R;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.single.JnRequest;

public class JDOpenCardActivity extends BaseActivity {


    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.bSelectProduct)
    Button bSelectProduct;
    @BindView(R.id.bSelectNumber)
    Button bSelectNumber;
    @BindView(R.id.bReadIdCard)
    Button bReadIdCard;
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(R.id.IdCardName)
    EditText IdCardName;
    @BindView(R.id.IdCardNum)
    EditText IdCardNum;
    @BindView(R.id.bReadIdCardAgain)
    TextView bReadIdCardAgain;
    @BindView(R.id.IdCardLayout)
    LinearLayout IdCardLayout;
    @BindView(R.id.IdCardBt)
    Button IdCardBt;
    /**
     * Created up front so openBean itself is never null; only its product starts empty.
     */
    private PreOpenBean openBean = new PreOpenBean();
    /**
     * Stays null until a number screen returns one, and the manual submit path refuses to go on
     * while it is null.
     */
    private JdPhoneNumListBean.ListBean numberBean;
    private IdCardBean idCardBean;
    /**
     * A non-empty simCard switches submit to the card path, and tradeNo is sent along with it.
     */
    private String tradeNo, simCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_jd_open_card);
        ButterKnife.bind(this);
        initToolbar(toolBar);
        // The fields start editable, so manual entry works before any reader is chosen.
        setIdCardEdit(true);
    }

    @OnClick({R.id.bSelectProduct, R.id.bSelectNumber, R.id.bReadIdCard, R.id.bSubmit, R.id.bReadIdCardAgain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bSelectProduct:
                startActivityForResult(new Intent(this, SelectProductActivity.class), Constants.REQUEST.PROD_LIST);
                break;
            case R.id.bSelectNumber:
                // A missing product and an empty product code both stop here, because the number
                // screen needs the package's trade type and code.
                if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
                    showToast("请先选择套餐");
                    return;
                }
                Intent intent = new Intent(context, JDSelectNumberActivity.class);
                intent.putExtra("trade_type", openBean.getProductBean().getTRADE_TYPE());
                intent.putExtra("product_id", openBean.getProductBean().getPRODUCT_CODE());
                startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
                break;
            case R.id.bReadIdCard:
            case R.id.bReadIdCardAgain:
                showIdDiglog();
                break;
            case R.id.bSubmit:
                // TextUtils.isEmpty treats both null and "" as empty, so until a card result
                // arrives the manual path is used.
                if(TextUtils.isEmpty(simCard)) {
                    //使用手动和增名增号方式
                    String name = IdCardName.getText().toString();
                    String num = IdCardNum.getText().toString();
                    String remark = etRemark.getText().toString();
                    // The checks run in order: product, number, then identity. The first that
                    // fails shows its toast and returns. For example, with a package chosen but no
                    // number, only the number toast appears.
                    if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
                        showToast("请先选择套餐");
                        return;
                    }
                    if (numberBean == null) {
                        showToast("请先选择号码");
                        return;
                    }
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
                        showToast("请输入身份信息");
                        return;
                    }
                    //弹出dialog显示接下来的操作
                    new JDOpenDialog(this, name, num, numberBean.getSERIAL_NUMBER(), openBean.getProductBean().getPRODUCT_CODE(), remark).show();
                }else{
                    //使用串卡方式
                    showLoading();
                    // Loading is shown before the request and hidden in both callbacks, so the
                    // spinner clears on success, on error code and on failure.
                    JdBl.submitJFKExpress(this, tradeNo, simCard, new JnRequest.BaseCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean bean) {
                            hideLoading();
                            // err 0 is success. Any other code shows the server's desc text, and a
                            // null bean shows the generic failure message.
                            if (bean != null && bean.getErr() == 0) {
                                new SubmitOrderDiglog(JDOpenCardActivity.this,"",numberBean.getSERIAL_NUMBER()).show();
                            } else {
                                showToast(bean != null ? bean.getDesc() : "提交失败");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                            hideLoading();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave all state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST.PROD_LIST:
                    // A product is replaced only when the result carries one, and its name is
                    // written onto the button.
                    ProductBean productBean = (ProductBean) data.getSerializableExtra("product");
                    if(productBean != null) {
                        openBean.setProductBean(productBean);
                        XhUtils.setButtonInfo(bSelectProduct, productBean.getPRODUCT_NAME(), "套");

                    }
                    break;
                case Constants.REQUEST.NUM_LIST:
                    // Unlike the product, this is assigned directly, so a result without a number
                    // clears the earlier choice and submit asks for a number again.
                    numberBean = (JdPhoneNumListBean.ListBean) data.getSerializableExtra("number");
                    if (numberBean != null) {
                        //回显到页面
                        XhUtils.setButtonInfo(bSelectNumber, XhUtils.getSerialNumber(numberBean.getSERIAL_NUMBER()), "号");
                    }
                    break;
                case Constants.REQUEST.ID_APPLY://身份证读取返回
                    idCardBean = (IdCardBean) data.getSerializableExtra("idcard");
                    // A missing bean or an empty card number counts as failure, and the fields
                    // keep their earlier contents. If a reader was chosen, they also stay disabled
                    // until manual entry is picked again.
                    if (idCardBean == null || TextUtils.isEmpty(idCardBean.getCardNo())) {
                        showToast("认证失败");
                    } else {
                        setCardBean(idCardBean);
                    }
                    break;
                case Constants.REQUEST.SIMCARD_LIST://串卡返回
                    // From here on, the identity fields are locked, the submit button is
                    // relabelled, the card button shows the SIM value, and submit takes the card
                    // path.
                    simCard = data.getStringExtra("simcard");
                    tradeNo = data.getStringExtra("tradeNo");
                    setIdCardEdit(false);
                    bSubmit.setText("提交");
                    IdCardBt.setVisibility(View.VISIBLE);
                    XhUtils.setButtonInfo(IdCardBt, simCard, "卡");
                    break;
            }
        }
    }

    /**
     * Swaps the read button for the identity fields and fills them from the reader result.
     */
    private void setCardBean(IdCardBean bean) {
        bReadIdCard.setVisibility(View.GONE);
        IdCardLayout.setVisibility(View.VISIBLE);
        IdCardName.setText(bean.getName());
        IdCardNum.setText(bean.getCardNo());

    }

    /**
     * The item index decides the source: 0 is Bluetooth, 1 is NFC, 2 is manual. Both reader
     * choices lock the fields before launching, so their values can only come from the reader
     * result.
     */
    public void showIdDiglog() {
        new AlertDialog.Builder(this).setTitle("请选择身份证读取方式")
                .setItems(new String[]{"蓝牙", "NFC", "手动输入"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        if (which == 0) {
                            setIdCardEdit(false);
                            intent.setClass(JDOpenCardActivity.this, BTReadActivity.class);
                            startActivityForResult(intent, Constants.REQUEST.ID_APPLY);
                        }
                        if (which == 1) {
                            setIdCardEdit(false);
                            intent.setClass(JDOpenCardActivity.this, NFCReadActivity.class);
                            startActivityForResult(intent, Constants.REQUEST.ID_APPLY);
                        }
                        if (which == 2) {
                            //手动输入
                            bReadIdCard.setVisibility(View.GONE);
                            IdCardLayout.setVisibility(View.VISIBLE);
                            setIdCardEdit(true);
                        }
                    }
                }).show();
    }


    /**
     * Both fields are always enabled or disabled together.
     */
    private void setIdCardEdit(boolean enble) {
        IdCardNum.setEnabled(enble);
        IdCardName.setEnabled(enble);
    }

    /**
     * Passes the activity's context both to getInstance and to the capture call. Its listener
     * receives captured ID-card images, face images or an SDK failure.
     */
    public void faceVerity() {
        DetectionAuthentic
                .getInstance(context, new ResultListener() {
                    @Override
                    public void onIDCardAutoCaptured(byte[] imageData) {
                    }

                    @Override
                    public void onIDCardImageCaptured(byte[] imageData, DetectedRect idCardLocation) {
                    }

                    @Override
                    public void onFaceImageCaptured(byte[] imageData) {
                    }

                    @Override
                    public void onSDKUsingFail(String sdkmod, String errormsg) {
                    }
                }).autenticateToCaptureAction(context, 3, 10000);
    }

}
