/*
 * Response holding an id and a flg value, both kept as strings even though the sample flag is 0.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;

/**
 * 创建活动订单
 */

public class NXBGetLiuSuiResponse implements Serializable {

    /**
     * id : PA161219155031892B9d181100d3952001
     * flg : 0
     */

    public String id;
    public String flg;
}
