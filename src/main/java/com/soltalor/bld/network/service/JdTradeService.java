/*
 * Retrofit GET endpoints on relative paths for pre-trades: cancelling with a review note, listing
 * by trade number, serial number or SIM card number one page at a time, fetching one by trade
 * number, and recording an opening failure with a note. Status replies parse into BaseBean, whose
 * err and desc the Network helpers check.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jdtrade.JDTradeBean;
import com.soltalor.bld.bean.jdtrade.JDTradeListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JdTradeService {

    @GET("preTrade/cancelPreTrade")
    Call<BaseBean> cancelPreTrade(@Query("tradeNo") String tradeNo,
                                     @Query("reviewNote") String reviewNote,
                                     @Query("openPerson") String openPerson);

    /**
     * page is a primitive int, so it is always sent; string filters passed as null are left out.
     */
    @GET("getPreTradeList")
    Call<JDTradeListBean> getPreTradeList(@Query("tradeNo") String tradeNo,
                                          @Query("serialNumber") String serialNumber,
                                          @Query("simCardNo") String simCardNo,
                                          @Query("page") int page);

    @GET("getPreTradeInfo")
    Call<JDTradeBean> getPreTradeInfo(@Query("tradeNo") String tradeNo);

    @GET("openPreTradeFailure")
    Call<BaseBean> openPreTradeFailure(@Query("tradeNo") String tradeNo,
                                       @Query("resultNote") String resultNote);

}
