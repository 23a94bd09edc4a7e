/*
 * A single Retrofit GET on scoreexchanged/submitTrade that sends product code, serial number,
 * verification code, score value, count and post flag, and parses the reply into TradeInfoWrap.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.me.trade.TradeInfoWrap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewBusinessService {

    /**
     * Every argument, numbers included, is sent as text; a null one is left out of the URL.
     */
    @GET("scoreexchanged/submitTrade")
    Call<TradeInfoWrap> submitTrade (@Query("productCode") String productCode,
                                     @Query("serialNumber") String serialNumber,
                                     @Query("verifyCode") String verifyCode,
                                     @Query("scoreValue") String scoreValue,
                                     @Query("exchangedNum") String exchangedNum,
                                     @Query("ifPost") String ifPost);
}
