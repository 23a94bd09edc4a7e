/*
 * One Retrofit GET that pages through getPsptTradeList results filtered by system code, trade type
 * and date range, parsing each page into TradeListWrap; page is an int, so it is always sent.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.me.trade.TradeListWrap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TradeService {

    @GET("getPsptTradeList")
    Call<TradeListWrap> getPsptTradeList(@Query("sysCode") String sysCode,
                                         @Query("tradeType")String tradeType,
                                         @Query("startDate")String startDate,
                                         @Query("endDate") String endDate,
                                         @Query("page") int page);

}
