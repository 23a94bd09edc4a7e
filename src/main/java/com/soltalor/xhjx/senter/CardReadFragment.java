/*
 * Displays the result of an identity card read. readCardResult takes the device address and the
 * reader's raw result string and picks one of three outcomes. An empty result or a short error
 * code resets the read button for another try and returns false. A JSON result is parsed into an
 * IdCardBean and shown field by field with the photo, and the button becomes an apply button whose
 * label comes from the listener.
 */
package com.soltalor.xhjx.senter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvivan.model.IdentityCardZ;

import com.soltalor.xhjx.R;

import org.codehaus.jackson.map.ObjectMapper;

public class CardReadFragment extends ReadFragment {
    protected TextView tvTip;
    protected TextView tvName;
    protected TextView tvSex;
    protected TextView tvFolk;
    protected TextView tvBirth;
    protected TextView tvCode;
    protected TextView tvAddr;
    protected TextView tvDate;
    protected TextView tvDeviceName;
    protected TextView tvDeviceAddr;
    protected TextView tvSelectDevice;
    protected Button bRead;
    protected ImageView ivLogo;
    /**
     * Set only by a successful parse in readCardResult, and carries the device MAC taken from
     * deviceAddr.
     */
    protected IdCardBean idCardBean;
    protected String title;
    protected ReadCardListener listener;

    public void setListener(ReadCardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void showTips(String tips) {
        tvTip.setText(tips);
    }

    @Override
    protected int getLayout() {
        return R.layout.xh_fragment_card_read;
    }

    @Override
    protected void initViews(View view) {
        tvTip= view.findViewById(R.id.tvTip);
        bRead= view.findViewById(R.id.bRead);
        tvName= view.findViewById(R.id.tvName);
        tvSex= view.findViewById(R.id.tvSex);
        tvFolk= view.findViewById(R.id.tvFolk);
        tvBirth= view.findViewById(R.id.tvBirth);
        tvCode= view.findViewById(R.id.tvCode);
        tvAddr= view.findViewById(R.id.tvAddr);
        tvDate= view.findViewById(R.id.tvDate);
        ivLogo= view.findViewById(R.id.ivLogo);
        tvDeviceName= view.findViewById(R.id.tvDeviceName);
        tvDeviceAddr= view.findViewById(R.id.tvDeviceAddr);
        tvSelectDevice= view.findViewById(R.id.tvSelectDevice);
        tvSelectDevice.setVisibility(View.GONE);
    }

    protected boolean readCardResult(String deviceAddr,String cardInfo){
        if(TextUtils.isEmpty(cardInfo)){
            // An empty result goes through the handler, which shows the retry tip. The button is
            // reset here so that the read can be retried.
            handler.sendEmptyMessage(90000009);
            bRead.setText("开始读取");
            bRead.setEnabled(true);
            return false;
        }else if(cardInfo.length()<=2){
            // a short result is an error code
            int errCode = Integer.parseInt(cardInfo);
            if (errCode == -1) {
                showTipsToast("服务器连接失败!");
            } else if (errCode == 5) {
                showTipsToast("照片解码失败!");
            } else if (errCode == 3) {
                showTipsToast("网络超时!");
            } else {
                showTipsToast("读取失败!");
            }
            bRead.setText("开始读取");
            bRead.setEnabled(true);
            return false;
        }else {
            //身份证有数据，将json解析成实例对象
            ObjectMapper mapper=new ObjectMapper();
            try {
                // Jackson maps the JSON fields onto IdentityCardZ; any parse failure falls into
                // the catch, which resets the button and returns false.
                IdentityCardZ card=mapper.readValue(cardInfo,IdentityCardZ.class);
                idCardBean=new IdCardBean(card);
                idCardBean.setDeviceMac(deviceAddr);
            }catch (Exception e){
                showTipsToast("身份证数据解析错误");
                bRead.setText("开始读取");
                bRead.setEnabled(true);
                return false;
            }
            tvTip.setVisibility(View.GONE);
            if(idCardBean!=null){
                tvName.setText(String.format("姓名：%s",idCardBean.getName()));
                tvSex.setText(String.format("性别：%s",idCardBean.getSex()));
                tvFolk.setText(String.format("民族：%s",idCardBean.getEthnicity()));
                tvBirth.setText(String.format("出生：%s",idCardBean.getBirth()));
                tvAddr.setText(String.format("住址：%s",idCardBean.getAddress()));
                tvCode.setText(String.format("公安身份号码：%s",idCardBean.getCardNo()));
                tvDate.setText(String.format("有效期限：%s",idCardBean.getPeriod()));
                try {
                    // getAvatar() holds encoded image bytes. If decoding or layout fails, only a
                    // toast appears; the text fields stay filled and the method still returns
                    // true.
                    Bitmap idPhoto= BitmapFactory.decodeByteArray(idCardBean.getAvatar(),0,idCardBean.getAvatar().length);
                    DisplayMetrics outMetrics=new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    // The minimum size is set to the screen's pixel size, read from the default
                    // display.
                    ivLogo.setMinimumHeight(outMetrics.heightPixels);
                    ivLogo.setMinimumWidth(outMetrics.widthPixels);
                    ivLogo.setImageBitmap(idPhoto);
                    ivLogo.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    showToast("身份证图片获取失败："+e.getMessage());
                }
            }
            hideLoading();
            // The button is re-enabled with the listener's label and the primary style so the next
            // tap can act on the read card; listener must be set before a successful read, since
            // it is used without a null check.
            bRead.setText(listener.getApplyButtonText());
            bRead.setEnabled(true);
            bRead.setBackgroundResource(R.drawable.selector_button_primary);
            bRead.setTextColor(getResources().getColor(R.color.text_button_primary));
            return true;
        }
    }

    /**
     * getApplyButtonText supplies the button label after a successful read; onApply takes an
     * IdCardBean.
     */
    public interface ReadCardListener{
        void onApply(IdCardBean bean);
        String getApplyButtonText();
    }
}
