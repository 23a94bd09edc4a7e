/*
 * Customer id and order state for the orderCount path, held as public fields.
 */
package com.ct.xb.common.http.request;

public class OrderCountRequest extends Request {

    public String cid;
    public String orderState;

    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/order/orderCount";
    }
}
