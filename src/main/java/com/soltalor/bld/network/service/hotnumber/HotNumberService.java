package com.soltalor.bld.network.service.hotnumber;

import com.soltalor.bld.bean.SegmentListBean;
import com.soltalor.bld.bean.SupplierListBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bean.home.common.ProductWrap;
import com.soltalor.bld.bean.pool.PoolListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 靓号：号码、供应商、号池、号段及号码可选套餐
 */
public interface HotNumberService {

    @FormUrlEncoded
    @POST("phonenumber/getPhoneNumberListFromPhone")
    Call<NumberWrap> getPhoneNumberListFromPhone(@Field("sysCode") String sysCode,
                                                 @Field("serialNumber") String serialNumber,
                                                 @Field("segment") String segment,
                                                 @Field("poolCode") String poolCode,
                                                 @Field("supplierCode") String supplierCode,
                                                 @Field("simCardKind") String simCardKind,
                                                 @Field("ruleId") String ruleId,
                                                 @Field("ifFee") String ifFee,
                                                 @Field("page") int page);

    @FormUrlEncoded
    @POST("phonenumber/getPhoneNumberSupplierListFromPhone")
    Call<SupplierListBean> getPhoneNumberSupplierListFromPhone(@Field("sysCode") String sysCode,
                                                               @Field("segment") String segment,
                                                               @Field("simCardKind") String simCardKind,
                                                               @Field("ifFee") String ifFee);

    @FormUrlEncoded
    @POST("phonenumber/getPhoneNumberPoolListFromPhone")
    Call<PoolListBean> getPhoneNumberPoolListFromPhone(@Field("sysCode") String sysCode,
                                                       @Field("supplierCode") String supplierCode,
                                                       @Field("simCardKind") String simCardKind,
                                                       @Field("ifFee") String ifFee);

    @FormUrlEncoded
    @POST("phonenumber/getPhoneNumberSegmentListFromPhone")
    Call<SegmentListBean> getPhoneNumberSegmentListFromPhone(@Field("sysCode") String sysCode,
                                                             @Field("supplierCode") String supplierCode,
                                                             @Field("simCardKind") String simCardKind,
                                                             @Field("ifFee") String ifFee);

    @FormUrlEncoded
    @POST("phonenumber/getProductListFromPhone")
    Call<ProductWrap> getProductListFromPhone(@Field("serialNumber") String serialNumber,
                                              @Field("page") int page);
}
