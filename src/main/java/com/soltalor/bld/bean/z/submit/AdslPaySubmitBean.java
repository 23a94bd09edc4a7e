package com.soltalor.bld.bean.z.submit;

import android.text.TextUtils;

import java.io.Serializable;

public class AdslPaySubmitBean implements Serializable {
    private String contactPerson;
    private String contactPhone;
    private String remark;
    private String serialNumber;
    private String payPwd;
    private String productCode;
    private String groupCode;

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Checks the renewal form in the order the screen shows it and reports the first gap; exactly
     * one callback fires.
     */
    public void checkData(AdslPreSubmitZBean.OnCheckCallBack callBack) {
        if (TextUtils.isEmpty(serialNumber)) {
            callBack.onFailed("未填写宽带账号");
            return;
        }
        if (TextUtils.isEmpty(productCode)) {
            callBack.onFailed("未选择套餐");
            return;
        }
        if (TextUtils.isEmpty(contactPerson)) {
            callBack.onFailed("未填写联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            callBack.onFailed("联系电话不能为空");
            return;
        }
        callBack.onSuccess();
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
