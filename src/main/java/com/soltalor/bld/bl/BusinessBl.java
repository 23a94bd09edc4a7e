/*
 * Builds and sends server requests for business operations: a phone-owner lookup, a URL lookup by
 * code, identity uploads from two kinds of ID data, and fetching an IMSI and submitting a card
 * write for a card and order. Each static method creates a fresh XdRequest, sets the API path, the
 * parameters and the callback, then starts it with startWithToken and the response bean class.
 * Results reach the caller only through the callback. The methods share no state. Both identity
 * uploads post to the same "identity" API as CommonBl.checkIdentity, with the same double-MD5
 * sign.
 */
package com.soltalor.bld.bl;

import android.content.Context;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.bean.business.SimBean;
import com.soltalor.bld.bean.paycost.PhoneOwnerBean;
import com.soltalor.bld.tinkerpatch.App;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnTextUtils;

import im.fir.sdk.http.Base64;

import java.util.Map;

public class BusinessBl {

    /**
     * Passes the caller's map through unchanged as the whole parameter set, so the caller must
     * supply every key this API needs. The request is bound to App.getContext() rather than to a
     * caller's context.
     */
    public static void getPhoneMaster(Map<String, String> params, JnRequest.BaseCallBack callBack) {
        XdRequest<PhoneOwnerBean> request = new XdRequest<>(App.getContext());
        request.setApi("charge/getChargePhoneBillInfo");
        request.setParameters(params);
        request.setCallBack(callBack);
        request.startWithToken(PhoneOwnerBean.class);
    }

    @Deprecated
    public static void getUrl(String code, JnRequest.BaseCallBack<UrlBean> callback) {
        // Sends the same request as CommonBl.getUrl: a GET to "getUrl" with one code parameter.
        XdRequest<UrlBean> request = new XdRequest<>(App.mInstance, JnRequest.GET);
        request.setParameter("code", code);
        request.setApi("getUrl");
        request.setCallBack(callback);
        request.startWithToken(UrlBean.class);
    }

    /**
     * 上网证10085专用
     */
    public static void upLoadIDInfor(Context context, String account, Id10085Bean id10085Bean, JnRequest.BaseCallBack<BaseBean> callback) {
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("identity");
        // The request is already built but is never started on null input. The callback gets
        // onFailure directly, and the method returns without any network call.
        if (id10085Bean == null) {
            callback.onFailure("数据异常");
            return;
        }
        request.setParameter("cardNo", id10085Bean.getCardNo());        //用户证件号码
        request.setParameter("name", id10085Bean.getName());                //姓名
        request.setParameter("sex", id10085Bean.getGender());               //性别
        request.setParameter("ethnicity", id10085Bean.getNation());     //民族
        request.setParameter("birth", id10085Bean.getBirth());              //出生年月日
        request.setParameter("address", id10085Bean.getAddress());      //住址
        request.setParameter("authority", id10085Bean.getSigner());     //签发机关
        request.setParameter("period", id10085Bean.getPeriod());        //有效期
        // The operator account comes from the argument, not from the bean.
        request.setParameter("account", account);                           //工号
        request.setParameter("srbTransactionId", id10085Bean.getSrbTransactionId());        //10085流水
        // The sign is MD5 applied twice to name, card number and gender joined by "|;|". For
        // example, name "A", cardNo "12" and gender "M" hash "A|;|12|;|M", and that digest is
        // hashed again. Only these three fields feed the sign. StringBuffer appends a null value
        // as the text "null".
        request.setParameter("sign", JnTextUtils.md5(JnTextUtils.md5(new StringBuffer().append(id10085Bean.getName()).append("|;|")
                .append(id10085Bean.getCardNo()).append("|;|").append(id10085Bean.getGender()).toString())));
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 上传身份证信息
     */
    public static void upLoadIDInfor(Context context, IdCardBean idbean,
                                     JnRequest.BaseCallBack<BaseBean> callback) {
        // Unlike the Id10085Bean overload, this one has no null check, so idbean must be non-null
        // or the first getter throws before anything is sent.
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("identity");
        request.setParameter("cardNo", idbean.getCardNo());  // 用户证件号码
        request.setParameter("name", idbean.getName());  // 姓名
        request.setParameter("sex", idbean.getSex());  // 性别
        request.setParameter("ethnicity",idbean.getEthnicity());  // 民族
        request.setParameter("birth", idbean.getBirth());  // 出生年月日
        request.setParameter("address", idbean.getAddress());  // 住址
        request.setParameter("authority", idbean.getAuthority());  // 签发机关
        request.setParameter("period", idbean.getPeriod());  // 有效期
        // This overload sends the photo and the reader's samid in place of the account and
        // transaction id that the other overload sends.
        request.setParameter("photoBuffer", Base64.encodeToString(idbean.getAvatar(), 2));  // 人像照片字节流
        request.setParameter("samid",idbean.getSAMID());  // 身份证读写模块samID

        request.setParameter("sign", JnTextUtils.md5(JnTextUtils.md5(new StringBuffer().append(idbean.getName()).append("|;|")
                .append(idbean.getCardNo()).append("|;|").append(idbean.getSex()).toString())));
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }

    /**
     * 获取imsi
     */
    public static void getImsi(Context context, String cardNo,String orderNo ,
                                            JnRequest.BaseCallBack<SimBean> callback) {

        // Sends the same cardNo and orderNo pair as submitWriteCard, but as a GET.
        XdRequest<SimBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getImsi");
        request.setParameter("cardNo", cardNo);  // 卡号
        request.setParameter("orderNo", orderNo);  // 订单号
        request.setCallBack(callback);
        request.startWithToken(SimBean.class);
    }

    /**
     * 提交写卡
     */
    public static void submitWriteCard(Context context, String cardNo,String orderNo ,
                                            JnRequest.BaseCallBack<BaseBean> callback) {

        // Same two parameters as getImsi, posted to the submitWriteCard API.
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("submitWriteCard");
        request.setParameter("cardNo", cardNo);  // 卡号
        request.setParameter("orderNo", orderNo);  // 订单号
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }
}
