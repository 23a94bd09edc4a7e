/*
 * Retrofit GETs that fetch photo size settings for a product and the approval flag for a system
 * code, trade type and product code.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.z.SizeBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** 上传照片
 */

public interface PhotoUpdataService {

    @GET("getPhotoSize")
    Call<SizeBean> getPhotoSize(@Query("productCode") String productCode);

    /**
     * Null arguments are omitted from the query.
     */
    @GET("getTradeApproveFlag")
    Call<TradeApproveFlagBean> getTradeApproveFlag(@Query("sysCode")String sysCode,@Query("tradeType") String tradeType,@Query("productCode") String productCode);

}
