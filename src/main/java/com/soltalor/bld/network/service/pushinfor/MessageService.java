package com.soltalor.bld.network.service.pushinfor;

import com.soltalor.bld.bean.z.message.MessageKindListBean;
import com.soltalor.bld.bean.z.message.MessageListBean;
import com.soltalor.bld.bean.z.message.SetMessageReadStateResultBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The pushed messages: their kinds, one kind's messages page by page, marking a kind read.
 */
public interface MessageService {

    @GET("message/getMessageKindList")
    Call<MessageKindListBean> getMessageKindList();

    @GET("message/getMessageListPaging")
    Call<MessageListBean> getMessageListPaging(@Query("page") int page, @Query("messageKind") String messageKind);

    @GET("message/readMessageSetByMessageKind")
    Call<SetMessageReadStateResultBean> readMessageSetByMessageKind(@Query("messageKind") String messageKind);
}
