/*
 * Pairs totalCount with a list of XiaoBaiOrder items, and nothing here ties totalCount to
 * list.size().
 */
package com.ct.xb.common.http.response;

import com.ct.xb.common.mode.XiaoBaiOrder;

import java.util.List;

/**
 * @desc : 订单列表的响应类
 *
 */
public class OrderResponse {

    public int totalCount;
    public List<XiaoBaiOrder> list;

}
