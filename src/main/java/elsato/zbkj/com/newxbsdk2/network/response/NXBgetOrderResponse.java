/*
 * Serializable response for an order lookup: a flag, the order id and ICCID details, links and
 * city code. It also carries an error message and a PageInfoEntity prompt for the user.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 获得订单的返回值
 */

public class NXBgetOrderResponse implements Serializable {

    /**
     * flag : 0
     * pageInfo : {"mainTitle":"提示","buttonFlg":"1","content":"该盒子已经有一线办卡商户刷卡申请办理中,如需解除该绑定关系，可执行重置SN号或等待60分钟后自动解绑","note":"缤纷888或者千足金或者儿童卡\r\n联通号码必须和本期活动（周周N喜）一致","picUrl":"","buttonName":"开户信息录入","picFlg":"0","subTitle":""}
     * orderId : 25664
     */

    public String flag;
    /**
     * Uses the same PageInfoEntity message-box shape as the other responses.
     */
    public PageInfoEntity pageInfo;
    /**
     * orderId and qrCodeUrl start as empty strings, so they read as "" rather than null when
     * nothing assigns them.
     */
    public String orderId = "";
    public String orderIccid;
    public String iccidCheck;
    public String url;
    public String qrCodeUrl = "";
    public String cityCode;
    public String errorMsg;
}
