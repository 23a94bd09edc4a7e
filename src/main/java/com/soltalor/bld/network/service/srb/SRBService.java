package com.soltalor.bld.network.service.srb;

import com.soltalor.bld.bean.BaseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 实名（SRB）：订单证件信息回传
 */
public interface SRBService {

    @FormUrlEncoded
    @POST("submitPsptTradeInfoFromApp")
    Call<BaseBean> submitPsptTradeInfoFromApp(@Field("name") String name,
                                              @Field("cardNo") String cardNo,
                                              @Field("tradeNo") String tradeNo,
                                              @Field("transactionId") String transactionId,
                                              @Field("ifSrbOpen") String ifSrbOpen,
                                              @Field("srbRegionId") String srbRegionId,
                                              @Field("srbOrgId") String srbOrgId);
}
