/*
 * Wraps the item-shop backend calls. Each method builds an XdRequest on App.getContext() without
 * an explicit request method, sets an endpoint path, parameters and the caller's callback, then
 * starts it with startWithToken and the bean class for the reply. The class has no fields, so
 * nothing is shared between calls; every outcome is delivered to the callback passed in.
 */
package com.soltalor.bld.bl;

import android.support.annotation.Nullable;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.market.MarketBean;
import com.soltalor.bld.bean.market.detial.ShopItemInfoBean;
import com.soltalor.bld.bean.market.item.ItemBrandListBean;
import com.soltalor.bld.bean.market.item.ItemKindListBean;
import com.soltalor.bld.bean.market.shoporder.OrderListBean;
import com.soltalor.bld.bean.z.ShopTradeInforBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Map;

/**
 * 商城相关类
 */
public class MarketBl {
    /**
     * 订单支付
     *
     * @param orderNo         订单号
     * @param payPassword     支付密码
     * @param jnRequestCallBack 请求回调
     */
    public static void orderPay(String orderNo, String payPassword, JnRequest.BaseCallBack<BaseBean> jnRequestCallBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.getContext());
        // orderNo and payPassword are sent as given. The key here is payPassword, not the payPwd
        // key used by the contract submit calls.
        request.setApi("itemshop/orderPay");
        request.setCallBack(jnRequestCallBack);
        request.setParameter("orderNo", orderNo);
        request.setParameter("payPassword", payPassword);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 查询物品订单信息
     *
     * @param orderNo         订单号
     * @param jnRequestCallBack 请求回调
     */
    public static void searchOrder(String orderNo, JnRequest.BaseCallBack<ShopTradeInforBean> jnRequestCallBack) {
        XdRequest<ShopTradeInforBean> request = new XdRequest<>(App.getContext());
        // Looks up one order by its orderNo, the same identifier that orderPay takes.
        request.setApi("itemshop/searchOrder");
        request.setCallBack(jnRequestCallBack);
        request.setParameter("orderNo", orderNo);
        request.startWithToken(ShopTradeInforBean.class);
    }


    /**
     * 获取物品详情
     *
     * @param itemcode          物品编码
     * @param jnRequestCallBack 请求回调
     */
    public static void getIteminfo(String itemcode, JnRequest.BaseCallBack<ShopItemInfoBean> jnRequestCallBack) {
        XdRequest<ShopItemInfoBean> request = new XdRequest<>(App.getContext());
        request.setApi("itemshop/iteminfo");
        // The lower-case itemcode argument goes out under the key itemCode.
        request.setParameter("itemCode", itemcode);
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(ShopItemInfoBean.class);
    }

    /**
     * 根据参数获取订单列表
     *
     * @param parameters        参数集合
     * @param jnRequestCallBack 请求回调
     */
    public static void getOrderListByUser(Map<String, String> parameters, JnRequest.BaseCallBack<OrderListBean> jnRequestCallBack) {

        XdRequest<OrderListBean> request = new XdRequest<>(App.getContext());
        request.setApi("itemshop/getOrderListByUser");
        // The caller's whole map becomes the parameter set. The page-based overload sends to the
        // same endpoint with page plus a fixed date range instead.
        request.setParameters(parameters);
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(OrderListBean.class);
    }

    /**
     * 获取指定页码的订单列表
     *
     * @param page              页码
     * @param jnRequestCallBack 请求回调
     */
    public static void getOrderListByUser(String page, JnRequest.BaseCallBack<OrderListBean> jnRequestCallBack) {

        XdRequest<OrderListBean> request = new XdRequest<>(App.getContext());
        request.setApi("itemshop/getOrderListByUser");
        request.setParameter("page", page);
        // A fixed, wide start and end date go with every call, so this overload never narrows
        // results by date; only page varies.
        request.setParameter("startDate", "2001-01-01");
        request.setParameter("endDate", "2050-01-01");
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(OrderListBean.class);
    }

    /**
     * 获取枚举类型物品的种类列表
     *
     * @param jnRequestCallBack 请求回调
     */
    public static void getItemKindList(JnRequest.BaseCallBack<ItemKindListBean> jnRequestCallBack) {
        XdRequest<ItemKindListBean> request = new XdRequest<>(App.getContext());
        // Sends no parameters, and the reply is typed as the item kind list.
        request.setApi("itemshop/getItemKindList");
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(ItemKindListBean.class);
    }

    /**
     * 获取物品的品牌列表
     *
     * @param jnRequestCallBack 请求回调
     */
    public static void getSysCodeByParam(JnRequest.BaseCallBack<ItemBrandListBean> jnRequestCallBack) {
        XdRequest<ItemBrandListBean> request = new XdRequest<>(App.getContext());
        // The only path in this class without the itemshop prefix. It sends no parameters, and the
        // reply is typed as a brand list.
        request.setApi("getSysCodeByParam");
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(ItemBrandListBean.class);
    }


    /**
     * 根据参数查询物品
     *
     * @param parameters        参数集合
     * @param jnRequestCallBack 请求回调
     */
    public static void getItems(@Nullable Map<String, String> parameters, JnRequest.BaseCallBack<MarketBean> jnRequestCallBack) {
        XdRequest<MarketBean> request = new XdRequest<>(App.getContext());
        request.setApi("itemshop/getItemList");
        request.setCallBack(jnRequestCallBack);
        // parameters is marked @Nullable, and a null map is passed straight to setParameters
        // without a check.
        request.setParameters(parameters);
        request.startWithToken(MarketBean.class);
    }

    /**
     * 获取种类为 HY000 的物品
     *
     * @param jnRequestCallBack 请求回调
     */
    public static void getItems(JnRequest.BaseCallBack<MarketBean> jnRequestCallBack) {
        XdRequest<MarketBean> request = new XdRequest<>(App.getContext());
        request.setApi("itemshop/getItemList");
        // Fixes itemKind to a single kind code. Callers that need another kind use the overload
        // that takes a map.
        request.setParameter("itemKind", "HY000");
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(MarketBean.class);
    }

    /**
     * 查询购物车所有的商品信息
     *
     * @param jnRequestCallBack 请求回调
     */
    public static void getCartItemList(JnRequest.BaseCallBack<BaseBean> jnRequestCallBack) {
        XdRequest<BaseBean> request = new XdRequest<>(App.getContext());
        // Sends no parameters and parses only into BaseBean.
        request.setApi("itemshop/getCartItemList");
        // The callback must be typed BaseBean to match the class passed to startWithToken.
        request.setCallBack(jnRequestCallBack);
        request.startWithToken(BaseBean.class);
    }
}
