/*
 * Wraps the wallet and payment endpoints of the backend as static calls. Each one builds an
 * XdRequest, sets the API path, any form parameters and the caller's callback, then hands off
 * through startWithToken. That call adds the session and signature parameters and decodes the
 * reply into the given bean class. The cancel methods stop in-flight requests by the same API path
 * string that the matching call passes to setApi, so the two strings must stay identical.
 */
package com.soltalor.bld.bl;

import android.content.Context;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.business.ChargeBean;
import com.soltalor.bld.bean.wallet.BalanceBean;
import com.soltalor.bld.bean.wallet.BankWrap;
import com.soltalor.bld.bean.wallet.ChargeOffBean;
import com.soltalor.bld.bean.wallet.ChargeWrap;
import com.soltalor.bld.bean.wallet.TransactionWrap;
import com.soltalor.bld.bean.wallet.WxChargeOffBean;
import com.soltalor.bld.bean.z.PayQrcodeBean;
import com.soltalor.bld.bean.z.PaymentListBean;
import com.soltalor.bld.bean.z.TransactionCreateBean;
import com.soltalor.bld.bean.z.WeixinBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class WalletBl {
    /**
     * 获取支付方式列表
     */
    public static void getPaymentList(JnRequest.BaseCallBack<PaymentListBean> callBack) {
        // Built from the application instance rather than a caller's Context, and with the
        // one-argument constructor, so the HTTP method is whatever JnRequest defaults to.
        XdRequest<PaymentListBean> request = new XdRequest<>(App.mInstance);
        request.setApi("pay/getPaymentList");
        request.setCallBack(callBack);
        // Sent only when a token is stored; startWithToken also appends the token, appTag,
        // timestamp, noncestr and signature parameters.
        request.startWithToken(PaymentListBean.class);
    }

    /**
     * 微信扫码付款接口
     *
     * @param fee             总金额
     * @param remitterAccount 付款人账号
     */
    public static void weixinpayreceipt(String fee, String remitterAccount, JnRequest.BaseCallBack<PayQrcodeBean> callBack) {
        // Shares the pay/weixinpayreceipt path with wxPayReceipt below, but sends remitterAccount
        // as well and decodes the reply as PayQrcodeBean instead of WxChargeOffBean.
        XdRequest<PayQrcodeBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callBack);
        request.setApi("pay/weixinpayreceipt");
        // The amount is forwarded as the caller's string with no parsing or range check here.
        request.setParameter("fee", fee);
        request.setParameter("remitterAccount", remitterAccount);
        request.startWithToken(PayQrcodeBean.class);
    }

    /**
     * 支付宝扫码付款接口
     *
     * @param fee             总金额
     * @param remitterAccount 付款人账号
     */
    public static void alipayreceipt(String fee, String remitterAccount, JnRequest.BaseCallBack<PayQrcodeBean> callBack) {
        XdRequest<PayQrcodeBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callBack);
        request.setApi("pay/alipayreceipt");
        request.setParameter("fee", fee);
        request.setParameter("remitterAccount", remitterAccount);
        request.startWithToken(PayQrcodeBean.class);
    }

    /**
     * app微信支付
     * 获取订单微信支付参数
     *
     * @param transactionNo 流水号
     */
    public static void submitWxAppPay(String transactionNo, JnRequest.BaseCallBack<WeixinBean> callBack) {
        XdRequest<WeixinBean> request = new XdRequest<>(App.mInstance);
        request.setParameter("transactionNo", transactionNo);
        request.setCallBack(callBack);
        // Uses the bldapi/ prefix, unlike the pay/ paths; this call takes the transactionNo
        // returned by wxPayCreateTransaction.
        request.setApi("bldapi/submitWxAppPay");
        request.startWithToken(WeixinBean.class);
    }

    /**
     * app微信生成订单
     *
     * @param fee 金额
     */
    public static void wxPayCreateTransaction(String fee, JnRequest.BaseCallBack<TransactionCreateBean> callBack) {
        XdRequest<TransactionCreateBean> request = new XdRequest<>(App.mInstance);
        request.setParameter("fee", fee);
        request.setApi("bldapi/createTransaction");
        request.setCallBack(callBack);
        request.startWithToken(TransactionCreateBean.class);
    }

    /**
     * 获取余额
     */
    public static void getBalance(Context context, JnRequest.BaseCallBack<BalanceBean> callBack) {
        // Uses the caller's Context and an explicit GET, so the cancel helpers can target requests
        // made with that Context.
        XdRequest<BalanceBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getBalance");
        request.setCallBack(callBack);
        request.startWithToken(BalanceBean.class);
    }

    /**
     * 获取银行列表
     */
    public static void getBankList(Context context, JnRequest.BaseCallBack<BankWrap> callBack) {
        XdRequest<BankWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("pay/getBankList");
        request.setCallBack(callBack);
        request.startWithToken(BankWrap.class);
    }

    /**
     * 取消获取银行列表
     */
    public static void cancelGetBankList(Context context) {
        // The key must equal the path set in getBankList, or nothing is cancelled.
        XdRequest.cancel(context, "pay/getBankList");
    }

    /**
     * 银行卡扫码付款接口
     */
    public static void payReceipt(Context context, String bankCode, String remitterCardNo, String remitterBankName,
                                  String remitterName, String fee, String remark, JnRequest.BaseCallBack<ChargeOffBean> callBack) {
        // All six payer fields are added as given, including null or empty values, unlike the
        // optional filters in the list queries.
        XdRequest<ChargeOffBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("pay/payreceipt");
        request.setParameter("bankCode", bankCode);
        request.setParameter("remitterCardNo", remitterCardNo);
        request.setParameter("remitterBankName", remitterBankName);
        request.setParameter("remitterName", remitterName);
        request.setParameter("fee", fee);
        request.setParameter("remark", remark);
        request.setCallBack(callBack);
        request.startWithToken(ChargeOffBean.class);
    }


    /**
     * 微信生成交易订单
     */
    public static void wxPayReceipt(Context context, String fee,
                                    JnRequest.BaseCallBack<WxChargeOffBean> callBack) {
        XdRequest<WxChargeOffBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("pay/weixinpayreceipt");
        request.setParameter("fee", fee);
        request.setCallBack(callBack);
        request.startWithToken(WxChargeOffBean.class);
    }

    /**
     * 修改交易状态为支付状态
     */
    public static void goPayReceipt(Context context, String transactionNo, String payNo,
                                    JnRequest.BaseCallBack<ChargeOffBean> callBack) {
        XdRequest<ChargeOffBean> request = new XdRequest<>(context, JnRequest.POST);
        // Only transactionNo is sent to this endpoint.
        request.setApi("pay/gopayreceipt");
        request.setParameter("transactionNo", transactionNo);
        request.setCallBack(callBack);
        request.startWithToken(ChargeOffBean.class);
    }

    /**
     * 修改交易状态为支付状态
     */
    public static void goWxPayReceipt(Context context, String transactionNo,
                                      JnRequest.BaseCallBack<WxChargeOffBean> callBack) {
        XdRequest<WxChargeOffBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("pay/goweixinpayreceipt");
        request.setParameter("transactionNo", transactionNo);
        request.setCallBack(callBack);
        request.startWithToken(WxChargeOffBean.class);
    }

    /**
     * 获取交易记录
     */
    public static void getChargeList(Context context, String transactionNo, String startDate, String endDate, int page, JnRequest.BaseCallBack<ChargeWrap> callBack) {
        XdRequest<ChargeWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("transaction/getTransactionList");
        // The page is always sent; the three filters below are added only when non-null and
        // non-empty.
        request.setParameter("page", page);
        // For example, with transactionNo null, startDate "2020-01-01" and endDate "", only page
        // and startDate reach the server.
        if (null != transactionNo && !"".equals(transactionNo)) {
            request.setParameter("transactionNo", transactionNo);
        }
        if (null != startDate && !"".equals(startDate)) {
            request.setParameter("startDate", startDate);
        }
        if (null != endDate && !"".equals(endDate)) {
            request.setParameter("endDate", endDate);
        }
        request.setCallBack(callBack);
        request.startWithToken(ChargeWrap.class);
    }

    /**
     * 结算取消
     */
    public static void cancelCharge(Context context, String transactionNo, String transactionRemark, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("transaction/cancelTransaction");
        // The caller's transactionRemark is sent under the key remark.
        request.setParameter("transactionNo", transactionNo);
        request.setParameter("remark", transactionRemark);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 获取提现记录
     */
    public static void getTransactionList(Context context, String transactionNo, String startDate, String endDate,
                                          int page, JnRequest.BaseCallBack<TransactionWrap> callBack) {
        XdRequest<TransactionWrap> request = new XdRequest<>(context, JnRequest.GET);
        // The path has no transaction/ prefix, and cancelGetTransactionList relies on this exact
        // string.
        request.setApi("getTransactionBalanceList");
        request.setParameter("page", page);
        // Uses the same optional-filter rule as getChargeList: null or empty strings are left out
        // of the query.
        if (null != transactionNo && !"".equals(transactionNo)) {
            request.setParameter("transactionNo", transactionNo);
        }
        if (null != startDate && !"".equals(startDate)) {
            request.setParameter("startDate", startDate);
        }
        if (null != endDate && !"".equals(endDate)) {
            request.setParameter("endDate", endDate);
        }
        request.setCallBack(callBack);
        request.startWithToken(TransactionWrap.class);
    }

    public static void cancelGetTransactionList(Context context) {
        // Cancels by the path used in getTransactionList for requests tied to this Context.
        XdRequest.cancel(context, "getTransactionBalanceList");
    }

    /**
     * 创建ping++交易订单
     */
    public static void createPingXXTransaction(Context context, double fee, JnRequest.BaseCallBack<TransactionWrap> callBack) {
        XdRequest<TransactionWrap> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("pingpp/createTransaction");
        // The cast drops any fraction toward zero, so a fee of 12.9 is sent as 12 and -0.5 as 0.
        request.setParameter("fee", (long)fee);
        request.setCallBack(callBack);
        request.startWithToken(TransactionWrap.class);
    }

    public static void cancelCreatePingXXTransaction(Context context) {
        // The key matches the path in createPingXXTransaction.
        XdRequest.cancel(context, "pingpp/createTransaction");
    }

    /**
     * 获取支付凭据
     */
    public static void getPingXXCharge(Context context, String transactionNo, String channel, JnRequest.BaseCallBack<ChargeBean> callBack) {
        XdRequest<ChargeBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("pingpp/getCharge");
        request.setParameter("transactionNo", transactionNo);
        // The channel string is forwarded unchanged alongside the transaction number from the
        // create call.
        request.setParameter("channel", channel);
        request.setCallBack(callBack);
        request.startWithToken(ChargeBean.class);
    }

    public static void cancelGetPingXXCharge(Context context) {
        // The key matches the path in getPingXXCharge.
        XdRequest.cancel(context, "pingpp/getCharge");
    }

}
