/*
 * Holds the data for one identity verification sent to the newVerifyIdentitySdk path. This covers
 * the card face fields, the photo, NFC data and signature, plus order, shop, device and
 * salesperson details. Every field is public and also has a setter, so callers may fill it either
 * way. Getters exist for most fields but not for api_photo, lssuing_org or validity_time. getUrl
 * is the only logic.
 */
package com.ct.xb.common.http.request;

public class NewXTVerifyIdentityRequest extends Request {

    /**
     * api_photo   证件头像照片
     * lssuing_org   签发机关
     * validity_time   有效日期
     * shopType        渠道类型
     * identityType  校验
     * vc              VC码
     * orderId          商品id
     *  type         上/下，没有就传空字符串
     * clientType android
     * mac
     * sentersn        sn/imsi 号
     * identityAddress  证件人住址
     * nfcSignature   NFC签名档
     * name         姓名
     * identityId     身份证号码
     * uuid           UUID信息
     * originalBytesNotDecode    原始Nfc+ids 信息
     * salersPhone   业务员电话
     * shopName
     * appVersion
     * phoneModel
     */
    public String api_photo;
    public String lssuing_org  ;
    public String validity_time;
    /**
     * No field is validated or given a default here; any field the caller skips stays null and
     * goes out that way.
     */
    public String shopType       ;
    public String identityType  ;
    public String vc            ;
    public String orderId          ;
    /**
     * Stays null unless set, so a caller that wants the empty string described in the list above
     * must set it explicitly.
     */
    public String type         ;
    public String clientType     ;
    public String mac          ;
    public String sentersn        ;
    public String identityAddress  ;
    public String nfcSignature   ;
    public String name         ;
    public String identityId    ;
    public String uuid           ;
    /**
     * Raw NFC data is held as a String, so the caller decides how the bytes are turned into text
     * before setting it.
     */
    public String originalBytesNotDecode ;
    public String salersPhone  ;
    public String shopName ;
    public String appVersion;
    public String phoneModel;


    /**
     * Setters only assign and return void, so calls cannot be chained; setting a field twice keeps
     * the last value.
     */
    public void setApi_photo(String api_photo) {
        this.api_photo = api_photo;
    }

    public void setLssuing_org(String lssuing_org) {
        this.lssuing_org = lssuing_org;
    }

    /**
     * Stored as given; no date format is parsed or checked.
     */
    public void setValidity_time(String validity_time) {
        this.validity_time = validity_time;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * Copied as is; null is accepted like any other value.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSentersn(String sentersn) {
        this.sentersn = sentersn;
    }

    public void setIdentityAddress(String identityAddress) {
        this.identityAddress = identityAddress;
    }

    /**
     * Signature and card fields are set independently; nothing here ties the signature to the
     * name, id number or address.
     */
    public void setNfcSignature(String nfcSignature) {
        this.nfcSignature = nfcSignature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOriginalBytesNotDecode(String originalBytesNotDecode) {
        this.originalBytesNotDecode = originalBytesNotDecode;
    }

    public void setSalersPhone(String salersPhone) {
        this.salersPhone = salersPhone;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Getters start at shopType; the first three fields can only be read through their public
     * fields.
     */
    public String getShopType() {
        return shopType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getVc() {
        return vc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public String getClientType() {
        return clientType;
    }

    public String getMac() {
        return mac;
    }

    public String getSentersn() {
        return sentersn;
    }

    public String getIdentityAddress() {
        return identityAddress;
    }

    public String getNfcSignature() {
        return nfcSignature;
    }

    public String getName() {
        return name;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOriginalBytesNotDecode() {
        return originalBytesNotDecode;
    }

    public String getSalersPhone() {
        return salersPhone;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    /**
     * Appends /cpt/order/newVerifyIdentitySdk to Request's base URL, giving Global.URL_BASE
     * followed by that path.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/order/newVerifyIdentitySdk";
    }
}
