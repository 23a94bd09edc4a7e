package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * Calls of the real-name (SRB) check that the ID-card step and the trade list make.
 */
public class SRBBl {

    /**
     * Records the real-name plug-in's transaction for the account and the number being opened.
     */
    public static void logMobileSrbTransactionId(String account, String transactionId, String serialNumber,
                                                 JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance);
        request.setApi("logMobileSrbTransactionId");
        request.setParameter("account", account);
        request.setParameter("transactionId", transactionId);
        request.setParameter("serialNumber", serialNumber);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    /**
     * The real-name plug-in's address for an existing trade.
     */
    public static void getMobileAppUrlByTradeNo(String tradeNo, JnRequest.BaseCallBack<UrlBean> callBack) {
        XdRequest<UrlBean> request = new XdRequest<>(App.mInstance);
        request.setApi("getMobileAppUrlByTradeNo");
        request.setParameter("tradeNo", tradeNo);
        request.setCallBack(callBack);
        request.startWithToken(UrlBean.class);
    }

    /**
     * Sends the checked ID card of a trade, with the plug-in's transaction and the signature.
     */
    public static void submitPsptTradeInfoFromApp(String name, String cardNo, String tradeNo, String transactionId,
                                                  String ifSrbOpen, String signName,
                                                  JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance);
        request.setApi("submitPsptTradeInfoFromApp");
        request.setParameter("name", name);
        request.setParameter("cardNo", cardNo);
        request.setParameter("tradeNo", tradeNo);
        request.setParameter("transactionId", transactionId);
        request.setParameter("ifSrbOpen", ifSrbOpen);
        request.setParameter("signName", signName);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }
}
