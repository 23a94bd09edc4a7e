/*
 * Static request builders for the item shop's cart and ordering, each built on App.getContext()
 * under the itemshop api paths. orderItem and addCart each have two overloads. One forwards a
 * caller-built parameter map through setParameters, and the other sets named fields itself.
 * deleteCartItem and getCartItemList cover removing and listing. Every method attaches the
 * callback and ends with startWithToken.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.market.shopcart.ShopCartAddBean;
import com.soltalor.bld.bean.market.shopcart.ShoppingCartListBean;
import com.soltalor.bld.bean.z.BuyTradeBean;
import com.soltalor.bld.bean.z.MarketSubmitZBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Map;

public class ShoppingCartBl {

    /**
     * 订单支付接口
     */
    public static void orderItem(Map<String, String> param, JnRequest.BaseCallBack<BaseBean> callBack) {
        // Sends the caller's map as the whole parameter set. Which keys it holds is up to the
        // caller, and the response class is a plain BaseBean.
        XdRequest<BaseBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/orderItem");
        xdRequest.setParameters(param);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BaseBean.class);
    }

    /**
     * 商品购买
     */
    public static void orderItem(MarketSubmitZBean marketSubmitZBean, JnRequest.BaseCallBack<BuyTradeBean> callBack) {
        // Uses the same orderItem path as the map overload, but reads the fields from a
        // MarketSubmitZBean, and the response class is BuyTradeBean.
        XdRequest<BuyTradeBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/orderItem");
        xdRequest.setParameter("itemCodeStr", marketSubmitZBean.getItemCodeStr());
        xdRequest.setParameter("itemNumStr", marketSubmitZBean.getItemNumStr());
        xdRequest.setParameter("payPassword", marketSubmitZBean.getPayPassword());
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BuyTradeBean.class);
    }

    /**
     * 商品详细页面加入购物车接口
     */
    public static void addCart(Map<String, String> param, JnRequest.BaseCallBack<ShopCartAddBean> callBack) {
        // Map form of addCart: the caller's keys are passed through as given.
        XdRequest<ShopCartAddBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/addCart");
        xdRequest.setParameters(param);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(ShopCartAddBean.class);
    }

    /**
     * 商品加入购物车接口
     */
    public static void addCart(String itemCode, String stockCount, JnRequest.BaseCallBack<ShopCartAddBean> callBack) {
        // stockCount is taken as a String and sent as given, with no numeric check here.
        XdRequest<ShopCartAddBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/addCart");
        xdRequest.setParameter("itemCode", itemCode);
        xdRequest.setParameter("stockCount", stockCount);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(ShopCartAddBean.class);
    }

    /**
     * 删除购物车接口
     */
    public static void deleteCartItem(String key, JnRequest.BaseCallBack<BaseBean> callBack) {
        // The key argument is sent under itemCode, so it names the item to remove.
        XdRequest<BaseBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/deleteCartItem");
        xdRequest.setParameter("itemCode", key);
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(BaseBean.class);
    }

    /**
     * 获取购物车列表接口
     */
    public static void getCartItemList(JnRequest.BaseCallBack<ShoppingCartListBean> callBack) {
        // Sets no parameters, and the response class is ShoppingCartListBean.
        XdRequest<ShoppingCartListBean> xdRequest = new XdRequest<>(App.getContext());
        xdRequest.setApi("itemshop/getCartItemList");
        xdRequest.setCallBack(callBack);
        xdRequest.startWithToken(ShoppingCartListBean.class);
    }
}
