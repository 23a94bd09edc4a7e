/*
 * Serializable request with public fields only and no accessors. It carries device, shop, order
 * and result details. It has no card-holder fields such as name or address, and orderId and number
 * are separate values.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBJingLunAndYNWSRequest implements Serializable {
    public String type;
    public String mac;
    public String cardPhone;
    public String shopType;
    public String shopName;
    public String salersPhone;
    public String clientType;

    public String sentersn;
    public String orderId;//订单ID
    public String resultContent;
    public String identityType;//身份证类型


    public String appVersion;

    public String phoneModel;

    public String number;//订单编号

    public String vc;

    public String iccid;
}
