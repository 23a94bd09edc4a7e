/*
 * Serializable request for one picture upload: the picture fields picType, picData and file sit
 * next to the phone, order, transaction, city and user identifiers.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBUpPicRequest implements Serializable {

    public String picType;
    public String picData;
    public String cardPhone;
    public String mainPhone;
    public String orderId;
    public String transactionId;
    public String cityCode;
    public String userId;
    public String picId1;
    public String picId2;
    public String file;
}
