/*
 * A plain record of one error entry. All fields are public strings, filled directly and gathered
 * in ErrorRequest.errorList.
 */
package com.ct.xb.common.http.request;

public class ErrorListEntity {

    /**
     orderId,orderNumber
     identityId,用户身份证id
     time,时间戳
     type,缺陷描述
     netWork,网络制式
     shopname,渠道名称
     mac,
     errorCode,错误码
     salerPhone,业务员手机号
     errorDescription,堆栈
     totalTime,总用时
     completeDescription,缺陷描述
     */

    public String orderId;
    /**
     * Fields follow the list in the comment above; time and totalTime are held as strings, not
     * numbers.
     */
    public String identityId;
    public String time;
    public String type;
    public String netWork;
    public String shopname;
    public String mac;
    public String errorCode;
    public String salerPhone;
    public String errorDescription;
    public String totalTime;
    public String completeDescription;
}
