/*
 * Retrofit GET on charge/getChargeList for listing past top-ups, in two overloads: a full filter
 * by charge number, type, target number, status, date range, page and page size, and a short form
 * with type, dates and page only; both parse into ChargeListBean.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.ChargeListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetChargeListService {

    //搜索已充值过的列表
    @GET("charge/getChargeList")
    Call<ChargeListBean> getChargeList(@Query("chargeNo") String chargeNo,
                                       @Query("chargeType") String chargeType,
                                       @Query("chargeNumber") String chargeNumber,
                                       @Query("chargeStatus") String chargeStatus,
                                       @Query("startDate") String startDate,
                                       @Query("endDate") String endDate,
                                       @Query("page") int page,
                                       @Query("rows") int rows);

    //搜索已充值过的列表
    @GET("charge/getChargeList")
    Call<ChargeListBean> getChargeList(
            @Query("chargeType") String chargeType,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("page") int page
    );

}
