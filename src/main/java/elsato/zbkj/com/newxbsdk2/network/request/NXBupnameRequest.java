/*
 * Serializable request pairing a card name with a picture id, tied to an order and transaction by
 * the remaining fields.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBupnameRequest implements Serializable {

    public String cardPhone;
    public String idCardName;
    public String picId;
    public String transactionId;
    public String orderId;
    public String mainPhone;
}
