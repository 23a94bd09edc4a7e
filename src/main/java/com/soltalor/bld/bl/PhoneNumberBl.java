/*
 * Static request builders for the number-opening flow. Each method creates an XdRequest, sets its
 * api path and parameters, attaches the caller's callback and calls startWithToken last, passing
 * the response bean class. Lookups for pools, segments, products, numbers and SIM cards use either
 * App.mInstance or a caller Context with GET. The four submit-trade methods read an OpenBean and
 * share one identity rule: custName and psptNo come from getId10085Bean only for province 210000
 * with sysCode MOBILE, and from getIdCardBean in every other case. No state is kept between calls.
 */
package com.soltalor.bld.bl;

import android.content.Context;

import com.soltalor.bld.XdSession;
import com.soltalor.bld.bean.SegmentListBean;
import com.soltalor.bld.bean.home.OpenBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bean.home.common.ProductWrap;
import com.soltalor.bld.bean.home.common.SimCardWrap;
import com.soltalor.bld.bean.me.trade.BindCardTradeInforBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.pool.PoolListBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class PhoneNumberBl {

    /**
     * Requests the number pools for a product, SIM card kind and dealer, and dealerCode is sent
     * under the key supplierCode. The request is built on App.mInstance, so the caller does not
     * supply a Context.
     */
    public static void getFusionPoolList(String productCode, String simcardkind, String dealerCode, JnRequest.BaseCallBack<PoolListBean> callBack) {
        XdRequest<PoolListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("fusion/getPhoneNumberPoolList");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("supplierCode", dealerCode);
        xdRequest.setParameter("simCardKind", simcardkind);
        xdRequest.startWithToken(PoolListBean.class);
    }

    /**
     * 获取号码池
     *
     * @param productCode
     * @param simcardkind
     * @param dealerCode
     * @param callBack
     */
    public static void getPhonePoolList(String productCode, String simcardkind, String dealerCode, JnRequest.BaseCallBack<PoolListBean> callBack) {
        // Uses the same api path and the same three parameters as getFusionPoolList and differs
        // only in the order they are set. dealerCode again travels as supplierCode.
        XdRequest<PoolListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("fusion/getPhoneNumberPoolList");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("simCardKind", simcardkind);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("supplierCode", dealerCode);
        xdRequest.startWithToken(PoolListBean.class);
    }

    /**
     * 查询系统所有有效的号码段
     *
     * @param tel
     * @param simcardkind
     * @param productCode
     * @param callBack
     */
    public static void getFusionPhoneNumberSegmentList(String tel, String simcardkind, String productCode, JnRequest.BaseCallBack<SegmentListBean> callBack) {
        // Fusion-path segment lookup. The value passed as tel is what goes out under supplierCode.
        XdRequest<SegmentListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("fusion/getPhoneNumberSegmentList");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("simCardKind", simcardkind);
        xdRequest.setParameter("supplierCode", tel);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.startWithToken(SegmentListBean.class);
    }

    /**
     * 查询本地地市所有有效的号码段
     *
     * @param tel
     * @param simcardkind
     * @param productCode
     * @param callBack
     */
    public static void getPhoneNumberSegmentList(String tel, String simcardkind, String productCode, JnRequest.BaseCallBack<SegmentListBean> callBack) {
        // Sends the same three parameters as getFusionPhoneNumberSegmentList, but to the
        // phonenumber path instead of the fusion one. tel again goes out as supplierCode.
        XdRequest<SegmentListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("phonenumber/getPhoneNumberSegmentList");
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("simCardKind", simcardkind);
        xdRequest.setParameter("supplierCode", tel);
        xdRequest.startWithToken(SegmentListBean.class);
    }

    /**
     * Submits a contract-number opening trade as a POST on the caller's context. Unlike
     * openService it has no fallbacks: getNumberBean, getSimCardBean and getProductBean are
     * dereferenced directly, so all three must be non-null or a NullPointerException is thrown
     * before the request starts.
     */
    public static void phonenumbercontractSubmitTrade(Context mContext, OpenBean bean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        XdRequest<TradeInfoBean> xdRequest = new XdRequest<>(mContext, JnRequest.POST);
        xdRequest.setApi("phonenumbercontract/submitTrade");
        // A Java switch on a null String throws NullPointerException, so the session user's
        // province code and bean.getSysCode must both be set. Example: province 210000 with
        // sysCode MOBILE reads getId10085Bean. Province 210000 with any other sysCode, or any
        // other province, reads getIdCardBean.
        switch (XdSession.getInstance().getUser().getProvinceCode()) {
            case "210000"://辽宁的移动业务取10085身份信息
                switch (bean.getSysCode()) {
                    case "MOBILE":
                        xdRequest.setParameter("custName", bean.getId10085Bean().getName());
                        xdRequest.setParameter("psptNo", bean.getId10085Bean().getCardNo());
                        break;
                    default:
                        xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                        xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                        break;
                }
                break;
            default:
                xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                break;
        }
        // The photo parameters from getMap are added only when needUpdataPhoto returns true. The
        // fixed trade fields are set after them.
        if (bean.needUpdataPhoto()) {
            xdRequest.addParameters(bean.getMap());
        }
        xdRequest.setParameter("sysCode", bean.getSysCode());
        xdRequest.setParameter("serialNumber", bean.getNumberBean().getSERIAL_NUMBER());
        xdRequest.setParameter("simCardNo", bean.getSimCardBean().getSIM_CARD_NO());
        xdRequest.setParameter("simCardKind", bean.getSimCardBean().getSIM_CARD_KIND());
        xdRequest.setParameter("productCode", bean.getProductBean().getPRODUCT_CODE());
        xdRequest.setParameter("ifNextMonth", bean.getIfNextMonth());
        xdRequest.setParameter("firstMonth", bean.getFirstMonth());
        xdRequest.setParameter("remark", bean.getRemark());
        xdRequest.setParameter("payPwd", bean.getPayPwd());
        // The fee goes through a (long) cast. If getPayFee returns a floating value the fraction
        // is dropped, so 12.9 would be sent as 12.
        xdRequest.setParameter("payFee", (long) bean.getPayFee());
        xdRequest.setParameter("signName", bean.getSignName());
        xdRequest.setParameter("preTradeNo", bean.getPreTradeNo());
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(TradeInfoBean.class);
    }

    /**
     * Submits a bind-card trade on the bindcardunicom path, built on App.mInstance with the
     * constructor that takes no method argument. The number comes from getPreNum rather than from
     * a number bean, and no SIM card fields are sent. getProductBean must be non-null because its
     * product code is read without a check.
     */
    public static void bindcardunicomSubmitTrade(OpenBean bean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        XdRequest<TradeInfoBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setApi("bindcardunicom/submitTrade");

        switch (XdSession.getInstance().getUser().getProvinceCode()) {
            case "210000"://辽宁
                switch (bean.getSysCode()) {
                    case "MOBILE":
                        xdRequest.setParameter("custName", bean.getId10085Bean().getName());
                        xdRequest.setParameter("psptNo", bean.getId10085Bean().getCardNo());
                        break;
                    default:
                        xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                        xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                        break;
                }
                break;
            default:
                xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                break;
        }
        if (bean.needUpdataPhoto()) {
            xdRequest.addParameters(bean.getMap());
        }
        xdRequest.addParameters(bean.getMap());
        xdRequest.setCallBack(callBack);
        xdRequest.setParameter("sysCode", bean.getSysCode());
        xdRequest.setParameter("productCode", bean.getProductBean().getPRODUCT_CODE());
        xdRequest.setParameter("serialNumber", bean.getPreNum());
        xdRequest.setParameter("remark", bean.getRemark());
        xdRequest.setParameter("payPwd", bean.getPayPwd());
        xdRequest.setParameter("signName", bean.getSignName());
        xdRequest.setParameter("preTradeNo", bean.getPreTradeNo());
        xdRequest.startWithToken(TradeInfoBean.class);
    }

    /**
     * 绑卡提交订单
     *
     * @param mContext
     * @param bean
     * @param callBack
     */
    public static void bindCardSubmitTrade(Context mContext, OpenBean bean, JnRequest.BaseCallBack<BindCardTradeInforBean> callBack) {
        // Bind-card trade. Without the number, SIM card and product beans (a JD pre-trade), their
        // plain fields are sent, as openService does.
        XdRequest<BindCardTradeInforBean> xdRequest = new XdRequest<>(mContext, JnRequest.POST);
        // The SIM card number is sent under bindCardNo rather than simCardNo. No simCardKind,
        // ifNextMonth, firstMonth or payFee is sent, and the response class is
        // BindCardTradeInforBean rather than TradeInfoBean.
        xdRequest.setApi("bindcard/submitTrade");
        switch (XdSession.getInstance().getUser().getProvinceCode()) {
            case "210000"://辽宁
                switch (bean.getSysCode()) {
                    case "MOBILE":
                        xdRequest.setParameter("custName", bean.getId10085Bean().getName());
                        xdRequest.setParameter("psptNo", bean.getId10085Bean().getCardNo());
                        break;
                    default:
                        xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                        xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                        break;
                }
                break;
            default:
                xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                break;
        }
        if (bean.needUpdataPhoto()) {
            xdRequest.addParameters(bean.getMap());
        }
        // These two fields are also sent by openService, but not by the contract or bindcardunicom
        // submit methods.
        xdRequest.setParameter("srbTransactionId", bean.getTranscationId());
        xdRequest.setParameter("ifSrbOpen", bean.getIfSrbOpen());
        xdRequest.setParameter("sysCode", bean.getSysCode());
        // Each of the three values is chosen on its own. Example: with a product bean but no
        // number bean, productCode is that bean's PRODUCT_CODE and serialNumber comes from
        // getNumber.
        xdRequest.setParameter("productCode", bean.getProductBean() != null ? bean.getProductBean().getPRODUCT_CODE() : bean.getProdId());
        xdRequest.setParameter("serialNumber", bean.getNumberBean() != null ? bean.getNumberBean().getSERIAL_NUMBER() : bean.getNumber());
        xdRequest.setParameter("bindCardNo", bean.getSimCardBean() != null ? bean.getSimCardBean().getSIM_CARD_NO() : bean.getSimcard());
        xdRequest.setParameter("payPwd", bean.getPayPwd());
        xdRequest.setParameter("remark", bean.getRemark());
        // On this path ifReadCard is always the String "1" and ifSchoolBindcardFlag is always the
        // int 0.
        xdRequest.setParameter("ifReadCard", "1");
        xdRequest.setParameter("ifSchoolBindcardFlag", 0);
        xdRequest.setParameter("signName", bean.getSignName());
        xdRequest.setParameter("preTradeNo", bean.getPreTradeNo());
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BindCardTradeInforBean.class);
    }

    /**
     * 获取号卡上有的资费
     *
     * @param mContext
     * @param sysCode
     * @param callBack
     */
    public static void getProductList(Context mContext, String sysCode, JnRequest.BaseCallBack<ProductWrap> callBack) {
        // GET request for the products available under one sysCode. cancelGetProductList stops it
        // by naming the same api path.
        XdRequest<ProductWrap> xdRequest = new XdRequest<>(mContext, JnRequest.GET);
        xdRequest.setApi("phonenumber/getProductList");
        xdRequest.setParameter("sysCode", sysCode);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(ProductWrap.class);
    }

    /**
     * 取消获取号卡上有的资费
     *
     * @param mContext
     */
    public static void cancelGetProductList(Context mContext) {
        // This path string repeats the one set in getProductList, so change both together.
        XdRequest.cancel(mContext, "phonenumber/getProductList");
    }

    /**
     * 获取号码列表
     *
     * @param mContext
     * @param supplierCode
     * @param poolCode
     * @param segment
     * @param simCardKind
     * @param productCode
     * @param serialNumber
     * @param ifFee
     * @param ruleId       大于0时才上传
     * @param page
     * @param callBack
     */
    public static void getNumberList(Context mContext, String supplierCode, String poolCode, String segment, String simCardKind, String productCode, String serialNumber, String ifFee, int ruleId, int page, JnRequest.BaseCallBack<NumberWrap> callBack) {
        // Fetches one page of phone numbers that match the given filters, and page is passed
        // through unchanged.
        XdRequest<NumberWrap> xdRequest = new XdRequest<>(mContext, JnRequest.GET);
        xdRequest.setApi("phonenumber/getPhoneNumberList");
        xdRequest.setParameter("serialNumber", serialNumber);
        xdRequest.setParameter("supplierCode", supplierCode);
        // ruleId is optional. A value of 0 or any negative value leaves the key out entirely,
        // while 5 is sent as ruleId with value 5.
        if (ruleId > 0) {
            xdRequest.setParameter("ruleId", ruleId);
        }
        xdRequest.setParameter("segment", segment);
        xdRequest.setParameter("ifFee", ifFee);
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("page", page);
        xdRequest.setParameter("poolCode", poolCode);
        xdRequest.setParameter("simCardKind", simCardKind);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(NumberWrap.class);
    }

    /**
     * 取消获取号码列表
     *
     * @param mContext
     */
    public static void cancelGetNumberList(Context mContext) {
        // Repeats the api path of getNumberList, so keep the two strings identical.
        XdRequest.cancel(mContext, "phonenumber/getPhoneNumberList");
    }

    /**
     * 获取绑卡的本地号码
     *
     * @param mContext
     * @param supplierCode
     * @param productCode
     * @param serialNumber
     * @param simCardKind
     * @param ruleId       标识
     * @param page         页码
     * @param callBack
     */
    public static void getBindCardList(Context mContext, String supplierCode, String simCardKind, String productCode, String serialNumber, int ruleId, int page, JnRequest.BaseCallBack<NumberWrap> callBack) {
        // Bind-card variant of the number lookup on the bindcard path. It takes no pool, segment
        // or fee filter.
        XdRequest<NumberWrap> xdRequest = new XdRequest<>(mContext, JnRequest.GET);
        xdRequest.setApi("bindcard/getBindCardList");
        xdRequest.setParameter("serialNumber", serialNumber);
        xdRequest.setParameter("supplierCode", supplierCode);
        // Same rule as getNumberList: ruleId is sent only when it is greater than zero.
        if (ruleId > 0) {
            xdRequest.setParameter("ruleId", ruleId);
        }
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("page", page);
        xdRequest.setParameter("simCardKind", simCardKind);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(NumberWrap.class);
    }

    /**
     * 取消获取绑卡的本地号码
     *
     * @param mContext
     */
    public static void cancelGetBindCardList(Context mContext) {
        // Must name the same path that getBindCardList sets.
        XdRequest.cancel(mContext, "bindcard/getBindCardList");
    }

    /**
     * 获取heka信息
     *
     * @param mContext
     * @param simCardKind
     * @param productCode
     * @param serial_number
     * @param page
     * @param callBack
     */
    public static void getSimcardList(Context mContext, String simCardKind, String productCode, String serial_number, int page, JnRequest.BaseCallBack<SimCardWrap> callBack) {
        // Lists SIM cards for a card kind, product and number one page at a time. The
        // serial_number argument is sent as serialNumber.
        XdRequest<SimCardWrap> xdRequest = new XdRequest<>(mContext, JnRequest.GET);
        xdRequest.setApi("phonenumber/getSimCardList");
        xdRequest.setParameter("productCode", productCode);
        xdRequest.setParameter("serialNumber", serial_number);
        xdRequest.setParameter("simCardKind", simCardKind);
        xdRequest.setParameter("page", page);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(SimCardWrap.class);
    }

    /**
     * 取消获取heka信息
     *
     * @param mContext
     */
    public static void cancelGetSimcardList(Context mContext) {
        XdRequest.cancel(mContext, "phonenumber/getSimCardList");
    }

    /**
     * 处理开户流程
     *
     * @param mContext
     * @param bean
     * @param callBack
     */
    public static void openService(Context mContext, OpenBean bean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        // Submits a standard opening trade as a POST on the caller's context. The identity fields
        // follow the same province and sysCode switch as the other submit methods, so both of
        // those values must be non-null.
        XdRequest<TradeInfoBean> xdRequest = new XdRequest<>(mContext, JnRequest.POST);
        xdRequest.setApi("phonenumber/submitTrade");

        switch (XdSession.getInstance().getUser().getProvinceCode()) {
            case "210000"://辽宁的移动业务取10085身份信息
                switch (bean.getSysCode()) {
                    case "MOBILE":
                        xdRequest.setParameter("custName", bean.getId10085Bean().getName());
                        xdRequest.setParameter("psptNo", bean.getId10085Bean().getCardNo());
                        break;
                    default:
                        xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                        xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                        break;
                }
                break;
            default:
                xdRequest.setParameter("custName", bean.getIdCardBean().getName());
                xdRequest.setParameter("psptNo", bean.getIdCardBean().getCardNo());
                break;
        }

        if (bean.needUpdataPhoto()) {
            xdRequest.addParameters(bean.getMap());
        }
        xdRequest.setParameter("ifSrbOpen", bean.getIfSrbOpen());
        xdRequest.setParameter("srbTransactionId", bean.getTranscationId());

        xdRequest.setParameter("sysCode", bean.getSysCode());
        // The number, SIM card and product beans are each checked on their own, and a missing one
        // falls back to the bean's plain field. Example: a number bean with no SIM card bean sends
        // that bean's SERIAL_NUMBER as serialNumber and getSimcard as simCardNo.
        if (bean.getNumberBean() != null) {
            xdRequest.setParameter("serialNumber", bean.getNumberBean().getSERIAL_NUMBER());//号码
        } else {
            xdRequest.setParameter("serialNumber", bean.getNumber());//号码
        }
        if (bean.getSimCardBean() != null) {
            xdRequest.setParameter("simCardNo", bean.getSimCardBean().getSIM_CARD_NO());//heka卡号
            xdRequest.setParameter("simCardKind", bean.getSimCardBean().getSIM_CARD_KIND());//heka卡类型
        } else {
            xdRequest.setParameter("simCardNo", bean.getSimcard());//heka卡号
            // The fallback always sends the kind "CK", whatever card getSimcard names.
            xdRequest.setParameter("simCardKind", "CK");
        }
        if (bean.getProductBean() != null) {
            xdRequest.setParameter("productCode", bean.getProductBean().getPRODUCT_CODE());//资费
        } else {
            xdRequest.setParameter("productCode", bean.getProdId());//资费
        }
        xdRequest.setParameter("ifNextMonth", bean.getIfNextMonth());
        xdRequest.setParameter("firstMonth", bean.getFirstMonth());
        xdRequest.setParameter("remark", bean.getRemark());//备注
        xdRequest.setParameter("payPwd", bean.getPayPwd());
        // Same (long) cast of the fee as in phonenumbercontractSubmitTrade.
        xdRequest.setParameter("payFee", (long) bean.getPayFee());
        xdRequest.setParameter("signName", bean.getSignName());
        xdRequest.setParameter("preTradeNo", bean.getPreTradeNo());
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(TradeInfoBean.class);
    }
}
