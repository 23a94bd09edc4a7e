/*
 * Serializable request holding an identity card reading together with device, shop and order
 * details. Each value sits in a public field, and the getters and setters read and write those
 * same fields, so code may use either route and both see one value. cardPhone, number and orderId
 * have no accessor. api_photo, lssuing_org and validity_time have only a setter. These values are
 * read or written through the field itself.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBIdentityRequest implements Serializable {
    public String resultContent;
    public String identityId;
    public String identityType;
    public String nfcSignature;
    /**
     * Kept as a String like every other field here, so any raw reading must be turned into text
     * before it is stored.
     */
    public String originalBytesNotDecode;
    public String api_photo;
    public String iccid;
    public String appVersion;
    public String clientType;
    public String sentersn;
    public String cardPhone;
    public String mac;
    public String phoneModel;
    public String shopType;
    public String shopName;
    public String validity_time;
    public String name;
    public String identityAddress;
    public String type;
    public String number;
    public String vc;
    public String lssuing_org;
    public String uuid;
    public String orderId;
    public String salersPhone;

    /**
     * None of the accessors below add logic: each returns or replaces its field as is, with no
     * copy, check or conversion, so passing null stores null.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getSentersn() {
        return sentersn;
    }

    public void setSentersn(String sentersn) {
        this.sentersn = sentersn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSalersPhone() {
        return salersPhone;
    }

    public void setSalersPhone(String salersPhone) {
        this.salersPhone = salersPhone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNfcSignature() {
        return nfcSignature;
    }

    public void setNfcSignature(String nfcSignature) {
        this.nfcSignature = nfcSignature;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getOriginalBytesNotDecode() {
        return originalBytesNotDecode;
    }

    public void setOriginalBytesNotDecode(String originalBytesNotDecode) {
        this.originalBytesNotDecode = originalBytesNotDecode;
    }

    /**
     * Setter only; reading api_photo goes through the public field.
     */
    public void setApi_photo(String api_photo) {
        this.api_photo = api_photo;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getIdentityAddress() {
        return identityAddress;
    }

    public void setIdentityAddress(String identityAddress) {
        this.identityAddress = identityAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityId() {
        return identityId;
    }

    /**
     * The parameter is named identity_id but it is stored in identityId, the same field
     * getIdentityId returns.
     */
    public void setIdentityId(String identity_id) {
        this.identityId = identity_id;
    }

    /**
     * Here the setter comes before its getter, unlike the other pairs; both act on resultContent.
     */
    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getResultContent() {
        return resultContent;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    /**
     * Setter only, and the field keeps the name lssuing_org as written, so any code reading it
     * must use that exact name.
     */
    public void setLssuing_org(String lssuing_org) {
        this.lssuing_org = lssuing_org;
    }

    /**
     * Setter only; validity_time is read through the public field.
     */
    public void setValidity_time(String validity_time) {
        this.validity_time = validity_time;
    }
}
