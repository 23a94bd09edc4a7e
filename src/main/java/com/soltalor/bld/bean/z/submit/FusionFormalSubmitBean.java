/*
 * Collects the inputs of one fusion submission (product code, mailing and contact details, old
 * number, signature, payment fields, ID card data and the chosen product) and checks them before
 * submit. checkData reads these fields in a fixed order, together with isIdNeedCheck and the
 * product's attribute map, and reports the first gap through the callback. A lazily created string
 * map carries extra key-value pairs beside the typed fields, which are read back through getValue.
 * Both setIdCardBean overloads fill the same idCardBean that the ID check inspects.
 */
package com.soltalor.bld.bean.z.submit;

import android.text.TextUtils;

import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;
import com.soltalor.xhjx.senter.IdCardBean;

import java.util.HashMap;

public class FusionFormalSubmitBean {
    private String productCode;
    private String postPerson;
    private String postMobilePhone;
    private String postAddress;
    private String remark;
    private String oldSerialNumber;
    private String signName;
    private String payFee;
    private String payPwd;
    private String ifInstanllingPay;//是否缴纳安装维护费
    private String ifSrb;//是否是身份证复验用户
    private String mobileSrbAccount;//宽带号码
    private String contactPerson;//联系人
    private String contactPhone;//联系电话
    private String serialNumber;//宽带号码
    private FusionFormalInitBean.ProductFusionBean productFusionBean;
    private IdCardBean idCardBean;
    private String tradeNo;
    /**
     * Null until the first putValue call; getMap returns it as is, so callers may see null.
     */
    private HashMap<String, String> map;
    private String url;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void putValue(String key, String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    /**
     * Returns "" when no map exists yet and also when the key is absent or maps to null or "". For
     * example, after putValue("a", "") getValue("a") gives "", so callers cannot tell a stored
     * empty value from a missing key.
     */
    public String getValue(String key) {
        if (map == null || TextUtils.isEmpty(map.get(key))) {
            return "";
        } else {
            return map.get(key);
        }
    }

    public FusionFormalInitBean.ProductFusionBean getProductFusionBean() {
        return productFusionBean;
    }

    public void setProductFusionBean(FusionFormalInitBean.ProductFusionBean productFusionBean) {
        this.productFusionBean = productFusionBean;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * Copies only the name and card number. When an IdCardBean is already held, its other fields
     * are kept and these two are overwritten in that same object, which may be one passed in
     * through the other overload.
     */
    public void setIdCardBean(Id10085Bean idCardBean) {
        if (this.idCardBean == null) {
            this.idCardBean = new IdCardBean();
        }
        // The argument must not be null, since its getters are called directly.
        this.idCardBean.setName(idCardBean.getName());
        this.idCardBean.setCardNo(idCardBean.getCardNo());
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
     * Returns true only when ifSrb is exactly "1"; null, "" or any other value gives false.
     */
    public boolean isIdNeedCheck() {
        if (!TextUtils.isEmpty(ifSrb)) {
            switch (ifSrb) {
                case "1":
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported, so each call ends in
     * exactly one onFailed or one onSuccess. For example, with oldSerialNumber set but productCode
     * and postAddress empty, only "未选择套餐" is sent.
     */
    public void checkData(AdslPreSubmitZBean.OnCheckCallBack callBack) {
        if (TextUtils.isEmpty(oldSerialNumber)) {
            callBack.onFailed("未添加老号码");
        } else if (TextUtils.isEmpty(productCode)) {
            callBack.onFailed("未选择套餐");
        } else if (TextUtils.isEmpty(postPerson) || TextUtils.isEmpty(contactPerson)) {
            callBack.onFailed("未填写收件人姓名");
        } else if (TextUtils.isEmpty(contactPhone) || TextUtils.isEmpty(postMobilePhone)) {
            callBack.onFailed("联系电话不能为空");
        } else if (TextUtils.isEmpty(postAddress)) {
            callBack.onFailed("未填写收件地址");
        } else if (isIdNeedCheck() && (idCardBean == null || TextUtils.isEmpty(idCardBean.getName()))) {
            callBack.onFailed("请先扫描身份证");
        } else {
            // Reached only after every field check passes; productFusionBean must be set by then,
            // since its attribute map is read directly.
            FusionFormalInitBean.ProductFusionBean.ATTRMAPBean attrMapBean = productFusionBean.getATTR_MAP();
            // A signature is required only when the attribute map exists and its IF_APP_SIGN
            // equals "1"; if the map is null, this check is skipped and the call succeeds.
            if (attrMapBean != null && "1".equals(attrMapBean.getIF_APP_SIGN()) && TextUtils.isEmpty(signName)) {
                callBack.onFailed("需要上传用户签名");
            } else {
                callBack.onSuccess();
            }
        }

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
