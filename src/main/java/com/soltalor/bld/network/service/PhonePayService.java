/*
 * One Retrofit GET that asks for charge fees for a charge number and parses the reply into
 * PayDataListBean.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.phonepay.PayDataListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PhonePayService {

    @GET("charge/getChargeFee")
    Call<PayDataListBean> getChargeFee(@Query("chargeNumber") String chargeNumber);

}
