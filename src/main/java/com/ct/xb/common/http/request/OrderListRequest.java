/*
 * Filter and paging parameters for the orderList path: phone number, start and end time, cid,
 * order state, page index and page size. All are strings set through setters and read back through
 * getters. None is checked or given a default, so unset ones stay null.
 */
package com.ct.xb.common.http.request;

public class OrderListRequest extends Request {

    private String phoneNum;
    private String starttime;
    private String endtime;
    private String cid;
    /**
     * Page values are strings, so a page index of 2 is stored as "2".
     */
    private String pageindex;
    private String pagesize;
    private String orderState;

    /**
     * Same base-plus-path rule as the other requests: Global.URL_BASE followed by
     * /cpt/order/orderList.
     */
    @Override
    public String getUrl() {
        return super.getUrl() + "/cpt/order/orderList";
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getCid() {
        return cid;
    }

    public String getPageindex() {
        return pageindex;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getOrderState() {
        return orderState;
    }
}
