package com.soltalor.bld.bean.phone.contract_phone;

import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

import java.io.Serializable;
import java.util.Map;

public class ContractSubmitBean implements Serializable {
    private String serialNumber;
    private ContractPhoneBean groupBean;
    private ContractProductBean productBean;
    private String ifPost;
    private String postAddress;
    private String postName;
    private String postPhone;
    private ContractImeiBean imeiBean;
    private String imei;
    private String psptPersonPhotoFileId;
    private String payPwd;
    private String productCode;
    private String modelCode;
    private Map<String, String> map;
    private String remark;

    public String getSerialNumber() {
        return serialNumber;
    }

    public ContractPhoneBean getGroupBean() {
        return groupBean;
    }

    public ContractProductBean getProductBean() {
        return productBean;
    }

    public String getIfPost() {
        return ifPost;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public String getPostName() {
        return postName;
    }

    public String getPostPhone() {
        return postPhone;
    }

    public ContractImeiBean getImeiBean() {
        return imeiBean;
    }

    public String getImei() {
        return imei;
    }

    public String getPsptPersonPhotoFileId() {
        return psptPersonPhotoFileId;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostPhone(String postPhone) {
        this.postPhone = postPhone;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getModelCode() {
        return modelCode;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getRemark() {
        return remark;
    }

    public void setPsptPersonPhotoFileId(String psptPersonPhotoFileId) {
        this.psptPersonPhotoFileId = psptPersonPhotoFileId;
    }
}
