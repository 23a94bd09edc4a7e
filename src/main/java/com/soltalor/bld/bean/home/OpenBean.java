/*
 * Gathers many values for one transaction in a single Serializable object: the chosen product, SIM
 * card and number beans, the identity beans, photo file ids, signature, fee and password, and a
 * free-form string map. Most members are plain accessors. A few derive answers from this state:
 * whether the product needs a signature or a contract (read from the product's attribute map,
 * where "1" means yes), whether photos must be uploaded, and the contract URL. Setting the
 * Id10085Bean also copies its transaction id and flag into this object, and clearIdInfor resets
 * all four together.
 */
package com.soltalor.bld.bean.home;


import android.text.TextUtils;
import android.util.Log;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.xhjx.senter.IdCardBean;

import java.io.Serializable;
import java.util.HashMap;

public class OpenBean extends BaseBean implements Serializable {

    //产品id
    private String prodId;

    private String account;

    private TradeApproveFlagBean data;

    private double payFee;
    private String number;

    private String productName;

    private String sysCode;
    private ProductBean productBean;
    private SimCardBean simCardBean;
    private NumberBean numberBean;

    private IdCardBean idCardBean;
    private Id10085Bean id10085Bean;

    private HashMap<String, String> map;

    private String transcationId;
    private String ifSrbOpen;

    //是否需要上传照片
    private String flag;
    private String preNum;

    //下个月生效的标记
    private String ifNextMonth;
    private String firstMonth;

    private boolean writeCard;

    private String preTradeNo;

    private String remark;

    private String signName;

    private String payPwd;

    private String ifReadCard;
    private String simcard;
    private String simcardKind;
    //用来传递照片文件id信息
    private String psptFrontPhotoFileId;
    private String psptBackPhotoFileId;
    private String psptPersonPhotoFileId;
    private boolean isBindCard;

    /**
     * Defaults to "CK" when no kind has been set or an empty one was, so callers always get a
     * non-empty value.
     */
    public String getSimcardKind() {
        return TextUtils.isEmpty(simcardKind) ? "CK" : simcardKind;
    }

    public void setSimcardKind(String simcardKind) {
        this.simcardKind = simcardKind;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Reads the contract URL only when isProductContractNeeded is true, which already guarantees
     * that productBean and its attribute map are non-null; otherwise it returns "" rather than
     * null.
     */
    public String getUrl() {
        if (isProductContractNeeded()) {
            return productBean.getATTR_MAP().getPRODUCT_CONTRACT_URL();
        }
        return "";
    }

    //签名功能是否需要的判断工具
    public boolean isSignatureNeeded() {
        // Short-circuits on a null productBean or attribute map and compares with "1".equals, so a
        // null flag or any other value gives false.
        return productBean != null && productBean.getATTR_MAP() != null && "1".equals(productBean.getATTR_MAP().getIF_APP_SIGN());
    }

    //用于产品契约签署是否需要的判断工具
    public boolean isProductContractNeeded() {
        // Both null checks must stay ahead of the Log.d call and the comparison, since each of
        // them dereferences the attribute map; the method returns true only when
        // IF_PRODUCT_CONTRACT equals "1".
        if (productBean != null && productBean.getATTR_MAP() != null) {
            Log.d("OpenBean", productBean.getATTR_MAP().getIF_PRODUCT_CONTRACT());
            return productBean.getATTR_MAP().getIF_PRODUCT_CONTRACT().equals("1");
        }
        return false;
    }

    public String getIfSrbOpen() {
        return ifSrbOpen;
    }

    public void setIfSrbOpen(String ifSrbOpen) {
        this.ifSrbOpen = ifSrbOpen;
    }

    public String getTranscationId() {
        return transcationId;
    }

    public void setTranscationId(String transcationId) {
        this.transcationId = transcationId;
    }

    public TradeApproveFlagBean getData() {
        return data;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Creates the map on first use, so after any getValue or putValue call getMap no longer
     * returns null; a key that was never put yields null.
     */
    public String getValue(String key) {
        if (map == null) {
            map = new HashMap<>();
        }
        return map.get(key);
    }

    public void putValue(String key, String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    /**
     * Replaces the whole map, including entries added through putValue; passing null makes the
     * next getValue or putValue start an empty one.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns true only for the exact flag "1"; a null, empty or any other value means no photo
     * upload is required.
     */
    public boolean needUpdataPhoto() {
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        switch (flag) {
            case "1": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public String getPreNum() {
        return preNum;
    }

    public void setPreNum(String preNum) {
        this.preNum = preNum;
    }

    //人像照片是否已上传
    public boolean photoUpDataCompleted() {
        // Checks only the person photo id and ignores the front and back ids, so a set person id
        // alone is enough for true.
        return !TextUtils.isEmpty(psptPersonPhotoFileId);
    }

    /**
     * Resets the identity state together: both identity beans become null, while transcationId and
     * ifSrbOpen become "" rather than null.
     */
    public void clearIdInfor() {
        id10085Bean = null;
        idCardBean = null;
        transcationId = "";
        ifSrbOpen = "";
    }

    public void setIfReadCard(String ifReadCard) {
        this.ifReadCard = ifReadCard;
    }

    public Id10085Bean getId10085Bean() {
        return id10085Bean;
    }

    /**
     * The argument must not be null because its getters are read straight away. The transaction id
     * and the ifSrbOpen flag are copied here, with the flag turned into text by string
     * concatenation, so these two fields follow the last bean set until clearIdInfor or their own
     * setters change them.
     */
    public void setId10085Bean(Id10085Bean id10085Bean) {
        this.id10085Bean = id10085Bean;
        transcationId = id10085Bean.getSrbTransactionId();
        ifSrbOpen = "" + id10085Bean.getIfSrbOpen();
    }

    /**
     * Returns "" instead of null when no system code is set, so callers can concatenate or compare
     * it without a null check.
     */
    public String getSysCode() {
        return TextUtils.isEmpty(sysCode) ? "" : sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public SimCardBean getSimCardBean() {
        return simCardBean;
    }

    public void setSimCardBean(SimCardBean simCardBean) {
        this.simCardBean = simCardBean;
    }

    public NumberBean getNumberBean() {
        return numberBean;
    }

    public void setNumberBean(NumberBean numberBean) {
        this.numberBean = numberBean;
    }

    public IdCardBean getIdCardBean() {
        return idCardBean;
    }

    /**
     * Unlike setId10085Bean, this stores the bean alone and leaves transcationId and ifSrbOpen
     * unchanged.
     */
    public void setIdCardBean(IdCardBean idCardBean) {
        this.idCardBean = idCardBean;
    }

    public String getIfNextMonth() {
        return ifNextMonth;
    }

    public void setIfNextMonth(String ifNextMonth) {
        this.ifNextMonth = ifNextMonth;
    }

    public String getFirstMonth() {
        return firstMonth;
    }

    public void setFirstMonth(String firstMonth) {
        this.firstMonth = firstMonth;
    }

    public boolean isWriteCard() {
        return writeCard;
    }

    public void setWriteCard(boolean writeCard) {
        this.writeCard = writeCard;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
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

    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }

    public double getPayFee() {
        return payFee;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setData(TradeApproveFlagBean data) {
        this.data = data;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setSimcard(String simcard) {
        this.simcard = simcard;
    }

    public String getSimcard() {
        return simcard;
    }

    public void setPreTradeNo(String preTradeNo) {
        this.preTradeNo = preTradeNo;
    }

    public String getPreTradeNo() {
        return preTradeNo;
    }
}
