/*
 * Retrofit endpoints that send ID card and SIM trade data to fixed hosts and get raw text back,
 * plus a form POST that attaches card number and name to a trade. The GET methods declare
 * Call<String>, so the body comes back through whichever converter the Retrofit instance has for
 * String.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 身份证信息同步
 */

public interface IdUpdataService {

    /**
     * Two overloads named submit: this one sends the ids as query parameters, the other puts the
     * transaction id in the path on a different host.
     */
    @GET("http://203.0.113.21:8080/cmcc-srb/srbuser/submit")
    Call<String> submit(@Query("transactionId") String transactionId,@Query("resoveTrans") String resoveTrans);

    /**
     * Retrofit URL-encodes the value before putting it into the path.
     */
    @GET("http://203.0.113.20:8080/cmcc-srb/srbuser/submit/{transid}")
    Call<String> submit(@Path("transid") String transid);


    /**
     * The fixed uid stays in the query and each argument is appended as its own parameter, null
     * ones omitted; the last argument goes out under the name _.
     */
    @GET("http://203.0.113.30/gbh/front/sh/common!executeFroOpac?uid=s3026")
    Call<String> updata(@Query("IDCardNum") String IDCardNum,
                        @Query("Address") String Address,
                        @Query("CustName") String CustName,
                        @Query("ServiceNum") String ServiceNum,
                        @Query("ContactPhone") String ContactPhone,
                        @Query("IDType") String IDType,
                        @Query("resSpecId") String resSpecId,
                        @Query("transactionId") String transactionId,
                        @Query("ResoveTrans") String ResoveTrans,
                        @Query("Sn") String Sn,
                        @Query("ICCID") String ICCID,
                        @Query("SimCardResSpec") String SimCardResSpec,
                        @Query("IMSI") String IMSI,
                        @Query("pkSecId") String pkSecId,
                        @Query("CatalogType") String CatalogType,
                        @Query("brandId") String brandId,
                        @Query("brandName") String brandName,
                        @Query("MainOfferId") String MainOfferId,
                        @Query("MainOfferName") String MainOfferName,
                        @Query("MainOfferDesc") String MainOfferDesc,
                        @Query("TotalFee") String TotalFee,
                        @Query("_") String noCache
    );

    /**
     * Same form fields as IdService.updateTradePspt, but on the app/ prefixed relative path.
     */
    @FormUrlEncoded
    @POST("app/phonenumber/updateTradePspt")
    Call<BaseBean> updateTradePspt(@Field("cardNo") String cardNo,
                                   @Field("name") String name,
                                   @Field("tradeNo") String tradeNo
    );
}
