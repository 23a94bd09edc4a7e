/*
 * Shows a summary of a contract order passed in through the intent, lets the user attach a photo
 * of themselves holding an ID card, and submits the order after a payment password dialog.
 * onCreate reads the ContractSubmitBean from the "submit_bean" extra and fills the text views,
 * choosing which ones to show by the bean's post flag. Tapping the image opens an image picker;
 * onActivityResult uploads the chosen file and stores the returned id in the bean, which onSubmit
 * requires before opening PayDialogFragment. The dialog's callback pay adds the password to the
 * same bean and submits the trade; success posts FinishEvent, which closes this activity, and
 * opens the trade details. The activity stays registered on the EventBus from onCreate until
 * onDestroy.
 */
package com.soltalor.bld.activity.contract.contract_submit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.Constants;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractSubmitBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.single.JnRequest;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ContractSubmitActivity extends BaseActivity implements PayDialogFragment.PayActivity {
    @BindView(com.soltalor.bld.R.id.tb_contract_submit) Toolbar tbContractSubmit;
    @BindView(com.soltalor.bld.R.id.tv_serial_number) TextView tvSerialNumber;
    @BindView(com.soltalor.bld.R.id.tv_serial_group) TextView tvSerialGroup;
    @BindView(com.soltalor.bld.R.id.tv_serial_product) TextView tvSerialProduct;
    @BindView(com.soltalor.bld.R.id.tv_serial_address) TextView tvSerialAddress;
    @BindView(com.soltalor.bld.R.id.tv_serial_imei) TextView tvSerialImei;
    @BindView(com.soltalor.bld.R.id.up_data_show) ImageView upDataShow;
    @BindView(com.soltalor.bld.R.id.tv_post_name) TextView tvPostName;
    @BindView(com.soltalor.bld.R.id.tv_post_number) TextView tvPostNumber;
    @BindView(R.id.btn_submit) AppCompatButton btnSubmit;
    @BindView(com.soltalor.bld.R.id.tv_serial_model) TextView tvSerialModel;


    /**
     * Order data from the launching intent; changed in place by the upload (photo id) and by pay
     * (password) before it is sent.
     */
    private ContractSubmitBean submitBean;
    /**
     * The pending upload, kept so onDestroy can cancel it.
     */
    private Call<UploadBean> upLoadCall;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_contract_submit);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so FinishEvent posts reach onFinishEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // The text fields below and the whole submit flow read this bean, so the launching intent
        // is expected to supply it.
        submitBean = (ContractSubmitBean) getIntent().getSerializableExtra("submit_bean");
        // 设置Toolbar
        tbContractSubmit.setTitle(getTitle());
        tbContractSubmit.setTitleTextColor(Color.WHITE);
        tbContractSubmit.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        tbContractSubmit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(tbContractSubmit);

        XhUtils.setTextViewFormatText(tvSerialNumber,submitBean.getSerialNumber());
        XhUtils.setTextViewFormatText(tvSerialGroup,submitBean.getGroupBean().getGROUP_NAME());
        XhUtils.setTextViewFormatText(tvSerialProduct,submitBean.getProductBean().getPRODUCT_NAME());
        // Only "1" (mail SIM card) and "0" (local pickup) change the layout; any other value
        // leaves the default visibility and leaves the address, post and IMEI fields unfilled.
        switch (submitBean.getIfPost()){
            case "1":
                //邮寄SIM卡
                tvSerialNumber.setVisibility(View.VISIBLE);
                tvPostName.setVisibility(View.VISIBLE);
                tvPostNumber.setVisibility(View.VISIBLE);
                tvSerialModel.setVisibility(View.VISIBLE);
                XhUtils.setTextViewFormatText(tvSerialAddress,submitBean.getPostAddress());
                XhUtils.setTextViewFormatText(tvPostName,submitBean.getPostName());
                XhUtils.setTextViewFormatText(tvPostNumber,submitBean.getPostPhone());
                XhUtils.setTextViewFormatText(tvSerialModel,submitBean.getImeiBean().getMODEL_NAME());
                break;
            case "0":
                //本地提货
                tvSerialImei.setVisibility(View.VISIBLE);
                XhUtils.setTextViewFormatText(tvSerialImei,submitBean.getImei());
                break;
        }

    }

    /**
     * pay posts this event on success, so the summary screen closes once the trade has been
     * created.
     */
    @Subscribe public void onFinishEvent(FinishEvent event){
        finish();
    }

    @OnClick(R.id.btn_submit) public void onSubmit() {
        // The photo id is set only by a successful upload in onActivityResult, so submission waits
        // until then; the toast asks the user to upload the handheld ID photo.
        if(TextUtils.isEmpty(submitBean.getPsptPersonPhotoFileId())){
            showToast("请上传手持身份证照片");
            return;
        }else{
            // This activity implements PayDialogFragment.PayActivity, whose pay method receives
            // the entered password.
            new PayDialogFragment().show(getSupportFragmentManager(),"contract");
        }
    }

    @OnClick(com.soltalor.bld.R.id.up_data_show) public void onPhotoUpData() {
        Intent intent = new Intent(ContractSubmitActivity.this, MultiImageSelectorActivity.class);
        // The picker may also offer the camera for taking a new photo.
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        // The picked image comes back in onActivityResult under this request code.
        startActivityForResult(intent, Constants.REQUEST.REQUEST_CONTRACT_PHOTO);
    }

    @Override
    public void pay(String pwd,String smallPwd) {
        // The password goes into the same bean that is then submitted.
        submitBean.setPayPwd(pwd);
        showLoading();
        ContractPhoneBl.contractOldUserSubmitTrade(submitBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
            @Override public void onSuccess(TradeInfoBean result) {
                hideLoading();
                // Posting FinishEvent closes this activity through onFinishEvent before the trade
                // details page opens with the returned trade number.
                EventBus.getDefault().post(new FinishEvent());
                Intent intent = new Intent(ContractSubmitActivity.this, TradeInfoActivity.class);
                intent.putExtra("tradeNo", result.getTRADE_NO());
                startActivity(intent);
            }

            @Override public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }
    private void loadImage(File file, ImageView imageView) {
        // Scaled to 400x400 so the preview does not load the full-size photo into the view.
        Picasso.with(this)
                .load(file)
                .resize(400, 400)
                .into(imageView);
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or picks the user cancelled, are ignored.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST.REQUEST_CONTRACT_PHOTO) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used.
            String path = pathList.get(0);
            final File file = new File(path);

            showLoading();
            // The file is sent as raw bytes in a multipart part named "img", under the file's own
            // name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requestBody);
            upLoadCall = Network.create(UploadFile.class).upLoadFile(part);
            upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
                @Override public void onSuccess(UploadBean result) {
                    hideLoading();
                    // The server's id for the uploaded file becomes the bean's handheld-photo id,
                    // and the preview is shown only after that, so the image matches what was
                    // uploaded.
                    submitBean.setPsptPersonPhotoFileId(result.getId());
                    loadImage(file, upDataShow);
                }

                @Override public void onFailed(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Override protected void onDestroy() {
        // Unregistering first means no FinishEvent is handled during teardown; an upload still in
        // flight is then cancelled so its request ends with the screen.
        EventBus.getDefault().unregister(this);
        if (upLoadCall != null) {
            upLoadCall.cancel();
        }
        super.onDestroy();
    }
}
