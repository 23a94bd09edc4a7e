/*
 * Retrofit service for bank cards, wallet balance and cash-out, Bluetooth SIM writing, third-party
 * login, trade submission and third-party configuration. Every method returns an RxJava2
 * Observable, so each goes through the call adapters registered in RetrofitSingleton rather than
 * returning a Call. All paths are relative to the configured base URL and so pick up the signing
 * query parameters added by the shared client. Form POSTs send their arguments as url-encoded
 * fields, and replies are parsed with Gson into the declared beans.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.activity.jd.opencard.OpenCardProductBean;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.BaseListBean;
import com.soltalor.bld.bean.banks.BanksListBean;
import com.soltalor.bld.bean.bankuserinfo.BankUserInfoData;
import com.soltalor.bld.bean.jd.JFKWithNumTradeBean;
import com.soltalor.bld.bean.jdloginbean.JDLoginBean;
import com.soltalor.bld.bean.mybanks.MyBankListData;
import com.soltalor.bld.bean.wallet.BalanceBean;
import com.soltalor.bld.bean.writecard.SimBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * SoltalorApi
 */
public interface SoltalorApi {

    /*
     *********************银行卡start**************
     */

    //我的银行卡 列表
    @GET("getMyBankCards")
    Observable<MyBankListData> getMyBankCards();

    //创建银行卡
    @FormUrlEncoded
    @POST("bank/createBankCard")
    Observable<BaseBean> createBankCard(@Field("bankCode") String bankCode,
                                        @Field("phoneNumber") String phoneNumber,
                                        @Field("cardNo") String cardNo,
                                        @Field("psptNo") String psptNo,
                                        @Field("cardHolder") String cardHolder,
                                        @Field("smsCaptcha") String smsCaptcha,
                                        @Field("ref") String ref
    );
    //删除银行卡
    @FormUrlEncoded
    @POST("bank/deleteBankCard")
    Observable<BaseBean> deleteBankCard(@Field("bankCardCode") String bankCardCode);

    /*
     *********************钱包start**************
     */
    //余额提现
    @FormUrlEncoded
    @POST("balance/cash")
    Observable<BaseBean> balanceCash(@Field("bankCardCode") String bankCardCode,
                                     @Field("cash") String cash,
                                     @Field("payPwd") String payPwd
    );

    /**
     * 钱包
     */
    @GET("getBalance")
    Observable<BalanceBean> getBalance();


    //蓝牙写卡拿imsi
    @GET("getImsi")
    Observable<SimBean> getImsi(@Query("tradeNo") String tradeNo,
                                     @Query("simCardNo") String simCardNo
    );

    /**
     * Looks up the IMSI from the last card write for a trade, taking only the trade number,
     * whereas getImsi also needs the SIM card number.
     */
    @GET("getLastWriteCardImsi")
    Observable<SimBean> getLastWriteCardImsi(@Query("tradeNo") String tradeNo);

    //写卡后同步写卡记录
    @FormUrlEncoded
    @POST("submitWriteCardTrade")
    Observable<BaseBean> submitWriteCardTrade(@Field("tradeNo") String tradeNo,
                                                   @Field("simCardNo") String simCardNo,
                                                   @Field("imsi") String imsi);



    /**
     * openId绑定userId
     */
    @FormUrlEncoded
    @POST("openIdBindUser")
    Observable<BaseBean> openIdBindUser(@Field("openId") String openId);

    /**
     * 京东报单
     */
    @FormUrlEncoded
    @POST("phonenumber/submitThirdTrade")
    Observable<JFKWithNumTradeBean> submitThirdTrade(@Field("custName") String custName,
                                                     @Field("psptNo") String psptNo,
                                                     @Field("serialNumber") String serialNumber,
                                                     @Field("simCardNo") String simCardNo,
                                                     @Field("productCode") String productCode,
                                                     @Field("activateUrl") String activateUrl,
                                                     @Field("sysCode") String sysCode);

    /**
     * 银行
     */
    @GET("banks")
    Observable<BanksListBean> getBanks();

    /**
     * 银行用户信息
     */
    @GET("bank/getUserInfo")
    Observable<BankUserInfoData> getUserInfo();

    /**
     * 绑定银行卡
     */
    @FormUrlEncoded
    @POST("bank/bankCard")
    Observable<BaseBean> createBankCardNoSMS(@Field("phoneNumber") String phoneNumber,
                                             @Field("bankCode") String bankCode,
                                             @Field("cardNo") String cardNo,
                                             @Field("psptNo") String psptNo,
                                             @Field("cardHolder") String cardHolder
    );

    /**
     * 京东登录
     */
    @FormUrlEncoded
    @POST("jdLogin")
    Observable<JDLoginBean> jdLogin(@Field("code") String code,
                                    @Field("clientId") String clientId);



    /**
     * 根据parentNo查询第三方配置列表
     */
    @GET("sysThirdConfig/getSysThirdConfigList/{parentNo}")
    Observable<BaseListBean<OpenCardProductBean>> getSysThirdConfigListByParentNo(@Path("parentNo") String parentNo);

    /**
     * 获取Tab列表
     */
    @GET("sysThirdConfig/getTabList")
    Observable<BaseBean> sysThirdConfigGetTabList();

    /**
     * 京东开卡完成
     */
    @FormUrlEncoded
    @POST("phonenumber/updateThirdTradFinish")
    Observable<BaseBean> updateThirdTradFinish(@Field("tradeNo") String tradeNo);
}
