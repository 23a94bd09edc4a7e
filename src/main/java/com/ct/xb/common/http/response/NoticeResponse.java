/*
 * Pairs a list of NoticeInfo items with surplusCount; list stays null if never assigned.
 */
package com.ct.xb.common.http.response;

import com.ct.xb.common.mode.NoticeInfo;

import java.util.List;

/**
 * @desc : 通知信息列表的响应类
 *
 */
public class NoticeResponse {

    public int surplusCount;
    public List<NoticeInfo> list;

}
