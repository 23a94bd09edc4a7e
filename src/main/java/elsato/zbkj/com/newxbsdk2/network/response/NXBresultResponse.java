/*
 * Serializable response for the handling result: a PageInfoEntity message for the user, a url and
 * the order status as text.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 办理结果
 */

public class NXBresultResponse implements Serializable {

    /**
     * pageInfo : {"buttonFlg":"0","buttonName":"","content":"请耐心等待，信息将在\u201c我的订单\u201d中呈现","mainTitle":"订单提交成功","note":"","picFlg":"0","picUrl":"http://203.0.113.23/pic/jdka.png","subTitle":""}
     * url :
     * orderStatus : 完工待入
     */

    public PageInfoEntity pageInfo;
    public String url;
    public String orderStatus;



}
