/*
 * Wraps the app's common server calls. These cover product price and system lists, menus, marquee
 * and banner content, login and user info, identity checks, the trade list, trade detail, cancel
 * and fee, payment types and password change. Each method creates a new XdRequest, sets the API
 * path, parameters and callback, then starts it: login uses start, and every other method uses
 * startWithToken. Optional values are added only when non-empty, so the server sees an absent key
 * rather than a blank one. Cancel helpers name the same API string as their matching request, so
 * each pair must stay identical.
 */
package com.soltalor.bld.bl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.IdCheckTypeBean;
import com.soltalor.bld.bean.JDPullNewBean;
import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.bean.business.TradeFeeBean;
import com.soltalor.bld.bean.home.BannerWrap;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.me.UserWrap;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.me.trade.TradeListWrap;
import com.soltalor.bld.bean.mobiledata.MobileData;
import com.soltalor.bld.bean.wallet.PaymentTypeWrap;
import com.soltalor.bld.bean.z.MenuListBean;
import com.soltalor.bld.bean.z.marquee.MarqueeListBean;
import com.soltalor.bld.fragment.z.productprice.ProductsFragment;
import com.soltalor.bld.tinkerpatch.App;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnTextUtils;

public class CommonBl {
    /**
     * Methods here that take no Context build their request on App.mInstance. The product name
     * goes out under the key "productName".
     */
    public static void getProductPriceList(String sysCode, String tradeType, String name,
                                           JnRequest.BaseCallBack<ProductsFragment.ProductPriceListBean> callback) {
        XdRequest<ProductsFragment.ProductPriceListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callback);
        request.setApi("productprice/getNewProductPriceList");
        request.setParameter("sysCode", sysCode);
        request.setParameter("tradeType", tradeType);
        request.setParameter("productName", name);
        request.startWithToken(ProductsFragment.ProductPriceListBean.class);
    }

    /**
     * Takes no parameters; only the callback and the API path are set.
     */
    public static void getMarqueeList(JnRequest.BaseCallBack<MarqueeListBean> callback) {
        XdRequest<MarqueeListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(callback);
        request.setApi("getMarqueeList");
        request.startWithToken(MarqueeListBean.class);
    }

    /**
     * @param submitCallBack 回调接口
     * @method: homeBusinessList
     * @Description:首页业务列表
     */
    public static void getHomeBusinessList(JnRequest.BaseCallBack<MenuListBean> submitCallBack) {
        // The home business menu and the wallet menu below hit the same menu/getMenuList API and
        // differ only in the fixed parentCode value.
        XdRequest<MenuListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setApi("menu/getMenuList");
        request.setParameter("parentCode", "APPBUS0000");
        request.startWithToken(MenuListBean.class);
    }

    /**
     * @param submitCallBack 回调接口
     * @method: WalletList
     * @Description:钱包列表
     */
    public static void getWalletList(JnRequest.BaseCallBack<MenuListBean> submitCallBack) {
        // Same API as getHomeBusinessList, with a different fixed parentCode.
        XdRequest<MenuListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setApi("menu/getMenuList");
        request.setParameter("parentCode", "APPPAY0000");
        request.startWithToken(MenuListBean.class);

    }

    /**
     * @param submitCallBack 回调接口
     * @method: getSYSList
     * @Description:获取系统列表
     */
    public static void getSYSList(JnRequest.BaseCallBack<SysListBean> submitCallBack) {
        // Returns a SysListBean from the general getSysCode API.
        XdRequest<SysListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setApi("getSysCode");
        request.startWithToken(SysListBean.class);
    }

    public static void getProductPriceSYSList(JnRequest.BaseCallBack<SysListBean> submitCallBack) {
        // Same bean type as getSYSList, but from the productprice/getSysCode API, alongside
        // getProductPriceList.
        XdRequest<SysListBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setApi("productprice/getSysCode");
        request.startWithToken(SysListBean.class);
    }

    /**
     * @param tradeType    业务类型
     * @param sysCode      系统编码
     * @param submitCallBack 回调接口
     * @method: getAppCheckPsptMode
     * @Description:业务开通时关于证件照片的检核模式
     */
    public static void getAppCheckPsptMode(String tradeType, String sysCode, JnRequest.BaseCallBack<IdCheckTypeBean> submitCallBack) {
        // Sends the trade type and system code together, both without emptiness checks.
        XdRequest<IdCheckTypeBean> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setParameter("tradeType", tradeType);
        request.setParameter("sysCode", sysCode);
        request.setApi("getAppCheckPsptMode");
        request.startWithToken(IdCheckTypeBean.class);
    }

    public static void getMobileAppData(String loginName, JnRequest.BaseCallBack<MobileData> submitCallBack) {
        XdRequest<MobileData> request = new XdRequest<>(App.mInstance);
        request.setApi("getMobileAppData");
        request.setCallBack(submitCallBack);
        // TextUtils.isEmpty is true for both null and "", so in either case no account key is
        // sent. The request then matches the no-argument overload below.
        if (!TextUtils.isEmpty(loginName)) {
            request.setParameter("account", loginName);
        }
        request.startWithToken(MobileData.class);
    }

    public static void getMobileAppData(JnRequest.BaseCallBack<MobileData> submitCallBack) {
        XdRequest<MobileData> request = new XdRequest<>(App.mInstance);
        request.setCallBack(submitCallBack);
        request.setApi("getMobileAppData");
        request.startWithToken(MobileData.class);
    }

    public static void getMobileUrl(String loginName, JnRequest.BaseCallBack<UrlBean> submitCallBack) {
        // This short form sends only the account.
        XdRequest<UrlBean> request = new XdRequest<>(App.mInstance);
        request.setApi("getMobileAppUrl");
        request.setCallBack(submitCallBack);
        request.setParameter("account", loginName);
        request.startWithToken(UrlBean.class);
    }

    public static void getMobileUrl(String account, String productCode, String serialNumber, String simCardNo,
                                    JnRequest.BaseCallBack<UrlBean> callBack) {
        // The long form adds serialNumber, productCode and simCardNo to the same getMobileAppUrl
        // API. It checks none of them for emptiness, unlike getMobileAppData.
        XdRequest<UrlBean> request = new XdRequest<>(App.mInstance);
        request.setApi("getMobileAppUrl");
        request.setCallBack(callBack);
        request.setParameter("account", account);
        request.setParameter("serialNumber", serialNumber);
        request.setParameter("productCode", productCode);
        request.setParameter("simCardNo", simCardNo);
        request.startWithToken(UrlBean.class);
    }

    public static void getUrl(Context context, String code, JnRequest.BaseCallBack<UrlBean> callback) {
        // Builds a GET to "getUrl" on App.mInstance with a single code parameter.
        XdRequest<UrlBean> request = new XdRequest<>(App.mInstance, JnRequest.GET);
        request.setParameter("code", code);
        request.setApi("getUrl");
        request.setCallBack(callback);
        request.startWithToken(UrlBean.class);
    }

    public static void login(Context context, String loginName, String pwd, String clientId, boolean isLogin, JnRequest.BaseCallBack<LoginBean> callback) {
        // Login is the only request in this class started with start rather than startWithToken.
        // It posts the login name, password and clientId as given.
        XdRequest<LoginBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("doLogin");
        request.setParameter("loginName", loginName);
        request.setParameter("loginPwd", pwd);
        request.setParameter("clientId", clientId);
        request.setCallBack(callback);
        request.start(LoginBean.class);
    }


    /**
     * @param context  上下文
     * @param callback 回调接口
     * @method: getUser
     * @Description:获取用户信息
     */
    public static void getUser(Context context, JnRequest.BaseCallBack<UserWrap> callback) {
        // Uses the "getUserInfo" API; cancelGetUser cancels by that same string.
        XdRequest<UserWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getUserInfo");
        request.setCallBack(callback);
        request.startWithToken(UserWrap.class);
    }

    public static void cancelGetUser(Context context) {
        // The string must stay identical to the one getUser passes to setApi, or this cancel no
        // longer targets that request.
        XdRequest.cancel(context, "getUserInfo");
    }

    public static void checkIdentity(Context context, IdCardBean iddata, JnRequest.BaseCallBack<BaseBean> callback) {
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("identity");
        // On null input the callback's onFailure runs and the built request is never started.
        if (iddata == null) {
            callback.onFailure("数据异常");
            return;
        }
        request.setParameter("cardNo", iddata.getCardNo());  //用户证件号码
        request.setParameter("name", iddata.getName());  //姓名
        request.setParameter("sex", iddata.getSex());  //性别
        request.setParameter("ethnicity", iddata.getEthnicity());     //民族
        request.setParameter("birth", iddata.getBirth());  //出生年月日
        request.setParameter("address", iddata.getAddress());  //住址
        request.setParameter("authority", iddata.getAuthority());  //签发机关
        request.setParameter("period", iddata.getPeriod());  //有效期
        // From here the IdCardBean form adds the device number, photo, samid and optional key,
        // none of which the Id10085Bean overload sends.
        request.setParameter("dn", iddata.getDn());  //设备号
        // NO_WRAP encodes the avatar bytes as one Base64 line with no line breaks.
        request.setParameter("photoBuffer", Base64.encodeToString(iddata.getAvatar(), Base64.NO_WRAP));  //头像
        request.setParameter("samid", iddata.getSAMID());  //SAM
        // keyCode is sent only when the key is non-null and non-empty; otherwise the key is left
        // out.
        if (!TextUtils.isEmpty(iddata.getKey())) { //密钥
            request.setParameter("keyCode", iddata.getKey());
        }
        // The sign is MD5 applied twice to name, card number and sex joined by "|;|". For example,
        // "A", "12" and "M" give "A|;|12|;|M" before hashing. No other field enters it.
        request.setParameter("sign", JnTextUtils.md5(JnTextUtils.md5(new StringBuffer().append(iddata.getName()).append("|;|")
                .append(iddata.getCardNo()).append("|;|").append(iddata.getSex()).toString())));
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }

    /**
     * Posts to the same identity API with the same sign rule, but reads getGender, getNation and
     * getSigner, and adds the operator account.
     */
    public static void checkIdentity(Context context, String loginName, Id10085Bean iddata, JnRequest.BaseCallBack<BaseBean> callback) {
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("identity");
        // Same early failure as the other overload: onFailure runs and no request is started.
        if (iddata == null) {
            callback.onFailure("数据异常");
            return;
        }
        request.setParameter("cardNo", iddata.getCardNo());  //用户证件号码
        request.setParameter("name", iddata.getName());  //姓名
        request.setParameter("sex", iddata.getGender());  //性别
        request.setParameter("ethnicity", iddata.getNation());     //民族
        request.setParameter("birth", iddata.getBirth());  //出生年月日
        request.setParameter("address", iddata.getAddress());  //住址
        request.setParameter("authority", iddata.getSigner());  //签发机关
        request.setParameter("period", iddata.getPeriod());  //有效期

        // The account comes from the loginName argument rather than from the bean.
        request.setParameter("account", loginName);  //工号
        request.setParameter("sign", JnTextUtils.md5(JnTextUtils.md5(new StringBuffer().append(iddata.getName()).append("|;|")
                .append(iddata.getCardNo()).append("|;|").append(iddata.getGender()).toString())));
        request.setCallBack(callback);
        request.startWithToken(BaseBean.class);
    }

    /**
     * @param context    上下文
     * @param sysCode    系统编码
     * @param tradeType  业务类型
     * @param startDate  开始日期
     * @param endDate    结束日期
     * @param page       页码
     * @param pCallBack 回调接口
     * @method: getTradeList
     * @Description:获取订单列表
     */
    public static void getTradeList(Context context, String sysCode, String tradeType, String startDate, String endDate, int page, JnRequest.BaseCallBack<TradeListWrap> pCallBack) {
        XdRequest<TradeListWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getTradeList");
        // Each filter is sent only when non-null and non-empty, while page is always sent. For
        // example, sysCode "" and tradeType null with both dates set sends only startDate, endDate
        // and page.
        if (sysCode!=null&&!"".equals(sysCode)) {
            request.setParameter("sysCode", sysCode);
        }
        if (tradeType!=null&&!"".equals(tradeType)) {
            request.setParameter("tradeType", tradeType);
        }
        if (startDate!=null&&!"".equals(startDate)) {
            request.setParameter("startDate", startDate);
        }
        if (endDate!=null&&!"".equals(endDate)) {
            request.setParameter("endDate", endDate);
        }
        request.setParameter("page", page);
        request.setCallBack(pCallBack);
        request.startWithToken(TradeListWrap.class);
    }

    /**
     * 拉新查询
     * @param context    上下文
     * @param startDate  开始日期
     * @param endDate    结束日期
     * @param page       页码
     * @param pCallBack 回调接口
     */
    public static void getPullNewTradeList(Context context, String startDate, String endDate, int page, JnRequest.BaseCallBack<JDPullNewBean> pCallBack){
        // Uses the same filter pattern as getTradeList, but with only the two dates and the page,
        // against getPullNewList.
        XdRequest<JDPullNewBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getPullNewList");

        if (startDate!=null&&!"".equals(startDate)) {
            request.setParameter("startDate", startDate);
        }
        if (endDate!=null&&!"".equals(endDate)) {
            request.setParameter("endDate", endDate);
        }
        request.setParameter("page", page);
        request.setCallBack(pCallBack);
        request.startWithToken(JDPullNewBean.class);
    }

    public static void cancelGetTradeList(Context context) {
        // The string must stay identical to the API set in getTradeList.
        XdRequest.cancel(context, "getTradeList");
    }

    /**
     * @param context  上下文
     * @param tradeNo  订单编号
     * @param callback 回调接口
     * @method: getTradeInfo
     * @Description:获取订单详情
     */
    public static void getTradeInfo(Context context, String tradeNo, JnRequest.BaseCallBack<TradeInfoWrap> callback) {
        XdRequest<TradeInfoWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getTradeInfo");
        // Sends the trade number unchecked, so an empty or null value reaches the request as
        // given.
        request.setParameter("tradeNo", tradeNo);   //订单编号
        request.setCallBack(callback);
        request.startWithToken(TradeInfoWrap.class);
    }

    public static void cancelGetTradeInfo(Context context) {
        // Pairs with getTradeInfo through the shared "getTradeInfo" string.
        XdRequest.cancel(context, "getTradeInfo");
    }


    /**
     * @param context       上下文
     * @param tradeNo       订单编号
     * @param resultNote    取消原因
     * @param pSubmitCallBack 回调接口
     * @method: cancelTrade
     * @Description:取消订单
     */
    public static void cancelTrade(Context context, String tradeNo, String resultNote, JnRequest.BaseCallBack<BaseBean> pSubmitCallBack) {
        // Posts the trade number together with the cancellation note.
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("cancelTrade");
        request.setParameter("tradeNo", tradeNo);   // 订单编号
        request.setParameter("resultNote", resultNote);  // 取消原因
        request.setCallBack(pSubmitCallBack);
        request.startWithToken(BaseBean.class);
    }


    /**
     * @param context 上下文
     * @param submitCallBack 回调接口
     * @method: getBannerList
     * @Description:获取广告
     */
    public static void getBannerList(Context context, JnRequest.BaseCallBack<BannerWrap> submitCallBack) {
        XdRequest<BannerWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getBannerListByBannerKind");
        // The banner kind is fixed to "STORE", so callers cannot request another kind here.
        request.setParameter("bannerKind", "STORE");
        request.setCallBack(submitCallBack);
        request.startWithToken(BannerWrap.class);
    }

    /**
     *
     * @param context 上下文
     * @param productCode 产品编码
     * @param serialNumber 号码
     * @param submitCallback 回调接口
     * @method: calcTradeFee
     * @Description:计算业务办理费用
     */
    public static void calcTradeFee(Context context, String productCode, String serialNumber, JnRequest.BaseCallBack<TradeFeeBean> submitCallback) {

        // Sends a GET with the product code and number, and returns a TradeFeeBean.
        XdRequest<TradeFeeBean> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("calcTradeFee");
        request.setParameter("productCode", productCode);   // 产品编码
        request.setParameter("serialNumber", serialNumber);  // 号码
        request.setCallBack(submitCallback);
        request.startWithToken(TradeFeeBean.class);
    }

    /**
     *
     * @param context 上下文
     * @param submitCallback 回调接口
     * @method: getPayRate
     * @Description: 获取支付方式
     */
    public static void getPayRate(Context context, JnRequest.BaseCallBack<PaymentTypeWrap> submitCallback) {
        // Sets no parameters; only the API path and callback are set.
        XdRequest<PaymentTypeWrap> request = new XdRequest<>(context, JnRequest.GET);
        request.setApi("getPayRate");
        request.setCallBack(submitCallback);
        request.startWithToken(PaymentTypeWrap.class);
    }


    /**
     *
     * @param context 上下文
     * @param pwdType 密码类型
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param submitCallback 回调接口
     * @method: changePwd
     * @Description:修改密码
     */
    public static void changePwd(Context context, String pwdType, String oldPwd, String newPwd, JnRequest.BaseCallBack<BaseBean> submitCallback) {
        // Posts the password type and both passwords as given, with no checks here.
        XdRequest<BaseBean> request = new XdRequest<>(context, JnRequest.POST);
        request.setApi("changePwd");
        request.setParameter("pwdType", pwdType);   // 密码类型
        request.setParameter("oldPwd", oldPwd);  // 旧密码
        request.setParameter("newPwd", newPwd);  // 新密码
        request.setCallBack(submitCallback);
        request.startWithToken(BaseBean.class);
    }
}
