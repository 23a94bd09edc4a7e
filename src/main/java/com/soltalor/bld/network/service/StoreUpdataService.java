/*
 * One Retrofit GET that sets a SIM card's state by card number and status string and returns a
 * BaseBean.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StoreUpdataService {

    @GET("usercenter/updateSimCardState")
    Call<BaseBean> updateSimCardState(@Query("simCardNo") String simCardNo, @Query("status") String status);
}
