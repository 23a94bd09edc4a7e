/*
 * Request builders for data-traffic add-ons under the addgprs api. getProductList lists the
 * products for a sysCode, and submitTrade sends a caller-built map as a POST. Both build on
 * App.mInstance and end with startWithToken.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.traffic.TrafficListBean;
import com.soltalor.bld.bean.traffic.TrafficTradeBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Map;

public class TrafficBl {
    public static void getProductList(String sysCode, JnRequest.BaseCallBack<TrafficListBean> callBack) {
        XdRequest<TrafficListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("addgprs/getProductList");
        xdRequest.setParameter("sysCode", sysCode);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(TrafficListBean.class);
    }

    public static void submitTrade(Map<String, String> map, JnRequest.BaseCallBack<TrafficTradeBean> callBack) {
        // Only this call names JnRequest.POST. The product list uses the constructor without a
        // method argument.
        XdRequest<TrafficTradeBean> xdRequest = new XdRequest<>(App.mInstance, JnRequest.POST);
        xdRequest.setApi("addgprs/submitTrade");
        xdRequest.setParameters(map);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(TrafficTradeBean.class);
    }
}
