/*
 * Request keyed by transaction, order and phone; unlike the other request classes here it does not
 * implement Serializable.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

@Keep
public class NXBresultRequest {
    public String transactionId;//事务ID
    public String orderId;//订单编号
    public String mainPhone;
    public String phonenum;
}
