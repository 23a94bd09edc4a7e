/*
 * Wraps four endpoints under adslpaymobile/ as static calls: product groups, the products of one
 * group, a broadband account check, and order submission. Each method builds a new XdRequest on
 * App.mInstance, sets the path, parameters and callback, and calls startWithToken last. The class
 * passed to startWithToken matches the callback's type parameter. No method returns anything or
 * keeps state; results reach the caller only through the callback.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.check.CheckBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.bean.z.submit.AdslPaySubmitBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class AdslPayBl{



    /**
     * 获取产品组列表
     * @param callBack
     */
    public static void getProductGroupList(JnRequest.BaseCallBack<ContractPhoneListBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adslpaymobile/getProductGroupList");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        request.startWithToken(ContractPhoneListBean.class);
    }

    /**
     * 获取合约产品列表
     * @param groupCode
     * @param callBack
     */
    public static void contractGetProductList(String groupCode, JnRequest.BaseCallBack<ContractProductListBean> callBack) {
        // Unlike getProductGroupList, this request is built with the extra constructor argument 1,
        // as are the two methods below.
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("adslpaymobile/getProductList");
        request.setCallBack(callBack);
        request.setParameter("groupCode", groupCode);
        request.startWithToken(ContractProductListBean.class);
    }

    /**
     * 校验宽带账号
     * @param serialNumber
     */
    public static void checkSerialNumberInfo(String serialNumber, JnRequest.BaseCallBack<CheckBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("adslpaymobile/checkSerialNumberInfo");
        request.setParameter("serialNumber", serialNumber);
        request.setCallBack(callBack);
        request.startWithToken(CheckBean.class);
    }

    /**
     * 提交订单
     */
    public static void submitTrade(AdslPaySubmitBean adslPaySubmitBean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("adslpaymobile/submitTrade");
        request.setCallBack(callBack);
        // sysCode is fixed to MOBILE. Every other value is read from the submit bean, so a null
        // bean throws NullPointerException at the first getter, before the request starts.
        request.setParameter("sysCode", "MOBILE");
        request.setParameter("serialNumber", adslPaySubmitBean.getSerialNumber());
        request.setParameter("productCode", adslPaySubmitBean.getProductCode());
        request.setParameter("payPwd", adslPaySubmitBean.getPayPwd());
        request.setParameter("contactPerson", adslPaySubmitBean.getContactPerson());
        request.setParameter("contactPhone", adslPaySubmitBean.getContactPhone());
        request.setParameter("remark", adslPaySubmitBean.getRemark());
        request.startWithToken(TradeInfoBean.class);
    }




}
