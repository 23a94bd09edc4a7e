package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.useralloc.AllocationBean;
import com.soltalor.bld.bean.z.useralloc.AllocationListBean;
import com.soltalor.bld.bean.z.useralloc.AllocationListByAllocNo;
import com.soltalor.bld.bean.z.useralloc.GoodsReceiveCountBean;
import com.soltalor.bld.bean.z.useralloc.ItemShopOrderListBean;
import com.soltalor.bld.bean.z.useralloc.SearchOrderBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * Goods the user is to receive: allocations and item-shop orders.
 */
public class ResBl {

    /**
     * How many allocations and orders wait to be received.
     */
    public static void getGoodsReceiveCount(JnRequest.BaseCallBack<GoodsReceiveCountBean> callBack) {
        XdRequest<GoodsReceiveCountBean> request = new XdRequest<>(App.mInstance);
        request.setApi("res/getGoodsReceiveCount");
        request.setCallBack(callBack);
        request.startWithToken(GoodsReceiveCountBean.class);
    }

    public static void getAllocationByNo(String allocNo, JnRequest.BaseCallBack<AllocationBean> callBack) {
        XdRequest<AllocationBean> request = new XdRequest<>(App.mInstance);
        request.setApi("res/getAllocationByNo");
        request.setParameter("allocNo", allocNo);
        request.setCallBack(callBack);
        request.startWithToken(AllocationBean.class);
    }

    public static void getAllocationListByAllocNo(String allocNo, String applySeq, int page,
                                                  JnRequest.BaseCallBack<AllocationListByAllocNo> callBack) {
        XdRequest<AllocationListByAllocNo> request = new XdRequest<>(App.mInstance);
        request.setApi("res/getAllocationListByAllocNo");
        request.setParameter("allocNo", allocNo);
        request.setParameter("applySeq", applySeq);
        request.setParameter("page", page);
        request.setCallBack(callBack);
        request.startWithToken(AllocationListByAllocNo.class);
    }

    /**
     * Marks the allocation received.
     */
    public static void finishAllocation(String allocNo, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance, XdRequest.POST);
        request.setApi("res/finishAllocation");
        request.setParameter("allocNo", allocNo);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    public static void searchOrder(String orderNo, JnRequest.BaseCallBack<SearchOrderBean> callBack) {
        XdRequest<SearchOrderBean> request = new XdRequest<>(App.mInstance);
        request.setApi("res/searchOrder");
        request.setParameter("orderNo", orderNo);
        request.setCallBack(callBack);
        request.startWithToken(SearchOrderBean.class);
    }

    /**
     * Marks the order received.
     */
    public static void finishOrder(String orderNo, JnRequest.BaseCallBack<BaseBean> callBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance, XdRequest.POST);
        request.setApi("res/finishOrder");
        request.setParameter("orderNo", orderNo);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    /**
     * The user's allocations, one page of them.
     */
    public static void getAllocationList(int page, JnRequest.BaseCallBack<AllocationListBean> callBack) {
        XdRequest<AllocationListBean> request = new XdRequest<>(App.mInstance);
        request.setApi("res/getAllocationList");
        request.setParameter("page", page);
        request.setCallBack(callBack);
        request.startWithToken(AllocationListBean.class);
    }

    /**
     * The user's item-shop orders, one page of them.
     */
    public static void getItemShopOrderList(int page, JnRequest.BaseCallBack<ItemShopOrderListBean> callBack) {
        XdRequest<ItemShopOrderListBean> request = new XdRequest<>(App.mInstance);
        request.setApi("res/getItemShopOrderList");
        request.setParameter("page", page);
        request.setCallBack(callBack);
        request.startWithToken(ItemShopOrderListBean.class);
    }
}
