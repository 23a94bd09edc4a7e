package com.soltalor.bld.event;

import com.soltalor.bld.bean.traffic.TrafficListBean;

/**
 * The data pack picked in the data-pack list.
 */
public class TrafficEvent {
    private TrafficListBean.ListBean bean;
    private int position;

    public TrafficEvent(TrafficListBean.ListBean bean, int position) {
        this.bean = bean;
        this.position = position;
    }

    public TrafficListBean.ListBean getBean() {
        return bean;
    }

    public int getPosition() {
        return position;
    }
}
