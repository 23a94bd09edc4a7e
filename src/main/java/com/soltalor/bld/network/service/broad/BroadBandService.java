package com.soltalor.bld.network.service.broad;

import com.soltalor.bld.bean.adsl.twostep.single.formalsubmit.FormalSubmitBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 宽带正式单提交
 */
public interface BroadBandService {

    @FormUrlEncoded
    @POST("adsl/submitFormalTrade")
    Call<FormalSubmitBean> submitFormalTrade(@FieldMap Map<String, String> params);
}
