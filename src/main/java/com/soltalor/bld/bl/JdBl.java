package com.soltalor.bld.bl;

import android.content.Context;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jd.JDSimcardListBean;
import com.soltalor.bld.bean.jd.JFKWithNumTradeBean;
import com.soltalor.bld.bean.jd.JdPhoneNumListBean;
import com.soltalor.bld.bean.jd.PullNewPriceBean;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * The JD partner business: pull-new commissions and the JD card ("JFK") trade with its SIM card
 * and express steps.
 */
public class JdBl {

    public static void getBaitiaoPullNewPrice(Context context, JnRequest.BaseCallBack<PullNewPriceBean> callBack) {
        getPullNewPrice(context, "BAITIAO", callBack);
    }

    public static void getWPHPullNewPrice(Context context, JnRequest.BaseCallBack<PullNewPriceBean> callBack) {
        getPullNewPrice(context, "WPH", callBack);
    }

    public static void getJDJRPullNewPrice(Context context, JnRequest.BaseCallBack<PullNewPriceBean> callBack) {
        getPullNewPrice(context, "JDJR", callBack);
    }

    /**
     * The commission paid for one new user of the given pull-new kind.
     */
    private static void getPullNewPrice(Context context, String pullNewType, JnRequest.BaseCallBack<PullNewPriceBean> callBack) {
        XdRequest<PullNewPriceBean> request = new XdRequest<>(context);
        request.setApi("jd/getPullNewPrice");
        request.setParameter("pullNewType", pullNewType);
        request.setCallBack(callBack);
        request.startWithToken(PullNewPriceBean.class);
    }

    public static void getPhoneNumList(Context context, String productCode, JnRequest.BaseCallBack<JdPhoneNumListBean> callBack) {
        XdRequest<JdPhoneNumListBean> request = new XdRequest<>(context);
        request.setApi("jd/getPhoneNumList");
        request.setParameter("productCode", productCode);
        request.setCallBack(callBack);
        request.startWithToken(JdPhoneNumListBean.class);
    }

    public static void submitJFKTrade(Context context, String custName, String psptNo, String sysCode, String serialNumber,
                                      String productCode, String remark, String ifWithNum,
                                      JnRequest.BaseCallBack<JFKWithNumTradeBean> callBack) {
        XdRequest<JFKWithNumTradeBean> request = new XdRequest<>(context, XdRequest.POST);
        request.setApi("jd/submitJFKTrade");
        request.setParameter("custName", custName);
        request.setParameter("psptNo", psptNo);
        request.setParameter("sysCode", sysCode);
        request.setParameter("serialNumber", serialNumber);
        request.setParameter("productCode", productCode);
        request.setParameter("remark", remark);
        request.setParameter("ifWithNum", ifWithNum);
        request.setCallBack(callBack);
        request.startWithToken(JFKWithNumTradeBean.class);
    }

    public static void getJFKSimCardList(Context context, String tradeNo, String keyword, int page,
                                         JnRequest.BaseCallBack<JDSimcardListBean> callBack) {
        XdRequest<JDSimcardListBean> request = new XdRequest<>(context);
        request.setApi("jd/getJFKSimCardList");
        request.setParameter("tradeNo", tradeNo);
        request.setParameter("keyword", keyword);
        request.setParameter("page", page);
        request.setCallBack(callBack);
        request.startWithToken(JDSimcardListBean.class);
    }

    public static void resetJFKSearchSimCard(Context context, String tradeNo, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(context, XdRequest.POST);
        request.setApi("jd/resetJFKSearchSimCard");
        request.setParameter("tradeNo", tradeNo);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    public static void submitJFKExpress(Context context, String tradeNo, String simCard, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(context, XdRequest.POST);
        request.setApi("jd/submitJFKExpress");
        request.setParameter("tradeNo", tradeNo);
        request.setParameter("simCard", simCard);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }
}
