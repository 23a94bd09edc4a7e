/*
 * One Retrofit GET on a relative path that fetches the supplier list into SupplierListBean.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.SupplierListBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NumberService {

    //获取供应商列表
    @GET("getSupplierList")
    Call<SupplierListBean> getSupplierList();
}
