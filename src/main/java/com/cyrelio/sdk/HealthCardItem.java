/*
 * Holds the result of a health card read. The int constructor carries just a result code and fills
 * empty or null defaults. The byte constructor slices a raw record at fixed offsets: type at 0,
 * version 1–4, issuer name 5–34 (GBK), issuer code 35–45, certificate 46–225, issuing time
 * 226–229, card number 230–247, safe code 248–250, serial 251–260, city code 261–263. toString
 * renders the fields for display.
 */
package com.cyrelio.sdk;

import com.cyrelio.sdk.utils.Base16Utils;
import com.cyrelio.sdk.utils.ByteUtils;

import java.util.Arrays;

public class HealthCardItem {

    /**
     *     接口调用结果
     *     0：健康卡读卡成功
     *     其他见通用定义
     */
    public int retCode;

    /**
     *     卡类型
     */
    public int cardType;

    /**
     * 文本
     *     版本
     */
    public String version;

    /**
     * 文本
     *     发卡机构名称
     */

    public String certOrg;
    /**
     *     发卡机构编码
     */

    public byte[] certOrgCode;

    /**
     * 主证书内容编码
     */
    public byte[] certificate;

    /**
     * 文本
     *     发卡时间
     */

    public String issuingTime;

    /**
     * 文本
     *     卡号
     */
    public String cardNo;

    /**
     * 文本
     *     安全认证码
     */
    public String safeCode;

    /**
     * 文本
     *     城市编码
     */
    public String cityCode;

    /**
     * 文本
     *     发卡序列号
     */
    public String issuingSerial;

    public HealthCardItem(int retCode){
        this.retCode = retCode;
        cardType = 0;
        version = "";
        certOrg = null;
        certOrgCode = null;
        issuingTime = "";
        cardNo = "";
        safeCode = null;
        certificate = null;
        cityCode = "";
        issuingSerial = "";
    }
    /**
     * A short record fails partway. With 250 bytes, copyOfRange zero-pads the 248–251 slice but
     * throws at 251 because the start index is past the end. retCode then becomes 51, earlier
     * fields stay filled and later ones stay null. A null array fails at data[0] the same way.
     */
    public HealthCardItem(byte[] data){
        try {
            retCode = 0;
            cardType = data[0];
            // Text fields without a named charset are decoded with the platform default charset.
            version = new String(Arrays.copyOfRange(data, 1, 5));
            certOrgCode = Arrays.copyOfRange(data, 35, 46);
            certificate = Arrays.copyOfRange(data, 46, 226);
            // Time and city code are Base16Utils encodings of the raw bytes, not decoded text.
            issuingTime = Base16Utils.encode(Arrays.copyOfRange(data, 226, 230));
            cardNo = new String(Arrays.copyOfRange(data, 230, 248));
            safeCode = new String(Arrays.copyOfRange(data, 248, 251));
            issuingSerial = new String(Arrays.copyOfRange(data, 251, 261));
            cityCode = Base16Utils.encode(Arrays.copyOfRange(data, 261, 264));
            // The GBK name is decoded last, so a decoding failure leaves every other field set,
            // with only certOrg null and retCode 51.
            certOrg = new String(Arrays.copyOfRange(data, 5, 35), "GBK");
        } catch (Exception e) {
            retCode = 51;
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // retCode and certificate are not included in the output.
        return "健康卡{\n"+
                "卡类型="+cardType+
                "版本="+version+
                "\n发卡机构="+certOrg+
                "\n发卡机构编码="+ ByteUtils.formatData(certOrgCode,100) +
                "\n发卡时间="+ issuingTime +
                "\n卡号="+ cardNo+
                "\n安全码="+ safeCode+
                "\n城市编码="+ cityCode +
                "\n发卡序列号='" + issuingSerial + "\n}";
    }
}
