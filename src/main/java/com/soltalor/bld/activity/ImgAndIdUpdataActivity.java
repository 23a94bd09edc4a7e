/*
 * Collects what a trade needs before approval, namely photos, a checked ID card and, where the
 * product asks for it, a signature, and then submits them. onCreate reads the account, product
 * code, trade number and trade type from the intent, installs three child fragments and calls
 * refresh, which asks the server whether the signature and photo sections should be shown. The
 * fragments report back through callbacks that fill shared fields: map with photo URLs,
 * id10085Bean with the ID result and signName with the signature upload id. The submit handler
 * checks those fields, then chains the network calls and finishes the screen only when the last
 * call succeeds.
 */
package com.soltalor.bld.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.Constants;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.home.common.ProdNetBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.bl.SRBBl;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.common.SignatureFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.IdService;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;

import retrofit2.Call;

public class ImgAndIdUpdataActivity extends BaseActivity {
    /**
     * Extra keys shared by both goThis overloads and onCreate.
     */
    private static final String ACCOUNT = "ImgAndIdUpdataActivity_ACCOUNT";
    private static final String PRODUCT_CODE = "ImgAndIdUpdataActivity_PRODUCT_CODE";
    private static final String TRADE_NO = "ImgAndIdUpdataActivity_TRADE_NO";
    private static final String TRADE_TYPE = "ImgAndIdUpdataActivity_TRADE_TYPE";
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(com.soltalor.bld.R.id.fl_img_list)
    FrameLayout flImgList;
    @BindView(com.soltalor.bld.R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(com.soltalor.bld.R.id.fl_sign)
    FrameLayout flSign;
    /**
     * Set by the ID-check success callback and reset to null by the listener's clear; while it is
     * null, submit stops with a toast on either path.
     */
    private Id10085Bean id10085Bean;
    private PhotoUpdataZFragment photoUpdataZFragment;
    private SignatureFragment signatureFragment;
    private IDCheckFragment idCheckFragment;
    private String account;
    private String productCode;
    private String tradeNo;
    /**
     * Holds the most recently enqueued ID update call; each submit replaces it.
     */
    private Call<BaseBean> updataTradePspt;
    /**
     * Created by the first putValue call, so null means no photo has been reported yet, which the
     * strict submit path rejects.
     */
    private HashMap<String, String> map;
    private String tradeType;
    /**
     * Upload id from the signature fragment; it stays empty until a signature succeeds, which
     * blocks submit while the signature section is visible.
     */
    private String signName;

    /**
     * A second report for the same key replaces the earlier URL, so the map holds at most one URL
     * per key.
     */
    private void putValue(String key, String url) {
        if (null == map)
            map = new HashMap<>();
        map.put(key, url);
    }

    /**
     * The caller receives requestCode back in its own onActivityResult; the other overload starts
     * the screen without expecting a result.
     */
    public static void goThis(Activity activity, String account, String
            productCode, String tradeNo,String tradeType , int requestCode) {
        Intent intent = new Intent(activity, ImgAndIdUpdataActivity.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.putExtra(TRADE_NO, tradeNo);
        intent.putExtra(TRADE_TYPE,tradeType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goThis(Activity activity, String account, String
            productCode, String tradeNo,String tradeType ) {
        Intent intent = new Intent(activity, ImgAndIdUpdataActivity.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.putExtra(TRADE_NO, tradeNo);
        intent.putExtra(TRADE_TYPE,tradeType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(ACCOUNT);
        productCode = getIntent().getStringExtra(PRODUCT_CODE);
        tradeNo = getIntent().getStringExtra(TRADE_NO);
        tradeType = getIntent().getStringExtra(TRADE_TYPE);
        // A missing or empty account closes the screen before any layout is set, so none of the
        // later setup runs.
        if (TextUtils.isEmpty(account)) {
            finish();
            return;
        }
        setContentView(com.soltalor.bld.R.layout.activity_img_and_id);
        // Binding must come before initToolbar and refresh, because both of them use the bound
        // views.
        ButterKnife.bind(this);
        initToolbar(toolBar);

        photoUpdataZFragment = new PhotoUpdataZFragment();
        photoUpdataZFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String key, String url) {
                putValue(key, url);
            }
        });
        signatureFragment = new SignatureFragment();
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {

            // A failed signature is ignored, so signName keeps whatever value it had.
            @Override
            public void onSignatureFailed() {

            }

            @Override
            public void onSignatureSucceeded(UploadBean bean) {
                signName = bean.getId();
            }
        });
        idCheckFragment = IDCheckFragment.newInstance();
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(Id10085Bean bean) {
                id10085Bean = bean;
            }

            // Only the Id10085Bean result is kept; this overload's result is dropped.
            @Override
            public void onIDCheckSucceeded(IdCardBean bean) {

            }

            @Override
            public String getAccount() {
                return account;
            }

            // The same "MOBILE" system code is sent with the approve-flag request in refresh.
            @Override
            public String getSysCode() {
                return "MOBILE";
            }

            @Override
            public String getTradeType() {
                return tradeType;
            }

            @Override
            public String getProductCode() {
                return productCode;
            }

            // Resets both the activity's stored ID result and the fragment's own state.
            @Override
            public void clear() {
                id10085Bean = null;
                idCheckFragment.clear();
            }

            @Override
            public boolean ableToCheck() {
                return true;
            }

            @Override
            public String getSimCardNo() {
                return null;
            }

            @Override
            public String getSerialNumber() {
                return null;
            }
        });

        // All three fragments go into their containers in one transaction; refresh later shows or
        // hides the photo and signature containers.
        getSupportFragmentManager().beginTransaction()
                .add(com.soltalor.bld.R.id.fl_img_list, photoUpdataZFragment)
                .add(com.soltalor.bld.R.id.fl_id_check, idCheckFragment)
                .add(com.soltalor.bld.R.id.fl_sign, signatureFragment)
                .commit();
        refresh();


    }

    /**
     * Sends two independent requests, one for the product and one for the trade-approve flag, and
     * their callbacks may arrive in either order.
     */
    private void refresh() {
        PhotoUpdataBl.getProductInfo(productCode, new JnRequest.BaseCallBack<ProdNetBean>() {
            @Override
            public void onSuccess(ProdNetBean bean) {
                // The signature section is shown only when the product's IF_APP_SIGN attribute is
                // exactly "1". A missing product, a missing ATTR_MAP or a value such as "0" hides
                // it, and submit then skips the signature check.
                if (bean.getProduct() == null || bean.getProduct().getATTR_MAP() == null || !"1".equals(bean.getProduct().getATTR_MAP()
                        .getIF_APP_SIGN())) {
                    flSign.setVisibility(View.GONE);
                } else {
                    flSign.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // If the product lookup fails, the section stays visible, so submit will demand a
                // signature.
                flSign.setVisibility(View.VISIBLE);
            }
        });


        PhotoUpdataBl.getTradeApproveFlag("MOBILE", tradeType, productCode, new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
            @Override
            public void onSuccess(TradeApproveFlagBean bean) {
                hideLoading();
                // Submit reads this to choose its path. If this request fails, flagBean stays null
                // and submit takes the path where photos are optional.
                flagBean = bean;
                if (null != bean.getLIST()) {
                    flImgList.setVisibility(View.VISIBLE);
                    // An exception from the fragment is printed and swallowed, and the photo
                    // section stays visible.
                    try {
                        photoUpdataZFragment.refresh(bean, productCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    flImgList.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoading();
                flImgList.setVisibility(View.GONE);
            }
        });
    }

    private TradeApproveFlagBean flagBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ID scan results are handled by the ID check fragment
        if (requestCode == Constants.REQUEST.ID_APPLY || requestCode == 9001)
            idCheckFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order: first the signature, only when its section is visible, then the path
     * picked by the CHECK_PHOTO_FLAG from the approve-flag result.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (flSign.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(signName)) {
                showToast("请先签名");
                return;
            }
        }
        // When the flag is "1", both photos and an ID are required. The calls then run strictly in
        // sequence: photo info, then the ID update, then the final submission, and any failure
        // shows its message and stops the chain.
        if (flagBean != null && "1".equals(flagBean.getCHECK_PHOTO_FLAG())) {
            if (null == map) {
                showToast("请上传照片");
                return;
            }
            if (id10085Bean == null) {
                showToast("请扫描身份证");
                return;
            }
            showLoading();
            PhotoUpdataBl.submitApproveTradeInfo(tradeNo, map, new JnRequest.BaseCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // Built only after the photo submission succeeds, using the checked card
                    // number and name.
                    updataTradePspt = Network.create(IdService.class).updateTradePspt(id10085Bean.getCardNo(), id10085Bean.getName(), tradeNo);
                    updataTradePspt.enqueue(new Network.MyCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            // The SRB open flag is sent as a string, and signName may still be
                            // null when the signature section was hidden.
                            SRBBl.submitPsptTradeInfoFromApp(id10085Bean.getName(), id10085Bean.getCardNo(),
                                    tradeNo, id10085Bean.getSrbTransactionId(), String.valueOf(id10085Bean.getIfSrbOpen()),signName, new JnRequest.BaseCallBack<BaseBean>() {
                                        @Override
                                        public void onSuccess(BaseBean bean) {
                                            // Reaching this callback is the only way the screen
                                            // finishes after a submit.
                                            showToastWithPositiveFinish(bean.getDesc());
                                        }

                                        @Override
                                        public void onFailure(String errorMessage) {
                                            showToast(errorMessage);
                                        }
                                    });
                        }

                        @Override
                        public void onFailed(String errorDesc) {
                            showToast(errorDesc);
                        }
                    });
                }

                @Override
                public void onFailure(String errorMessage) {
                    showToast(errorMessage);
                }
            });
        } else {
            // Without the photo flag only the ID is required; photos are sent only if any were
            // reported.
            if (id10085Bean == null) {
                showToast("请扫描身份证");
                return;
            }
            // Both callbacks are empty, so this submission's outcome is ignored, and it runs
            // alongside the ID chain below without waiting for it.
            if (null != map) {
                PhotoUpdataBl.submitApproveTradeInfo(tradeNo, map, new JnRequest.BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {

                    }

                    @Override
                    public void onFailure(String errorMessage) {

                    }
                });
            }
            if (null != id10085Bean) {
                // Same ID update and final submission as the strict path; only the final call's
                // success closes the screen.
                updataTradePspt = Network.create(IdService.class).updateTradePspt(id10085Bean.getCardNo(), id10085Bean
                        .getName(), tradeNo);
                updataTradePspt.enqueue(new Network.MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        SRBBl.submitPsptTradeInfoFromApp(id10085Bean.getName(), id10085Bean.getCardNo(),
                                tradeNo, id10085Bean.getSrbTransactionId(), String.valueOf(id10085Bean.getIfSrbOpen()),signName, new JnRequest.BaseCallBack<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        showToastWithPositiveFinish(bean.getDesc());
                                    }

                                    @Override
                                    public void onFailure(String errorMessage) {
                                        showToast(errorMessage);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(String errorDesc) {
                        showToast(errorDesc);
                    }
                });
            }
        }
    }

}
