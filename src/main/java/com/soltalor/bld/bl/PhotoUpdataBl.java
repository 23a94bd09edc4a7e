/*
 * Static request builders for trade approval and product lookups, all built on App.mInstance.
 * submitApproveTradeInfo sends a trade number together with either a single photo file id or a
 * caller map of extra parameters. getTradeApproveFlag asks for the approval flag of a sysCode and
 * trade type, optionally narrowed by a product code, and getProductInfo fetches one product. Each
 * method sets its fields and callback before startWithToken, and none keeps state.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.home.common.ProdNetBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;

public class PhotoUpdataBl {
    public static void submitApproveTradeInfo(String tradeNo, String psptPersonPhotoFileId, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setParameter("tradeNo", tradeNo);
        xdRequest.setApi("submitApproveTradeInfo");
        xdRequest.setParameter("psptPersonPhotoFileId", psptPersonPhotoFileId);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BaseBean.class);
    }
    /**
     * Map overload: the map is added after tradeNo is set, and the caller chooses its keys instead
     * of the single psptPersonPhotoFileId field.
     */
    public static void submitApproveTradeInfo(String tradeNo,HashMap<String,String> map, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setParameter("tradeNo", tradeNo);
        xdRequest.setApi("submitApproveTradeInfo");
        xdRequest.addParameters(map);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BaseBean.class);
    }


    public static void getTradeApproveFlag(String sysCode, String tradeType, JnRequest.BaseCallBack<TradeApproveFlagBean> callBack) {
        XdRequest<TradeApproveFlagBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("getTradeApproveFlag");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("sysCode", sysCode);
        xdRequest.setParameter("tradeType", tradeType);
        xdRequest.startWithToken(TradeApproveFlagBean.class);
    }
    /**
     * Same request as the two-argument overload, with an extra productCode parameter.
     */
    public static void getTradeApproveFlag(String sysCode, String tradeType,String productCode, JnRequest.BaseCallBack<TradeApproveFlagBean> callBack) {
        XdRequest<TradeApproveFlagBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("getTradeApproveFlag");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("sysCode", sysCode);
        xdRequest.setParameter("tradeType", tradeType);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.startWithToken(TradeApproveFlagBean.class);
    }

    /**
     * Fetches details for one product code, and the response class is ProdNetBean.
     */
    public static void getProductInfo(String productCode, JnRequest.BaseCallBack<ProdNetBean> callBack) {
        XdRequest<ProdNetBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("getProductInfo");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.startWithToken(ProdNetBean.class);
    }
}
