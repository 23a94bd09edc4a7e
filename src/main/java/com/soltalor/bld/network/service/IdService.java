/*
 * Retrofit endpoints for ID card data: fetching a URL bean by a fixed code, uploading card fields
 * to a fixed host either as named fields or as a map, and attaching card number and name to a
 * trade.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.IdBLBean;
import com.soltalor.bld.bean.IdKeyUrlBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 身份证读取
 *
 */

public interface IdService {

    @GET("http://ln178.service.example/global/getUrl?code=ROBOTCALL_URL")
    Call<IdKeyUrlBean> getUrl();

    /**
     * Form-encoded POST; each argument becomes one form field, and a null argument is left out.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:6669/up")
    Call<IdBLBean> postId(@Field("cardNo") String cardNo,
                          @Field("name") String name,
                          @Field("dn") String dn,
                          @Field("ethnicity") String ethnicity,
                          @Field("period") String period,
                          @Field("SAMID") String SAMID,
                          @Field("authority") String authority,
                          @Field("address") String address,
                          @Field("pic") String pic,
                          @Field("wlt") String wlt);

    /**
     * Same endpoint with caller-chosen field names; Retrofit rejects a null key or value in a
     * FieldMap.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:6669/up")
    Call<IdBLBean> postId(@FieldMap HashMap<String,String> hashMap);

    /**
     * Relative path resolved against the base URL, unlike the two uploads above.
     */
    @FormUrlEncoded
    @POST("phonenumber/updateTradePspt")
    Call<BaseBean> updateTradePspt(@Field("cardNo") String cardNo,
                                   @Field("name") String name,
                                   @Field("tradeNo") String tradeNo
    );
}
