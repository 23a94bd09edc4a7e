package com.soltalor.bld.bl;

import android.content.Context;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.home.charge.ChargeFeeWrap;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 话费充值相关业务处理
 */

public class ChargeBl {

    /**
     *  获取话费充值费用
     * @param context 上下文
     * @param chargeNumber 充值手机号码
     * @param chargeFee 充值费用
     * @param callback 回调接口
     */
    public static void getChargePhoneBillFee(Context context,String chargeNumber, double chargeFee, JnRequest.BaseCallBack<ChargeFeeWrap> callback) {

        XdRequest<ChargeFeeWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("charge/getChargePhoneBillFee");
        request.setParameter("chargeNumber", chargeNumber);
        request.setParameter("chargeFee", (long) chargeFee);
        request.setCallBack(callback);
        request.startWithToken(ChargeFeeWrap.class);
    }
    /**
     *  取消获取话费充值费用
     * @param context 上下文
     */
    public static void cancelChargePhoneBillFee(Context context) {
        XdRequest.cancel(context, "charge/getChargePhoneBillFee");
    }

    /**
     * 获取话费充值信息
     * @param context 上下文
     * @param chargeNumber 充值手机号码
     * @param callback 回调接口
     */
    public static void getChargePhoneBillInfo(Context context,String chargeNumber, JnRequest.BaseCallBack<BaseBean> callback) {

        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("charge/getChargePhoneBillInfo");
        request.setParameter("chargeNumber", chargeNumber);
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 话费充值
     * @param context 上下文
     * @param chargeNumber 充值手机号码
     * @param chargeFee 充值费用
     * @param remark 订单备注
     * @param password 交易密码
     * @param callback 回调接口
     */
    public static void submitPhoneBillCharge(Context context,String chargeNumber, double chargeFee, String remark, String password, JnRequest.BaseCallBack<BaseBean> callback) {
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("charge/submitPhoneBillCharge");
        request.setParameter("chargeNumber", chargeNumber);
        request.setParameter("chargeFee", (long) chargeFee);
        request.setParameter("remark", remark);
        request.setParameter("payPwd", password);
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);

    }
}
