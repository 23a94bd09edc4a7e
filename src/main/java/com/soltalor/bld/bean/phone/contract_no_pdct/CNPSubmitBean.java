package com.soltalor.bld.bean.phone.contract_no_pdct;

import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;

import java.io.Serializable;

public class CNPSubmitBean implements Serializable {
    private String groupCode;
    private ContractProductBean productBean;
    private String productCode;
    private String modelCode;
    private String ifPost;
    private String imei;
    private String address;
    private String receiverName;
    private String receiverPhone;
    private boolean hasSelectPrdct;
    private String password;
    private String remark;

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setProductBean(ContractProductBean productBean) {
        this.productBean = productBean;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setIfPost(String ifPost) {
        this.ifPost = ifPost;
    }

    public String getIfPost() {
        return ifPost;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getImei() {
        return imei;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public boolean hasSelectPrdct() {
        return hasSelectPrdct;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getAddress() {
        return address;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRemark() {
        return remark;
    }
}
