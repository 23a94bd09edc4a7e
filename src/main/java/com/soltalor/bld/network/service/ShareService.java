/*
 * Retrofit GETs for share data keyed by source and share values: listing shared items, counting
 * trades tied to a share, and recording a share by code.
 */
package com.soltalor.bld.network.service;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.TradeCountBean;
import com.soltalor.bld.bean.share.ShareBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The count call uses an absolute URL and so bypasses the configured base URL, while the list and
 * share calls resolve against it.
 */
public interface ShareService {

    /**
     * 获取分享的数据
     */
    @GET("sourceshare/getSourceShareList")
    Call<ShareBean> getSourceShareList(@Query("source") String source,@Query("share") String share);

    /**
     * 获取分享的数量
     */
    @GET("http://ln179.service.example/app/sourceshare/getSourceShareTradeCount")
    Call<TradeCountBean> getSourceShareTradeCount(@Query("shareType") String shareType,@Query("source") String source,@Query("share") String share);

    /**
     * 分享
     */
    @GET("sourceshare/share")
    Call<BaseBean> share(@Query("shareCode") String shareCode,@Query("source") String source,@Query("share") String share);

}
