/*
 * Public-field request for the JLVerifyIdentityApp path. It holds order, device, shop, salesperson
 * and identity data, and callers assign the fields directly because there are no setters.
 */
package com.ct.xb.common.http.request;

public class JLVerifyIdentityAppRequest extends Request {

    /**
     * appVersion
     * phoneModel
     * shopName
     * type
     * orderId
     * sentersn
     * identityId
     * salersPhone
     * clientType   android
     * mac
     * number
     * iccid
     * resultContent
     */

    public String appVersion;
    public String phoneModel;
    public String shopName;
    public String type;
    public String orderId;
    public String sentersn;
    public String identityId;
    public String salersPhone;
    public String clientType;
    public String mac;
    public String number;
    public String iccid;
    public String resultContent;
    /**
     * shopType, identityType and vc are fields beyond the list in the comment above.
     */
    public String shopType; //渠道类型
    public String identityType;//校验类型   1006/1008
    public String vc;


    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/order/JLVerifyIdentityApp";
    }
}
