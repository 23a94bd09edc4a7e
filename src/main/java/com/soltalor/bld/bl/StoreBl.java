/*
 * Static request builders for store and stock lookups under the usercenter api, all on
 * App.mInstance. They fetch the list of store types, the data for one store type, and a paged list
 * of SIM cards held in local stock. Each method sets its callback first and calls startWithToken
 * last.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.z.store.CardListBean;
import com.soltalor.bld.bean.z.store.StoreManagerBean;
import com.soltalor.bld.bean.z.store.StoreTypeListBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class StoreBl {
    public static void getStoreTypeList(JnRequest.BaseCallBack<StoreTypeListBean> callBack) {
        XdRequest<StoreTypeListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setCallBack(callBack);
        xdRequest.setApi("usercenter/getStoreTypeList");
        xdRequest.startWithToken(StoreTypeListBean.class);
    }

    public static void getStoreDataList(String storetype, JnRequest.BaseCallBack<StoreManagerBean> callBack) {
        XdRequest<StoreManagerBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setCallBack(callBack);
        xdRequest.setApi("usercenter/getStoreDataList");
        // The lowercase storetype argument is sent under the camel-case key storeType.
        xdRequest.setParameter("storeType", storetype);
        xdRequest.startWithToken(StoreManagerBean.class);

    }

    /**
     * 获取本地库存卡
     *
     * @param type      库存类型
     * @param model     sysCode
     * @param simCardNo 卡号
     * @param page
     * @param callBack
     */
    public static void getSimCardStoreList(String type, String model, String simCardNo, int page, JnRequest.BaseCallBack<CardListBean> callBack) {
        // Two arguments are renamed on the way out: type goes as resType and model as sysCode.
        // simCardNo and page keep their names.
        XdRequest<CardListBean> xdRequest = new XdRequest<>(App.mInstance);
        xdRequest.setCallBack(callBack);
        xdRequest.setApi("usercenter/getSimCardStoreList");
        xdRequest.setParameter("resType", type);
        xdRequest.setParameter("sysCode", model);
        xdRequest.setParameter("simCardNo", simCardNo);
        xdRequest.setParameter("page", page);
        xdRequest.startWithToken(CardListBean.class);
    }
}
