/*
 * Wraps each contract-phone backend call in a one-shot XdRequest. Every method builds a request on
 * the application context, points it at an endpoint path, attaches the caller's callback and
 * parameters, and then either starts it through startWithToken or returns it unstarted. The class
 * passed to startWithToken matches the callback's type parameter. Endpoints come in two parallel
 * families: the cSale-prefixed methods use the contractsaledevice path, and the other methods use
 * the contractolduser path. The two cancel methods reach requests by that path string, so they
 * affect only the contractolduser family.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.check.CheckBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiListBean;
import com.soltalor.bld.bean.phone.contract_no_pdct.CNPSubmitBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractSubmitBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * Function：老用户合约机业务
 */
public class ContractPhoneBl {
    /**
     * 获取老用户合约机商品列表
     *
     * @param callBack 回调
     */
    public static void cSaleGetGroupList(JnRequest.BaseCallBack<ContractPhoneListBean> callBack) {
        // Built on App.mInstance. The sysCode value is sent here and in the submit calls, but not
        // with the product-list, product-info, check or model-list requests.
        XdRequest<ContractPhoneListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        request.setApi("contractsaledevice/getProductGroupList");
        // startWithToken is called after the endpoint, callback and parameters are set, as in
        // every method here, and is given the bean class that the reply is typed as.
        request.startWithToken(ContractPhoneListBean.class);
    }

    /**
     * 获取老用户合约机商品列表
     *
     * @param callBack 回调
     */
    public static void contractGetProductGroupList(JnRequest.BaseCallBack<ContractPhoneListBean> callBack) {
        XdRequest<ContractPhoneListBean> request = new XdRequest<>(App.mInstance);
        // Same sysCode-only request as cSaleGetGroupList, but aimed at the contractolduser
        // endpoint instead of contractsaledevice. cancelProductList targets this path.
        request.setApi("contractolduser/getProductGroupList");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        request.startWithToken(ContractPhoneListBean.class);
    }

    /**
     * 取消获取产品列表的请求
     * 获取老用户合约机商品列表
     */
    public static void cancelProductList() {
        // Cancels by endpoint path, so the string must match the setApi value exactly. It reaches
        // only the contractolduser group list, not the request from cSaleGetGroupList, which uses
        // a different path.
        XdRequest.cancel(App.mInstance, "contractolduser/getProductGroupList");
    }

    /**
     * 获取老用户合机商品信息
     *
     * @param groupCode 群组编码
     * @param callBack  回调
     */
    public static void contractGetProductList(String groupCode, JnRequest.BaseCallBack<ContractProductListBean> callBack) {
        // Unlike cSaleGetProductList, this variant asks for POST explicitly through the
        // two-argument constructor. groupCode is the only parameter and is passed on as given.
        XdRequest<ContractProductListBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        request.setApi("contractolduser/getProductList");
        request.setCallBack(callBack);
        request.setParameter("groupCode", groupCode);
        request.startWithToken(ContractProductListBean.class);
    }

    /**
     * 获取渠易购老用户合机商品信息
     *
     * @param groupCode 群组编码
     * @param callBack  回调
     */
    public static void cSaleGetProductList(String groupCode, JnRequest.BaseCallBack<ContractProductListBean> callBack) {
        // Same groupCode-only request as contractGetProductList, but on the contractsaledevice
        // path and built with the single-argument constructor, so no method is given explicitly.
        XdRequest<ContractProductListBean> request = new XdRequest<>(App.mInstance);
        request.setParameter("groupCode", groupCode);
        request.setApi("contractsaledevice/getProductList");
        request.setCallBack(callBack);
        request.startWithToken(ContractProductListBean.class);
    }

    /**
     * 老用户合机商品信息详情
     *
     * @param productCode 商品编码
     * @param callBack    回调
     */
    public static void contractGetProductInfo(String productCode, JnRequest.BaseCallBack<BaseBean> callBack) {
        // The reply is typed only as BaseBean, so the callback receives nothing beyond what
        // BaseBean itself declares.
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        request.setApi("contractolduser/getProductInfo");
        request.setParameter("productCode", productCode);
        request.setCallBack(callBack);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 校验新旧用户手机号信息
     */
    public static void contractCheckSerialNumberInfo(String userNumber, String productCode, JnRequest.BaseCallBack<CheckBean> callBack) {
        XdRequest<CheckBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        request.setApi("contractolduser/checkSerialNumberInfo");
        request.setParameter("productCode", productCode);
        // The caller's userNumber goes out under the key serialNumber. The arguments are
        // userNumber then productCode, both strings, so swapping them at a call site still
        // compiles.
        request.setParameter("serialNumber", userNumber);
        request.setCallBack(callBack);
        request.startWithToken(CheckBean.class);
    }

    /**
     * 卡信息详情，返回未启动的请求
     *
     * @param orderId  订单编号
     * @param callBack 回调
     */
    public static XdRequest<InformationDetailsBean> contractGetSerialNumberInfo(String orderId, JnRequest.BaseCallBack<InformationDetailsBean> callBack) {
        // No startWithToken here. The configured request is returned, and nothing is sent until
        // the caller starts it with the InformationDetailsBean type.
        XdRequest<InformationDetailsBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callBack);
        request.setApi("contractolduser/getSerialNumberInfo");
        request.setParameter("orderId", orderId);
        return request;
    }

    /**
     * 老用户合约机校验设备信息
     *
     * @param productCode 商品编码
     * @param imei        IMEI
     * @param callBack    回调
     */
    public static void contractCheckDeviceInfo(String imei, String productCode, JnRequest.BaseCallBack<BaseBean> callBack) {
        // Arguments arrive as imei then productCode, the reverse of the javadoc's listing. Both
        // are strings, so callers must keep this positional order.
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance);
        request.setApi("contractolduser/checkDeviceInfo");
        request.setCallBack(callBack);
        request.setParameter("imei", imei);
        request.setParameter("productCode", productCode);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 渠易购老用户合约机校验设备信息
     *
     * @param imei        IMEI
     * @param productCode 商品编码
     * @param callBack    回调
     */
    public static void cSaleCheckDeviceInfo(String imei, String productCode, JnRequest.BaseCallBack<BaseBean> callBack) {
        // Mirrors contractCheckDeviceInfo with the same two keys and argument order, sent to the
        // contractsaledevice path.
        XdRequest<BaseBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callBack);
        request.setParameter("productCode", productCode);
        request.setParameter("imei", imei);
        request.setApi("contractsaledevice/checkDeviceInfo");
        request.startWithToken(BaseBean.class);
    }

    /**
     * 获取老用户合约机类型
     *
     * @param productCode 商品编码
     * @param callBack    回调
     */
    public static void contractGetDeviceModelList(String productCode, JnRequest.BaseCallBack<ContractImeiListBean> callBack) {
        // POST request for the model list. Its path is the one that cancelDeviceModeListRequest
        // cancels.
        XdRequest<ContractImeiListBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        request.setApi("contractolduser/getDeviceModelList");
        request.setParameter("productCode", productCode);
        request.setCallBack(callBack);
        request.startWithToken(ContractImeiListBean.class);
    }

    /**
     * 获取渠易购老用户合约机类型
     *
     * @param productCode 商品编码
     * @param callBack    回调
     */
    public static void cSaleGetDeviceModelList(String productCode, JnRequest.BaseCallBack<ContractImeiListBean> callBack) {
        // Same productCode-only request on contractsaledevice, without the explicit POST argument.
        // The cancel method does not reach it, because the path differs.
        XdRequest<ContractImeiListBean> request = new XdRequest<>(App.mInstance);
        request.setApi("contractsaledevice/getDeviceModelList");
        request.setParameter("productCode", productCode);
        request.setCallBack(callBack);
        request.startWithToken(ContractImeiListBean.class);
    }

    /**
     * 获取老用户合机商品型号请求 取消
     */
    public static void cancelDeviceModeListRequest() {
        // Cancels by endpoint path, so it matches only requests made through
        // contractGetDeviceModelList, not those from cSaleGetDeviceModelList.
        XdRequest.cancel(App.mInstance, "contractolduser/getDeviceModelList");
    }

    /**
     * 老用户合约机订单提交
     *
     * @param submitBean 提交信息
     * @param callBack   回调
     */
    public static void contractOldUserSubmitTrade(ContractSubmitBean submitBean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        XdRequest<TradeInfoBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        request.setApi("contractolduser/submitTrade");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        // Each fixed key is copied straight from the matching bean getter with no checks, so the
        // request carries whatever the getters return.
        request.setParameter("payPwd", submitBean.getPayPwd());
        request.setParameter("serialNumber", submitBean.getSerialNumber());
        request.setParameter("productCode", submitBean.getProductCode());
        request.setParameter("ifPost", submitBean.getIfPost());
        request.setParameter("imei", submitBean.getImei());
        request.setParameter("modelCode", submitBean.getModelCode());
        request.setParameter("postName", submitBean.getPostName());
        request.setParameter("postAddress", submitBean.getPostAddress());
        request.setParameter("postPhone", submitBean.getPostPhone());
        // Adds the bean's extra parameter map after the fixed keys; remark is set only after this
        // step.
        request.addParameters(submitBean.getMap());
        request.setParameter("remark", submitBean.getRemark());
        request.startWithToken(TradeInfoBean.class);
    }

    /**
     * 老用户合约机订单提交
     *
     * @param payPwd       支付密码
     * @param serialNumber 主叫号码
     * @param productCode  商品编码
     * @param ifPost       是否邮寄标志
     * @param imei         IMEI
     * @param modelCode    型号编码
     * @param postName     邮寄姓名
     * @param postAddress  邮寄地址
     * @param postPhone    邮寄联系电话
     * @param remark       备注
     * @param preTradeNo   预受理单号
     * @param callBack     回调
     */
    public static void contractOldUserSubmitTrade(String payPwd, String serialNumber, String productCode, String ifPost,
                                                  String imei, String modelCode, String postName, String postAddress, String postPhone, String remark, String preTradeNo, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        // This overload takes the context from App.getContext(), whereas the bean overload uses
        // App.mInstance. Otherwise it sends the same fixed keys, without the bean's extra map, and the
        // pre-trade that the payment opens.
        XdRequest<TradeInfoBean> request = new XdRequest<>(App.getContext(), JnRequest.POST);
        request.setApi("contractolduser/submitTrade");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        request.setParameter("payPwd", payPwd);
        request.setParameter("serialNumber", serialNumber);
        request.setParameter("productCode", productCode);
        request.setParameter("ifPost", ifPost);
        request.setParameter("imei", imei);
        request.setParameter("modelCode", modelCode);
        request.setParameter("postName", postName);
        request.setParameter("postAddress", postAddress);
        request.setParameter("postPhone", postPhone);
        request.setParameter("remark", remark);
        // preTradeNo is the one key here that neither bean-based submit sets by name.
        request.setParameter("preTradeNo", preTradeNo);
        request.startWithToken(TradeInfoBean.class);
    }

    /**
     * 老用户合约机订单提交
     *
     * @param submitBean 提交信息
     * @param callBack   回调
     */
    public static void cSaleSubmitTrade(CNPSubmitBean submitBean, JnRequest.BaseCallBack<TradeInfoBean> callBack) {
        XdRequest<TradeInfoBean> request = new XdRequest<>(App.mInstance, JnRequest.POST);
        // Uses the contractsaledevice submit path and sends no serialNumber key, unlike both
        // contractolduser submits.
        request.setApi("contractsaledevice/submitTrade");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        // The CNPSubmitBean getter names differ from the keys: password goes out as payPwd, and
        // receiver name, address and receiver phone go out as postName, postAddress and postPhone.
        request.setParameter("payPwd", submitBean.getPassword());
        request.setParameter("productCode", submitBean.getProductCode());
        request.setParameter("ifPost", submitBean.getIfPost());
        request.setParameter("imei", submitBean.getImei());
        request.setParameter("modelCode", submitBean.getModelCode());
        request.setParameter("postName", submitBean.getReceiverName());
        request.setParameter("postAddress", submitBean.getAddress());
        request.setParameter("postPhone", submitBean.getReceiverPhone());
        request.setParameter("remark", submitBean.getRemark());
        request.startWithToken(TradeInfoBean.class);
    }
}
