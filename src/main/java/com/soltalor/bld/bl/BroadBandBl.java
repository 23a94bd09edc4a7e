/*
 * Exposes the broadband and fusion order endpoints as static calls that return nothing; results
 * reach the caller only through the passed callback. Each request method builds a new XdRequest on
 * App.mInstance, sets an endpoint path, its parameters and the callback, then calls startWithToken
 * last with the class the callback is typed on. The path prefix separates single broadband (adsl/)
 * from fusion (fusion/, fusionmobile/); calcTradeFee has no prefix. Region and address lookups
 * come in adsl and fusion pairs, each with a cancel method keyed by the same path string. Most
 * order calls come both as typed overloads and as forms that take a caller-built map.
 */
package com.soltalor.bld.bl;

import com.soltalor.bld.bean.BroadStandardAddressListBean;
import com.soltalor.bld.bean.adsl.fusion.submit.SubmitTradeBean;
import com.soltalor.bld.bean.adsl.twostep.TwoStepInitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionSubmitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.OldNumberListBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionInitPreBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionPreSubmitBean;
import com.soltalor.bld.bean.adsl.twostep.presubmit.SinglePreTradeBean;
import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.single.formalsubmit.FormalSubmitBean;
import com.soltalor.bld.bean.check.CheckBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bean.payfee.PayFeeBean;
import com.soltalor.bld.bean.z.RegionListBean;
import com.soltalor.bld.bean.z.submit.AdslFormalSubmitZBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bean.z.submit.FusionFormalSubmitBean;
import com.soltalor.bld.bean.z.submit.FusionZSubmitBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.Map;

public class BroadBandBl{



    /**
     * Same check as the adslpaymobile one in AdslPayBl, but against adsl/checkSerialNumberInfo.
     * Like that one, it uses constructor argument 1.
     */
    public static void checkSerialNumberInfo(String serialNumber, JnRequest.BaseCallBack<CheckBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("adsl/checkSerialNumberInfo");
        request.setParameter("serialNumber", serialNumber);
        request.setCallBack(callBack);
        request.startWithToken(CheckBean.class);
    }

    /**
     * Identical to checkSerialNumberInfo except for the fusion/ path, so both deliver a CheckBean.
     */
    public static void checkSerialNumberInfofusion(String serialNumber, JnRequest.BaseCallBack<CheckBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("fusion/checkSerialNumberInfo");
        request.setParameter("serialNumber", serialNumber);
        request.setCallBack(callBack);
        request.startWithToken(CheckBean.class);
    }

    /**
     * 取消请求标准地址
     */
    public static void cancelResAddressF() {
        // The only key passed is the endpoint path. It must stay identical to the path in
        // getMobileResAddressListF, or that lookup is not the one targeted.
        XdRequest.cancel(App.mInstance, "fusion/getMobileResAddressList");
    }
    /**
     * Counterpart for the adsl/ address lookup. Its path string has to stay in step with
     * getMobileResAddressList.
     */
    public static void cancelResAddress() {
        XdRequest.cancel(App.mInstance, "adsl/getMobileResAddressList");
    }

    /**
     * 根据区域编码获取标准地址
     * @param city        活动编码
     * @param district      区县编码
     * @param town      乡镇编码
     * @param keyWord   只有最后一级有关键字，其他级给空字符串
     * @param callBack
     */
    public static void getMobileResAddressListF(String city, String district, String town, String street, String keyWord, String page, JnRequest.BaseCallBack<BroadStandardAddressListBean> callBack) {
        // city, district, town and street narrow the area, keyWord filters within it, and page
        // selects the result page. All six go out as strings, so page is passed as text such as
        // "1".
        XdRequest request = new XdRequest(App.mInstance);
        request.setParameter("city", city);
        request.setParameter("district", district);
        request.setParameter("town", town);
        request.setParameter("street", street);
        request.setParameter("keyWord", keyWord);
        request.setParameter("page", page);

        request.setApi("fusion/getMobileResAddressList");
        request.setCallBack(callBack);
        request.startWithToken(BroadStandardAddressListBean.class);
    }
    /**
     * 根据区域编码获取标准地址
     * @param city        活动编码
     * @param district      区县编码
     * @param town      乡镇编码
     * @param keyWord   只有最后一级有关键字，其他级给空字符串
     * @param callBack
     */
    public static void getMobileResAddressList(String city, String district, String town, String street, String keyWord, String page, JnRequest.BaseCallBack<BroadStandardAddressListBean> callBack) {
        // Sends the same six parameters as getMobileResAddressListF, but to adsl/. A change to the
        // field list has to be mirrored in both methods.
        XdRequest request = new XdRequest(App.mInstance);
        request.setParameter("city", city);
        request.setParameter("district", district);
        request.setParameter("town", town);
        request.setParameter("street", street);
        request.setParameter("keyWord", keyWord);
        request.setParameter("page", page);
        request.setApi("adsl/getMobileResAddressList");
        request.setCallBack(callBack);
        request.startWithToken(BroadStandardAddressListBean.class);
    }


    /**
     * 取消请求标准地址
     */
    public static void cancelRegionListF() {
        // Targets the region lookup of getMobileResRegionByParentCodeF through the same fusion/
        // path string, not the address list.
        XdRequest.cancel(App.mInstance, "fusion/getMobileResRegionByParentCode");
    }

    /**
     * 根据区域父编码获取区域列表
     * @param parentCode    父编码: 活动编码，区县编码，乡镇编码
     * @param callBack
     */
    public static void getMobileResRegionByParentCodeF(String parentCode, JnRequest.BaseCallBack<RegionListBean> callBack) {
        // Only parentCode is sent, so each call fetches a single level. Going one level deeper
        // takes another call with the newly chosen code.
        XdRequest request = new XdRequest(App.mInstance);
        request.setParameter("parentCode", parentCode);
        request.setCallBack(callBack);
        request.setApi("fusion/getMobileResRegionByParentCode");
        request.startWithToken(RegionListBean.class);
    }



    /**
     * 取消请求标准地址
     */
    public static void cancelRegionList() {
        // Pairs with getMobileResRegionByParentCode through the shared adsl/ path string.
        XdRequest.cancel(App.mInstance, "adsl/getMobileResRegionByParentCode");
    }
    /**
     * 根据区域父编码获取区域列表
     * @param parentCode    父编码: 活动编码，区县编码，乡镇编码
     * @param callBack
     */
    public static void getMobileResRegionByParentCode(String parentCode, JnRequest.BaseCallBack<RegionListBean> callBack) {
        // Same request as getMobileResRegionByParentCodeF apart from the adsl/ path.
        XdRequest request = new XdRequest(App.mInstance);
        request.setParameter("parentCode", parentCode);
        request.setCallBack(callBack);
        request.setApi("adsl/getMobileResRegionByParentCode");
        request.startWithToken(RegionListBean.class);
    }



    /**
     * 单宽带融合正式订单-提交
     */
    public static void fusionSubmitFormalTrade(FusionFormalSubmitBean bean, JnRequest.BaseCallBack<FusionSubmitBean> callBack) {
        // Every value is read from bean, so a null bean throws NullPointerException at the first
        // getter, before the request starts.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/submitFormalTrade");
        request.setCallBack(callBack);

        request.setParameter("ifInstallingPay", bean.getIfInstanllingPay());
        request.setParameter("tradeNo", bean.getTradeNo());
        request.setParameter("productCode", bean.getProductCode());
        request.setParameter("postPerson", bean.getPostPerson());
        request.setParameter("postMobilePhone", bean.getPostMobilePhone());
        request.setParameter("postAddress", bean.getPostAddress());
        request.setParameter("oldSerialNumber", bean.getOldSerialNumber());
        request.setParameter("contactPerson", bean.getContactPerson());
        request.setParameter("contactPhone", bean.getContactPhone());
        request.setParameter("remark", bean.getRemark());

        //请求参数
        request.setParameter("payFee", bean.getPayFee());
        request.setParameter("payPwd", bean.getPayPwd());

        //身份证信息
        request.addParameters(bean.getMap());


        // custName and psptNo are set after the map has been added, and only when an ID card bean
        // exists. Without one, neither key is set here.
        if (bean.getIdCardBean() != null) {
            request.setParameter("custName", bean.getIdCardBean().getName());
            request.setParameter("psptNo", bean.getIdCardBean().getCardNo());
        }

        request.startWithToken(FusionSubmitBean.class);
    }

    /**
     * 单宽带正式订单-提交
     * @param bean
     * @param callBack
     */
    public static final void submitFormalTrade(AdslFormalSubmitZBean bean, JnRequest.BaseCallBack<FormalSubmitBean> callBack) {
        // The scalar fields are copied unconditionally. The map and the ID keys are added only
        // under the conditions below.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitFormalTrade");

        request.setParameter("tradeNo", bean.getTradeNo());
        request.setParameter("ifInstallingPay", bean.getIfInstanllingPay());
        request.setParameter("productCode", bean.getProductCode());
        request.setParameter("remark", bean.getRemark());
        request.setParameter("payPwd", bean.getPayPwd());
        request.setParameter("payFee", bean.getPayFee());
        request.setParameter("postPerson", bean.getPostPerson());
        request.setParameter("contactPerson", bean.getContactPerson());
        request.setParameter("contactPhone", bean.getContactPhone());
        request.setParameter("postMobilePhone", bean.getPostMobilePhone());
        request.setParameter("postAddress", bean.getPostAddress());

        //上传头像
        if (bean.getTradeApproveBean() != null && bean.getTradeApproveBean().needPhotoUpdata()) {
            // Reached only when the approve bean exists and its needPhotoUpdata() returns true.
            // Testing for null first, with short-circuit &&, keeps the second call from throwing.
            request.addParameters(bean.getMap());
        }

        //身份证信息
        if (bean.getIdCardBean() != null) {
            // Both ID keys come from the same ID card bean. When that bean is null, neither key is
            // sent.
            request.setParameter("custName", bean.getIdCardBean().getName());
            request.setParameter("psptNo", bean.getIdCardBean().getCardNo());
        }

        // This condition is checked on the submit bean itself, independently of the approve-bean
        // condition above.
        if (bean.needUpdataPhoto()) {
            request.addParameters(bean.getMap());
        }

        request.setCallBack(callBack);
        request.startWithToken(FormalSubmitBean.class);
    }

    /**
     * 初始化提交页面
     */
    public static void adslInitSubmitPage(Map<String, String> map, JnRequest.BaseCallBack<FormalInitBean> callBack) {
        // The caller's map is forwarded as the whole parameter set and nothing is added here, so
        // whatever adsl/initSubmitPage needs has to be in the map.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/initSubmitPage");
        request.setCallBack(callBack);
        request.setParameters(map);
        request.startWithToken(FormalInitBean.class);
    }

    /**
     * 预处理
     * @param wideSerialNumber 宽带号码
     * @param oldSerialNumber 电话号
     * @param wideName 宽带用户名
     * @param wideSerialNumCard 宽带身份证号
     * @param resv 旧宽带手机号码
     */
    public static void fusionSubmitPreTrade(String wideSerialNumber, String oldSerialNumber, String wideName, String wideSerialNumCard, String resv, String remark, JnRequest.BaseCallBack<FusionPreSubmitBean> callBack) {
        // Old-broadband fusion pre-trade. sysCode UNICOM and adslType OLD are fixed, the four
        // wide* arguments are sent under the adsl and tlphone keys, and resv goes out as
        // oldSerialNumber.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/submitPreTrade");
        request.setParameter("sysCode", "UNICOM");
        request.setParameter("adslType", "OLD");

        request.setParameter("adslSerialNumber", wideSerialNumber);
        request.setParameter("tlphoneSerialNumber", oldSerialNumber);
        request.setParameter("adslCustName", wideName);
        request.setParameter("adslPsptNo", wideSerialNumCard);

        request.setParameter("oldSerialNumber", resv);

        request.setParameter("remark", remark);
        request.setCallBack(callBack);
        request.startWithToken(FusionPreSubmitBean.class);
    }

    /**
     * 融合预处理
     * @param bean
     * @param callBack
     */
    public static void fusionSubmitPreTrade(FusionZSubmitBean bean, JnRequest.BaseCallBack<FusionPreSubmitBean> callBack) {
        // New-broadband fusion pre-trade with sysCode MOBILE and adslType NEW fixed. Unlike the
        // two string overloads, it also sends mobileAddressName.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/submitPreTrade");
        request.setCallBack(callBack);
        request.setParameter("sysCode", "MOBILE");
        request.setParameter("adslType", "NEW");
        request.setParameter("provinceCode", bean.getProvinceCode());//省份编码
        request.setParameter("eparchyCode", bean.getEparchyCode());//地州编码
        request.setParameter("cityCode", bean.getCityCode());//区域编码
        request.setParameter("address", bean.getBuildingNumber());//标准地址，一栋 name
        request.setParameter("buildingNumber", bean.getAddress());//标准地址，栋ID
        request.setParameter("doorNumber", bean.getDoorNumber());
        request.setParameter("mobileAddressName", bean.getMobileAddressName());
        request.setParameter("oldSerialNumber", bean.getOldSerialNumber());
        request.setParameter("remark", bean.getRemark());
        request.startWithToken(FusionPreSubmitBean.class);
    }

    /**
     * New-broadband variant with sysCode UNICOM and adslType NEW. address and buildingNumber go
     * out as passed, and mobileAddressName is not sent. Java tells it apart from the six-string
     * overload by argument count alone.
     */
    public static void fusionSubmitPreTrade(String provinceCode, String eparchyCode, String cityCode, String address, String buildingNumber, String doorNumber, String oldSerialNumber, String remark, JnRequest.BaseCallBack<FusionPreSubmitBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/submitPreTrade");
        request.setParameter("sysCode", "UNICOM");
        request.setParameter("adslType", "NEW");
        request.setParameter("provinceCode", provinceCode);//省份编码
        request.setParameter("eparchyCode", eparchyCode);//地州编码
        request.setParameter("cityCode", cityCode);//区域编码
        request.setParameter("address", address);//标准地址，一栋 name
        request.setParameter("buildingNumber", buildingNumber);//标准地址，栋ID
        request.setParameter("doorNumber", doorNumber);

        request.setParameter("oldSerialNumber", oldSerialNumber);

        request.setParameter("remark", remark);
        request.setCallBack(callBack);
        request.startWithToken(FusionPreSubmitBean.class);
    }

    /**
     * 预处理
     * @param sysCode 系统编码
     * @param provinceCode 省份编码 必填
     * @param eparchyCode 地州编码 必填
     * @param cityCode 区域编码 必填
     * @param address 标准地址，门牌号ID必填
     * @param buildingNumber 标准地址，栋ID必填
     * @param doorNumber 用户门牌号 必填
     * @param remark 备注
     * @param callBack
     */
    public static void adslSubmitPreTrade(String sysCode, String provinceCode, String eparchyCode, String cityCode, String address, String buildingNumber, String doorNumber, String remark, JnRequest.BaseCallBack<SinglePreTradeBean> callBack) {
        // The caller chooses sysCode here, and no adslType is sent. The other two typed overloads
        // fix these to MOBILE and NEW.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitPreTrade");
        request.setCallBack(callBack);
        request.setParameter("buildingNumber", buildingNumber);

        request.setParameter("sysCode", sysCode);
        request.setParameter("provinceCode", provinceCode);//省份编码
        request.setParameter("eparchyCode", eparchyCode);//地州编码
        request.setParameter("cityCode", cityCode);//区域编码
        request.setParameter("address", address);//标准地址，一栋 name
        request.setParameter("doorNumber", doorNumber);

        request.setParameter("remark", remark);

        request.startWithToken(SinglePreTradeBean.class);
    }

    /**
     * Nine-string form. Java separates it from the eight-string overload above only by arity, so
     * the first two arguments here are mobileAddressName and serialNumber, not sysCode.
     */
    public static void adslSubmitPreTrade(String mobileAddressName, String serialNumber, String provinceCode, String eparchyCode, String cityCode, String address, String buildingNumber, String doorNumber, String remark, JnRequest.BaseCallBack<SinglePreTradeBean> callBack) {
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitPreTrade");
        request.setCallBack(callBack);
        request.setParameter("buildingNumber", buildingNumber);

        request.setParameter("sysCode", "MOBILE");
        request.setParameter("adslType", "NEW");

        request.setParameter("mobileAddressName", mobileAddressName);

        request.setParameter("provinceCode", provinceCode);//省份编码
        request.setParameter("eparchyCode", eparchyCode);//地州编码
        request.setParameter("cityCode", cityCode);//区域编码
        request.setParameter("address", address);//标准地址，一栋 name
        request.setParameter("doorNumber", doorNumber);

        request.setParameter("serialNumber", serialNumber);

        request.setParameter("remark", remark);

        request.startWithToken(SinglePreTradeBean.class);
    }

    /**
     * @param adslpreSubmitBean z新宽带
     * @param callBack
     */
    public static void adslSubmitPreTrade(AdslPreSubmitZBean adslpreSubmitBean, JnRequest.BaseCallBack<SinglePreTradeBean> callBack) {
        // Bean form of the MOBILE/NEW pre-trade. The bean's old serial number is sent under the
        // key serialNumber, as in the nine-string overload.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitPreTrade");
        request.setCallBack(callBack);

        request.setParameter("sysCode", "MOBILE");
        request.setParameter("adslType", "NEW");
        request.setParameter("provinceCode", adslpreSubmitBean.getProvinceCode());//省份编码
        request.setParameter("eparchyCode", adslpreSubmitBean.getEparchyCode());//地州编码
        request.setParameter("cityCode", adslpreSubmitBean.getCityCode());//区域编码
        request.setParameter("address", adslpreSubmitBean.getBuildingNumber());//标准地址，一栋 name
        request.setParameter("buildingNumber", adslpreSubmitBean.getAddress());//标准地址，栋ID
        request.setParameter("doorNumber", adslpreSubmitBean.getDoorNumber());

        request.setParameter("mobileAddressName", adslpreSubmitBean.getMobileAddressName());
        request.setParameter("serialNumber", adslpreSubmitBean.getOldSerialNumber());

        request.setParameter("remark", adslpreSubmitBean.getRemark());

        request.startWithToken(SinglePreTradeBean.class);
    }


    /**
     * 提交融合订单
     * @param map
     * @param callBack
     */
    public static void getFusionmobileSubmitTrade(Map<String, String> map, JnRequest.BaseCallBack<SubmitTradeBean> callBack) {
        // The only method here that uses the fusionmobile/ module. Every parameter comes from map.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusionmobile/submitTrade");
        request.setCallBack(callBack);
        request.setParameters(map);
        request.startWithToken(SubmitTradeBean.class);
    }

    //单宽带融合正式订单-提交
    public static void fusionSubmitFormalTrade(Map<String, String> map, JnRequest.BaseCallBack<FusionSubmitBean> baseCallBack) {
        // Unlike the bean overload, this is built with constructor argument 1 and adds no ID card
        // fields of its own; map supplies everything.
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("fusion/submitFormalTrade");
        request.setCallBack(baseCallBack);
        request.setParameters(map);
        request.startWithToken(FusionSubmitBean.class);
    }


    /**
     * 获取旧副卡号码接口
     * @param tradeNo
     */
    public static void getOldPhoneNumberList(String tradeNo, JnRequest.BaseCallBack<OldNumberListBean> callBack) {
        // Looks up by tradeNo alone. The result arrives as OldNumberListBean through the callback.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/getOldPhoneNumberList");
        request.setParameter("tradeNo", tradeNo);
        request.setCallBack(callBack);
        request.startWithToken(OldNumberListBean.class);
    }

    //融合正式订单初始化
    public static void fusionFormalInit(String tradeNo, JnRequest.BaseCallBack<FusionFormalInitBean> callBack) {
        // Sends tradeNo as the only parameter to fusion/initSubmitPage. The adsl counterpart is
        // the String overload of adslInitSubmitPage.
        XdRequest request = new XdRequest(App.mInstance);
        request.setParameter("tradeNo", tradeNo);
        request.setApi("fusion/initSubmitPage");
        request.setCallBack(callBack);
        request.startWithToken(FusionFormalInitBean.class);
    }


    /**
     * 正式订单-提交
     * @param map
     * @param callBack
     */
    @Deprecated
    public static final void submitFormalTrade(Map<String, String> map, JnRequest.BaseCallBack<FormalSubmitBean> callBack) {
        // The AdslFormalSubmitZBean overload targets the same adsl/submitFormalTrade path with
        // typed fields and conditional photo and ID data. Here everything comes from map.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitFormalTrade");
        request.setParameters(map);

        request.setCallBack(callBack);
        request.startWithToken(FormalSubmitBean.class);
    }


    /**
     * 初始化提交页面
     */
    public static void adslInitSubmitPage(String tradeNo, JnRequest.BaseCallBack<FormalInitBean> callBack) {
        // Typed counterpart of the map overload, sending tradeNo as the only parameter.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/initSubmitPage");
        request.setCallBack(callBack);
        request.setParameter("tradeNo", tradeNo);
        request.startWithToken(FormalInitBean.class);
    }

    //单宽带融合预处理 单融合预处理 新老用户通用接口
    public static void fusionSubmitPreTrade(Map<String, String> map, JnRequest.BaseCallBack<FusionPreSubmitBean> callBack) {
        // Nothing is fixed here, unlike the typed overloads, so map decides sysCode, adslType and
        // every other key. This request uses constructor argument 1.
        XdRequest request = new XdRequest(App.mInstance, 1);
        request.setApi("fusion/submitPreTrade");
        request.setCallBack(callBack);
        request.setParameters(map);
        request.startWithToken(FusionPreSubmitBean.class);
    }

    //单旧宽带预处理
    public static void adslSubmitPreTrade(Map<String, String> map, JnRequest.BaseCallBack<SinglePreTradeBean> callBack) {
        // Same map-only pattern for adsl/submitPreTrade, but built without constructor argument 1,
        // unlike the fusion map form.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/submitPreTrade");
        request.setCallBack(callBack);
        request.setParameters(map);
        request.startWithToken(SinglePreTradeBean.class);
    }



    /**
     * 老宽带初始化
     * @param sysCode
     * @param callBack
     */
    public static void adslInitPage(String sysCode, JnRequest.BaseCallBack<TwoStepInitBean> callBack) {
        // sysCode is the only parameter, and the response is delivered as TwoStepInitBean.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("adsl/initPage");
        request.setCallBack(callBack);
        request.setParameter("sysCode", sysCode);
        request.startWithToken(TwoStepInitBean.class);
    }

    public static void fusionInit(String sysCode, JnRequest.BaseCallBack<FusionInitPreBean> callBack) {
        // fusion/ counterpart of adslInitPage, with the same single sysCode parameter and a
        // FusionInitPreBean result.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/initPage");
        request.setCallBack(callBack);
        request.setParameter("sysCode", sysCode);
        request.startWithToken(FusionInitPreBean.class);
    }

    public static void calcTradeFee(String productCode, String serialNumber, JnRequest.BaseCallBack<PayFeeBean> callBack) {
        // Unlike every other path here, this one carries no adsl/ or fusion/ prefix. productCode
        // and serialNumber go out as given.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("calcTradeFee");
        request.setParameter("productCode", productCode);
        request.setParameter("serialNumber", serialNumber);
        request.setCallBack(callBack);
        request.startWithToken(PayFeeBean.class);
    }

    /**
     * 获取融合号码
     * @param productCode
     * @param simCardKind E-SIM卡  SIM卡
     * @param supplierCode ESIM卡  N:中国移动号码 A:中国电信号码 U:中国联通号码
     * @param ifFee
     * @param ruleId
     * @param page
     * @param callBack
     */
    public static void fusionGetPhoneNumberList(String productCode, String simCardKind, String supplierCode, String serialNumber, String ifFee, int ruleId, int page, JnRequest.BaseCallBack<NumberWrap> callBack) {

        // page and, when it is sent, ruleId are ints handed to setParameter; all other values are
        // strings.
        XdRequest request = new XdRequest(App.mInstance);
        request.setApi("fusion/getPhoneNumberList");
        request.setCallBack(callBack);
        request.setParameter("productCode", productCode);//查询字段
        request.setParameter("serialNumber", serialNumber);//情况查询所有号码，有就只能够查询这一个号码
        request.setParameter("simCardKind", simCardKind);//手机卡类型卡类型：E-SIM卡、SIM卡
        request.setParameter("supplierCode", supplierCode);//N:中国移动号码（默认）A:中国电信号码    U:中国联通号码
        // ruleId is sent only when it is positive. ruleId 3 adds ruleId=3, while 0 or any negative
        // value leaves the key out entirely.
        if (ruleId > 0) {
            request.setParameter("ruleId", ruleId);//规则编码不为空， 根据规则编码映射模板显示搜索
        }
        // ifFee and page are set unconditionally; ruleId is the only optional key in this request.
        request.setParameter("ifFee", ifFee);//是否关联费用Y：是 N：否  可为空
        request.setParameter("page", page);
        request.startWithToken(NumberWrap.class);
    }


}
