/*
 * Plain serializable holder for one error record: what failed, where and when, and for which order
 * and device; NXBErrorRequest carries a list of these.
 */
package elsato.zbkj.com.newxbsdk2.network.request;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class NXBErrorListEntity implements Serializable {

    public String type;
    public String errorCode;
    public String time;
    public String shopname;
    public String salerPhone;
    public String errorDescription;
    public String orderId;
    public String mac;
    public String identityId;
    public String completeDescription;
    public String netWork;
    public String totalTime;
}
