/*
 * Collects the fields of a formal broadband order before submission: product choice, recipient and
 * contact details, old and new numbers, payment, ID card data, photo file ids, signature and an
 * open key-value map. checkData validates these fields in a fixed order, stops at the first
 * failure, and reports through the OnCheckCallBack interface declared in AdslPreSubmitZBean.
 * needUpdataPhoto and isIdNeedCheck turn the string flags flag and ifSrb into booleans.
 * isIdNeedCheck also decides whether checkData requires a scanned ID. The product's attribute map
 * decides whether a signature is required, so setProductListBean must be called before checkData.
 */
package com.soltalor.bld.bean.z.submit;

import android.text.TextUtils;

import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.xhjx.senter.IdCardBean;

import java.util.HashMap;

public class AdslFormalSubmitZBean {

    //收件人姓名
    private String postPerson;
    //业务品牌
    private String productCode;
    //联系人手机号码
    private String contactPhone;
    //联系人姓名
    private String contactPerson;
    //收件地址
    private String postAddress;
    //收件人手机号码
    private String postMobilePhone;
    //老号码
    private String oldSerialNumber;
    //变更号码
    private String serialNumber;
    //交易流水号
    private String tradeNo;
    //备注
    private String remark;
    //是否三户
    private String ifSrb;
    private String payFee;
    private String payPwd;
    private String mobileSrbAccount;
    //身份证扫描结果
    private IdCardBean idCardBean;
    //产品信息
    private FormalInitBean.ProductListBean productListBean;
    //签名
    private String signName;
    //是否安装缴费
    private String ifInstanllingPay;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //是否上传照片  “1”表示需要上传照片
    private String flag;
    //身份证照片
    private String psptFrontPhotoFileId;
    private String psptBackPhotoFileId;
    private String psptPersonPhotoFileId;

    private TradeApproveFlagBean tradeApproveBean;
    /**
     * Created by putValue on first use; null until the first putValue or setMap call.
     */
    private HashMap<String, String> map;
    private String url ;

    public FormalInitBean.ProductListBean getProductListBean() {
        return productListBean;
    }

    public void setProductListBean(FormalInitBean.ProductListBean productListBean) {
        this.productListBean = productListBean;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public String getIfSrb() {
        return ifSrb;
    }

    public void setIfSrb(String ifSrb) {
        this.ifSrb = ifSrb;
    }

    public String getMobileSrbAccount() {
        return mobileSrbAccount;
    }

    public void setMobileSrbAccount(String mobileSrbAccount) {
        this.mobileSrbAccount = mobileSrbAccount;
    }

    public IdCardBean getIdCardBean() {
        return idCardBean;
    }

    public void setIdCardBean(IdCardBean idCardBean) {
        this.idCardBean = idCardBean;
    }

    /**
     * Copies only the name and card number from the Id10085Bean into the held IdCardBean, creating
     * one if none exists. Any other values already on an existing IdCardBean are kept, and the
     * argument itself is not stored.
     */
    public void setIdCardBean(Id10085Bean idCardBean) {
        if (this.idCardBean == null)
            this.idCardBean = new IdCardBean();
        this.idCardBean.setName(idCardBean.getName());
        this.idCardBean.setCardNo(idCardBean.getCardNo());
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public TradeApproveFlagBean getTradeApproveBean() {
        return tradeApproveBean;
    }

    public void setTradeApproveBean(TradeApproveFlagBean tradeApproveBean) {
        this.tradeApproveBean = tradeApproveBean;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    /**
     * Creates the map on first use, so callers need not call setMap first; a value under an
     * existing key is overwritten.
     */
    public void putValue(String key, String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);

    }

    /**
     * Returns "" when no map exists yet but null when the map exists and lacks the key, so callers
     * must handle both.
     */
    public String getValue(String key) {
        if (map == null)
            return "";
        return map.get(key);
    }

    /**
     * True only when flag is exactly "1": "1" gives true, while null, "" or "0" give false.
     */
    public boolean needUpdataPhoto() {
        if (TextUtils.isEmpty(flag))
            return false;
        switch (flag) {
            case "1":
                return true;
            default:
                return false;
        }
    }

    public String getPsptFrontPhotoFileId() {
        return psptFrontPhotoFileId;
    }

    public void setPsptFrontPhotoFileId(String psptFrontPhotoFileId) {
        this.psptFrontPhotoFileId = psptFrontPhotoFileId;
    }

    public String getPsptBackPhotoFileId() {
        return psptBackPhotoFileId;
    }

    public void setPsptBackPhotoFileId(String psptBackPhotoFileId) {
        this.psptBackPhotoFileId = psptBackPhotoFileId;
    }

    public String getPsptPersonPhotoFileId() {
        return psptPersonPhotoFileId;
    }

    public void setPsptPersonPhotoFileId(String psptPersonPhotoFileId) {
        this.psptPersonPhotoFileId = psptPersonPhotoFileId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getIfInstanllingPay() {
        return ifInstanllingPay;
    }

    public void setIfInstanllingPay(String ifInstanllingPay) {
        this.ifInstanllingPay = ifInstanllingPay;
    }

    /**
     * Applies the same rule as needUpdataPhoto to ifSrb; checkData uses the result to decide
     * whether an ID card scan is required.
     */
    public boolean isIdNeedCheck() {
        if (TextUtils.isEmpty(ifSrb)) {
            return false;
        }
        switch (ifSrb) {
            case "1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Each check calls onFailed with a user message and returns, so at most one callback fires per
     * call. onSuccess runs only after every check passes.
     */
    public void checkData(AdslPreSubmitZBean.OnCheckCallBack callBack) {

        if (TextUtils.isEmpty(productCode)) {
            callBack.onFailed("未选择套餐");
            return;
        }
        // Both the recipient name and the contact name must be present; either one empty fails
        // with the same message.
        if (TextUtils.isEmpty(postPerson) || TextUtils.isEmpty(contactPerson)) {
            callBack.onFailed("未填写收件人姓名");
            return;
        }
        // One message likewise covers both the contact phone and the recipient phone; only
        // emptiness is checked, not format.
        if (TextUtils.isEmpty(contactPhone) || TextUtils.isEmpty(postMobilePhone)) {
            callBack.onFailed("联系电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(postAddress)) {
            callBack.onFailed("未填写收件地址");
            return;
        }
        // Only when ifSrb is "1" must an IdCardBean with a non-empty name be present; the card
        // number is not checked.
        if (isIdNeedCheck()) {
            if (idCardBean == null || TextUtils.isEmpty(idCardBean.getName())) {
                callBack.onFailed("请扫描身份证");
                return;
            }
        }
        // A signature is required only when the product's attribute map exists and its IF_APP_SIGN
        // equals "1"; a missing map skips this check. The "1".equals form also tolerates a null
        // IF_APP_SIGN.
        FormalInitBean.ProductListBean.ATTRMAPBean attr_MAP = productListBean.getATTR_MAP();
        if (attr_MAP != null)
            if ("1".equals(attr_MAP.getIF_APP_SIGN()))
                if (TextUtils.isEmpty(signName)) {
                    callBack.onFailed("需要上传用户签名");
                    return;
                }

        callBack.onSuccess();
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPostPerson() {
        return postPerson;
    }

    public void setPostPerson(String postPerson) {
        this.postPerson = postPerson;
    }

    public String getPostMobilePhone() {
        return postMobilePhone;
    }

    public void setPostMobilePhone(String postMobilePhone) {
        this.postMobilePhone = postMobilePhone;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getOldSerialNumber() {
        return oldSerialNumber;
    }

    public void setOldSerialNumber(String oldSerialNumber) {
        this.oldSerialNumber = oldSerialNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
