/*
 * Pays a trade by sending the caller's parameter map unchanged to the payTrade api on
 * App.mInstance, with BaseBean as the response class.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Map;

public class TradeInforBl {
    public static void payTrade(Map<String, String> map, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> xdRequest = new XdRequest<BaseBean>(App.mInstance);
        xdRequest.setApi("payTrade");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameters(map);
        xdRequest.startWithToken(BaseBean.class);
    }
}
