/*
 * Gathers the server endpoint names the app calls, as string constants with no methods and no
 * state. Top-level constants hold either a bare action name or a module/action path, and each
 * nested static class groups further paths under one module prefix. Most values are relative
 * strings with no leading slash. Each constant is a static final String set from a literal, so it
 * is a compile-time constant and Java copies its value into every class that reads it. Changing a
 * value therefore only reaches callers that are recompiled with it. Some strings also appear under
 * two names, for example "identity" in ID_CHECKING and IDENTITY. Editing one such constant leaves
 * the other, and its callers, on the old value.
 */
package com.soltalor.bld;

/**
 * 服务接口
 */
@SuppressWarnings("ALL")
public class ServApi {
    /**
     * 用户签到
     */
    public static final String CHECK_IN = "userCheckIn.do";

    /**
     * 查询用户信息
     */
    public static final String GET_USER = "getUserInfo";

    /**
     * 登录
     */
    public static final String LOGIN = "doLogin";

    /**
     * 修改密码
     */
    public static final String CHANGE_PWD = "changePwd";

    /**
     * 获取产品信息
     */
    public static final String GET_PRODUCT_INFO = "getProductInfo";

    /**
     * 获取余额
     */
    public static final String GET_BALANCE = "getBalance";

    /**
     * 身份校验
     */
    public static final String ID_CHECKING = "identity";

    /**
     * 身份校验
     */
    public static final String IDENTITY = "identity";

    /**
     * 上传文件
     */
    public static final String UPLOAD = "uploadFile";

    /**
     * 获取IMSI数据
     */
    public static final String GET_SIM_DATA = "getImsi";

    /**
     * 写卡成功提交流水
     */
    public static final String SUBMIT_WRITE_CARD = "submitWriteCard";

    /**
     * 撤单
     */
    public static final String CANCEL_TRADE = "cancelTrade";

    /**
     * 查询流水
     */
    public static final String GET_TRADE_INFO = "getTradeInfo";
    /**
     * 查询流水列表
     */
    public static final String GET_TRADE_LIST = "getTradeList";

    /**
     * 交易缴费
     */
    public static final String PAY_TRADE = "payTrade";

    /**
     * 查询参数表
     */
    public static final String GET_SYS_CODE = "getSysCode";

    /**
     * 计算费用
     */
    public static final String CALC_TRADE_FEE = "calcTradeFee";

    /**
     * 获取跑马灯列表
     */
    public static final String GET_MARQUEE_LIST = "getMarqueeList";

    /**
     * 获取活动轮播列表
     */
    public final static String GET_BANNER_LIST = "getBannerListByBannerKind";

    /**
     * 重新检索对应ICCID相关的SIM卡、号码信息
     */
    public static final String RESET_JFK_SEARCH_SIMCARD = "phonenumber/resetJFKSearchSimCard";

    /**
     * 查询号码池列表
     */
    public static final String PHONE_POOL_LIST = "phonenumber/getPhoneNumberPoolList";

    /**
     * 获取证件校验模式
     */
    public static final String GET_APP_CHECK_PSPT_MODE = "getAppCheckPsptMode";

    /**
     * 根据类型获取地址
     */
    public static final String GET_URL = "getUrl";

    /**
     * 新的参数表获取
     */
    public static final String PRODUCT_PRICE_GET_SYS_CODE = "productprice/getSysCode";

    /**
     * 新的套餐价格获取
     */
    public static final String PRODUCT_PRICE_GET_PRODUCT_PRICE_LIST = "productprice/getNewProductPriceList";

    /**
     * 获取流量产品列表
     */
    public static final String PHONE_NUMBER_GET_PRODUCT_LIST = "addgprs/getProductList";

    /**
     * 获取号段列表
     */
    public static final String PHONENUM_GET_SEGMENT_LIST = "phonenumber/getPhoneNumberSegmentList";

    /**
     * 获取拉新列表
     */
    public static final String GET_PULL_NEW_LIST = "getPullNewList";

    /**
     * 提交审核流程中的身份证信息
     */
    public static final String SUBMIT_PSPT_TRADE_INFO_FROM_APP = "submitPsptTradeInfoFromApp";

    /**
     * 提交审核流程中审核结果信息
     */
    public static final String SUBMIT_APPROVE_TRADE_INFO = "submitApproveTradeInfo";

    /**
     * 根据参数查询参数表
     */
    public static final String GET_SYSCODE_BY_PARAM = "getSysCodeByParam";

    /**
     * 查询流水审核标志
     */
    public static final String GET_TRADE_APPROVE_FLAG = "getTradeApproveFlag";

    /**
     * 获取拉新价格
     */
    public static final String GET_PULL_NEW_PRICE = "getPullNewPrice";

    /**
     * 查询用户SIM卡库存列表
     */
    public static final String USER_CENTER_GET_SIMCARD_STORELIST = "usercenter/getSimCardStoreList";

    /**
     * 查询库存类型列表
     */
    public static final String USER_CENTER_GET_STORE_TYPE_LIST = "usercenter/getStoreTypeList";

    /**
     * 查询货品接收数量
     */
    public static final String USER_CENTER_GET_GOODS_RECEIVE_COUNT = "usercenter/getGoodsReceiveCount";

    /**
     * 查询库存数据列表
     */
    public static final String USERCENTER_GET_STORE_DATALIST = "usercenter/getStoreDataList";
    /**
     * 根据上级编码获取区域
     * @key ADSL_GET_MOBILE_RESREGIONBY_PARENT;
     */
    public static final String ADSL_GET_MOBILE_RESREGIONBY_PARENT = "adsl/getMobileResRegionByParentCode";
    /**
     * 获取地址srb账户
     * @key GET_MOBILE_ADDRESS_SRB_ACCOUNT;
     */
    public static final String GET_MOBILE_ADDRESS_SRB_ACCOUNT = "getMobileAddressSrbAccount";

    /**
     * 根据手机号，Imsi获取用户信息
     * @key ADSL_GET_NUM_INFO;
     */
    public static final String ADSL_GET_NUM_INFO = "adsl/getSerialNumberInfo";

    /**
     * 提交简单信息（一步走开宽）
     * @key ADSL_INIT_SUBMIT_PAGE;
     */
    public static final String ADSL_INIT_SUBMIT_PAGE = "adsl/initSubmitPage";

    /**
     * 开宽提交信息检测（一步走开宽）
     * @key ADSL_CHECK_NUM_INFO;
     */
    public static final String ADSL_CHECK_NUM_INFO = "adsl/checkSerialNumberInfo";

    /**
     * 提交简单信息（二步走开宽）
     * @key ADSL_INIT_PAGE_TWO_STEP;
     */
    public static final String ADSL_INIT_PAGE_TWO_STEP = "adsl/initPage";

    /**
     * 获取开户信息（二步走开宽）
     * @key ADSL_SUBMIT_PRE_TRADE_TWO_STEP;
     */
    public static final String ADSL_SUBMIT_PRE_TRADE_TWO_STEP = "adsl/submitPreTrade";

    /**
     * 提交正式订单（二步走开宽）
     * @key ADSL_SUBMIT_FORMAL_TRADE;
     */
    public static final String ADSL_SUBMIT_FORMAL_TRADE = "adsl/submitFormalTrade";

    /**
     * 根据上级编码获取区域（融合）
     * @key FUSION_MOBILE_PARENT;
     */
    public static final String FUSION_MOBILE_PARENT = "fusion/getMobileResRegionByParentCode";

    /**
     * 提交融合前信息
     * @key FUSION_INIT_PAGE;
     */
    public static final String FUSION_INIT_PAGE = "fusion/initPage";

    /**
     * 检查是否存在可融合服务号码信息
     * @key FUSION_CHECK_NUM_INFO;
     */
    public static final String FUSION_CHECK_NUM_INFO = "fusion/checkSerialNumberInfo";
    /**
     * 提交融宽信息
     * @key FUSION_INIT_SUBMIT_PAGE;
     */
    public static final String FUSION_INIT_SUBMIT_PAGE = "fusion/initSubmitPage";

    /**
     * 根据手机号，Imsi,ADSL账号获取用户信息
     * @key FUSION_GET_NUM_INFO;
     */
    public static final String FUSION_GET_NUM_INFO = "fusion/getSerialNumberInfo";

    /**
     * 根据省市区+，获取地址编码
     * @key FUSION_GET_MOBILE_RES_ADDRESS_LIST;
     */
    public static final String FUSION_GET_MOBILE_RES_ADDRESS_LIST = "fusion/getMobileResAddressList";

    /**
     * 获取可移机号码列表
     * @key FUSION_GET_OLD_NUMBER_LIST;
     */
    public static final String FUSION_GET_OLD_NUMBER_LIST = "fusion/getOldPhoneNumberList";

    /**
     * 正式提交融合订单
     * @key FUSION_SUBMIT_FORMAL_TRADE;
     */
    public static final String FUSION_SUBMIT_FORMAL_TRADE = "fusion/submitFormalTrade";

    /**
     * 获取融合号码池列表
     * @key FUSION_POOL_LIST;
     */
    public static final String FUSION_POOL_LIST = "fusion/getPhoneNumberPoolList";

    /**
     * 获取融合前信息
     * @key FUSION_SUBMIT_PRE_TRADE;
     */
    public static final String FUSION_SUBMIT_PRE_TRADE = "fusion/submitPreTrade";

    /**
     * 融合业务手机号码列表
     * @key FUSION_GET_PHONE_NUMBER_LIST;
     */
    public static final String FUSION_GET_PHONE_NUMBER_LIST = "fusion/getPhoneNumberList";

    /**
     * 融合业务号段列表
     * @key FUSION_PHONENUM_GET_SEGMENT_LIST;
     */
    public static final String FUSION_PHONENUM_GET_SEGMENT_LIST = "fusion/getPhoneNumberSegmentList";

    /**
     * 融合移动业务提交
     * @key FUSION_MOBILE_SUBMIT_TRADE;
     */
    public static final String FUSION_MOBILE_SUBMIT_TRADE = "fusionmobile/submitTrade";

    /**
     * 获取收费信息
     */
    public static final String PAY_GET_NUM_INFO = "charge/getSerialNumberInfo";

    /**
     * 检测用户信息是否正确
     */
    public static final String PAY_CHECK_NUM_INFO = "charge/checkSerialNumberInfo";

    /**
     * 根据流水号获取移动应用地址
     */
    public static final String GET_MOBILE_APP_URL_BY_TRADE_NO = "getMobileAppUrlByTradeNo";

    /**
     * 记录移动srb交易号
     */
    public static final String LOG_MOBILE_SRB_TRANSACTION_ID = "logMobileSrbTransactionId";

    /**
     * 获取移动应用数据
     */
    public static final String GET_MOBILE_APP_DATA = "getMobileAppData";

    /**
     * 查询用户token获取openUrl
     */
    public static final String GET_MOBILE_URL = "getMobileAppUrl";

    /**
     * 查询商城栏目列表
     */
    public static final String ITEM_SHOP_GET_ITEM_KIND_LIST = "itemshop/getItemKindList";

    /**
     * 查询商城列表
     */
    public static final String ITEM_SHOP_GET_ITEM_LIST = "itemshop/getItemList";

    /**
     * 提交订单接口
     */
    public static final String ITEM_SHOP_ORDER_ITEM = "itemshop/orderItem";

    /**
     * 收藏和取消收藏
     */
    public static final String ITEM_SHOP_ADD_CART = "itemshop/addCart";

    /**
     * 收藏列表
     */
    public static final String ITEM_SHOP_GET_CART_ITEM_LIST = "itemshop/getCartItemList";

    /**
     * 收藏取消
     */
    public static final String ITEM_SHOP_DELETE_CART_ITEM = "itemshop/deleteCartItem";

    /**
     * 查询商城商品详情
     */
    public static final String ITEM_SHOP_ITEM_INFO = "itemshop/iteminfo";

    /**
     * 商城订单支付
     */
    public static final String ITEM_SHOP_ORDER_PAY = "itemshop/orderPay";

    /**
     * 完成商城订单
     */
    public static final String ITEM_SHOP_FINISH_ORDER = "itemshop/finishOrder";

    /**
     * 查询商城订单
     */
    public static final String ITEM_SHOP_SEARCH_ORDER = "itemshop/searchOrder";

    /**
     * 查询商城销售列表
     */
    public static final String ITEM_SHOP_SEARCH_ORDER_DETAIL_LIST = "itemshop/searchOrderDetailList";

    /**
     * 查询用户的商城订单列表
     */
    public static final String ITEM_SHOP_GET_ORDER_LIST_BY_USER = "itemshop/getOrderListByUser";

    /**
     * 获取费率
     */
    public static final String GET_PAY_RATE = "getPayRate";

    /**
     * 梯度接流量
     */
    public static final String ADDGPRS_SUBMIT_TRADE = "addgprs/submitTrade";

    /**
     * 批量分配申请单列表
     */
    public final static String USER_ALLOC_GET_ALLOCATION_LIST = "useralloc/getAllocationList";

    /**
     * 批量分配申请单明细列表
     */
    public final static String USER_ALLOC_GET_ALLOCATION_LIST_BYALLOCNO = "useralloc/getAllocationListByAllocNo";

    /**
     * 批量分配申请单详情查询
     */
    public final static String USER_ALLOC_GET_ALLOCATION_BY_NO = "useralloc/getAllocationByNo";

    /**
     * 完成分配申请单
     */
    public final static String USER_ALLOC_FINISH_ALLOCATION = "useralloc/finishAllocation";

    /**
     * 查询交易明细
     */
    public final static String GET_TRANSACTION_BALANCE_LIST = "getTransactionBalanceList";

    /**
     * app端提交微信支付
     */
    public final static String BLD_API_SUBMITWXAPPPAY = "bldapi/submitWxAppPay";

    /**
     * 创建交易
     */
    public final static String CREATE_TRANSACTION = "bldapi/createTransaction";

    /**
     * 微信支付收款
     */
    public final static String PAY_WEIXINPAY_RECEIPT = "pay/weixinpayreceipt";

    /**
     * 蚂蚁库存商品列表
     */
    public final static String CONTRACT_SALE_DEVICE_GET_PRODUCT_LIST = "contractsaledevice/getProductList";

    /**
     * 蚂蚁库存提交订单
     */
    public final static String CONTRACT_SALE_DEVICE_SUBMIT_TRADE = "contractsaledevice/submitTrade";

    /**
     * 蚂蚁库存终端信息校验
     */
    public final static String CONTRACT_SALE_DEVICE_CHECK_DEVICE_INFO = "contractsaledevice/checkDeviceInfo";

    /**
     * 蚂蚁库存 终端详情查询
     */
    public final static String CONTRACT_SALE_DEVICE_GET_DEVICE_MODEL_LIST = "contractsaledevice/getDeviceModelList";

    /**
     * 梯度业务提交
     */
    public final static String CONTRACT_OLD_USER_SUBMIT_TRADE = "contractolduser/submitTrade";

    /**
     * 接流量查询可用产品列表
     */
    public final static String CONTRACT_OLD_USER_GET_PRODUCT_LIST = "contractolduser/getProductList";

    /**
     * 根据手机号查询号码信息
     */
    public final static String CONTRACT_OLD_USER_GET_SERIAL_NUMBER_INFO = "contractolduser/getSerialNumberInfo";

    /**
     * 终端信息校验
     */
    public final static String CONTRACT_OLD_USER_CHECK_DEVICE_INFO = "contractolduser/checkDeviceInfo";

    /**
     * 查询商品详情
     */
    public final static String CONTRACT_OLD_USER_GET_PRODUCT_INFO = "contractolduser/getProductInfo";

    /**
     * 终端详情查询
     */
    public final static String CONTRACT_OLD_USER_GET_DEVICE_MODEL_LIST = "contractolduser/getDeviceModelList";

    /**
     * 查询产品分组列表
     */
    public final static String CONTRACT_OLD_USER_GET_PRODUCT_GROUP_LIST = "contractolduser/getProductGroupList";

    /**
     * 校验号码信息
     */
    public final static String CONTRACT_OLD_USER_CHECK_SERIAL_NUMBER_INFO = "contractolduser/checkSerialNumberInfo";

    /**
     * 获取宽带地址列表
     */
    public final static String ADSL_GET_MOBILE_RES_ADDRESS_LIST = "adsl/getMobileResAddressList";

    /**
     * 绑卡提交
     */
    public final static String BIND_CARD_SUBMIT_TRADE = "bindcard/submitTrade";

    /**
     * 预存金额查询
     */
    public final static String CHARGE_GET_CHARGE_PHONE = "charge/getChargePhoneBillInfo";

    /**
     * 支付宝支付收款
     */
    public final static String PAY_ALIPAY_RECEIPT = "pay/alipayreceipt";

    /**
     * 获取支付方式列表
     */
    public final static String PAY_GET_PAYMENTLIST = "pay/getPaymentList";

    /**
     * 提交JFK订单
     */
    public final static String SUBMIT_JFKTRADE = "phonenumber/submitJFKTrade";

    /**
     * 提交JFK快递信息
     */
    public final static String SUBMIT_JFK_EXPRESS = "phonenumber/submitJFKExpress";

    /**
     * 获取电信号码列表
     */
    public final static String JD_GET_TELECOM_PHONENUMBER_LIST = "phonenumber/getTelecomPhoneNumberList";

    /**
     * 获取照片尺寸
     */
    public final static String GET_PHOTO_SIZE = "getPhotoSize";

    /**
     * 查询产品分组
     */
    public final static String ADSL_PAY_MOBILE_GET_GROUP = "adslpaymobile/getProductGroupList";
    /**
     * 查询产品
     */
    public final static String ADSL_PAY_MOBILE_GET_PRODUCT_LIST = "adslpaymobile/getProductList";

    /**
     * 联通绑卡提交
     */
    public final static String BIND_CARD_UNICOM_SUBMIT_TRADE = "bindcardunicom/submitTrade";

    /**
     * 提交
     */
    public final static String ADSL_PAY_MOBILE_SUBMIT_TRADE = "adslpaymobile/submitTrade";

    /**
     * 校验号码信息
     */
    public final static String ADSL_PAY_MOBILE_CHECK_SERIAL_NUMBER_INFO = "adslpaymobile/checkSerialNumberInfo";

    /**
     * 绑卡
     */
    public static class BIND_CARD {
        /**
         * The bind-card list query is the only path kept in this nested group, so callers write
         * ServApi.BIND_CARD.GET_BIND_CARD_LIST. The bind-card submit paths for the bindcard and
         * bindcardunicom modules stay at top level.
         */
        public final static String GET_BIND_CARD_LIST = "bindcard/getBindCardList";
    }

    /**
     * 话费充值
     */
    public static class CHARGE {
        /**
         * Holds the same string as the top-level CHARGE_GET_CHARGE_PHONE, but the two are separate
         * constants and neither refers to the other. Callers must use one of them consistently, or
         * both must be edited together when the path changes.
         */
        public final static String CHARGE_PHONE_BILL_INFO = "charge/getChargePhoneBillInfo";
        /**
         * Fee lookup for a phone bill top-up under the charge/ prefix, which it shares with the
         * bill info query above and the submit below. The top-level PAY_GET_NUM_INFO and
         * PAY_CHECK_NUM_INFO also use this prefix.
         */
        public final static String CHARGE_PHONE_BILL_FEE = "charge/getChargePhoneBillFee";
        /**
         * Submit path for a phone bill top-up. No other constant in this class holds this string.
         */
        public final static String SUBMIT_PHONE_BILL_CHARGE = "charge/submitPhoneBillCharge";
    }

    /**
     * 支付
     */
    public static class PAY {
        /**
         * All five paths in this group use the pay/ prefix, which is also used by the top-level
         * PAY_ALIPAY_RECEIPT, PAY_WEIXINPAY_RECEIPT and PAY_GET_PAYMENTLIST.
         */
        public static final String GET_BANK_LIST = "pay/getBankList";
        /**
         * Generic receipt action under pay/. The WeChat and go-prefixed entries below are
         * different strings, not aliases of this one.
         */
        public final static String PAY_RECEIPT = "pay/payreceipt";
        /**
         * Same value as the top-level PAY_WEIXINPAY_RECEIPT. The two must be kept in step by hand,
         * because each holds its own copy of the literal.
         */
        public final static String WEIXIN_PAY_RECEIPT = "pay/weixinpayreceipt";
        /**
         * Differs from PAY_RECEIPT only by the go prefix in the action segment, so it names a
         * different server action string.
         */
        public final static String GO_PAY_RECEIPT = "pay/gopayreceipt";
        /**
         * The go-prefixed counterpart of WEIXIN_PAY_RECEIPT. It follows the same pattern as the
         * pair above.
         */
        public final static String GO_WEIXIN_PAY_RECEIPT = "pay/goweixinpayreceipt";
    }

    /**
     * 号码相关接口
     */
    public static class PHONE_NUMBER {
        /**
         * The ordinary SIM card list in the phonenumber module. The top-level GET_JFK_SIMCARD_LIST
         * is a separate action in the same module.
         */
        public final static String GET_SIMCARD_LIST = "phonenumber/getSimCardList";
        /**
         * Phone number list in the phonenumber module. The fusion module has its own list path in
         * the top-level FUSION_GET_PHONE_NUMBER_LIST.
         */
        public final static String GET_NUMBER_LIST = "phonenumber/getPhoneNumberList";
        /**
         * Whatever the name says, the value is the phonenumber module's submitTrade action. Match
         * server routes by this string, not by the constant's name.
         */
        public final static String OPEN_SERVICE = "phonenumber/submitTrade";
        /**
         * Sits in this group but points at the separate phonenumbercontract module rather than
         * phonenumber.
         */
        public final static String PHONE_NUMBER_CONTRACT_SUBMIT = "phonenumbercontract/submitTrade";
        /**
         * Not interchangeable with the top-level PHONE_NUMBER_GET_PRODUCT_LIST, whose value lies
         * under addgprs/. Pick the constant whose module prefix matches the intended call.
         */
        public final static String GET_PRODUCT_LIST = "phonenumber/getProductList";
    }

    /**
     * 交易查询
     */
    public static class TRANSACTION {
        /**
         * The name mentions charges, but the value is the transaction module's getTransactionList
         * action. It is a different path from the top-level GET_TRANSACTION_BALANCE_LIST.
         */
        public static final String GET_CHARGE_LIST = "transaction/getTransactionList";
        /**
         * Cancel action in the same transaction module as the list query above. It is separate
         * from the top-level CANCEL_TRADE, which is a bare action name with no module prefix.
         */
        public static final String CANCEL_TRANSACTION = "transaction/cancelTransaction";
    }

    /**
     * ping++相关接口
     */
    public static class PINGXX {
        /**
         * Both paths in this group share the pingpp/ prefix.
         */
        public static final String GET_PINGXX_CHARGE = "pingpp/getCharge";
        /**
         * Transaction creation under pingpp/. It is distinct from the top-level
         * CREATE_TRANSACTION, which lives under bldapi/.
         */
        public static final String CREATE_PINGXX_TRANSACTION = "pingpp/createTransaction";
    }

    /**
     * 获取菜单列表
     */
    public final static String MENU_GET_MENU_LIST = "menu/getMenuList";

    /**
     * 获取JFK SIM卡列表
     */
    public final static String GET_JFK_SIMCARD_LIST = "phonenumber/getJFKSimCardList";

    /**
     * 京东合作页面地址
     */
    public final static String JD_JRXZ = "https://nj.jd.com/console/p/partner/index?relate=J7RuMahZCRjCKeIEpyK%2FrGeaHpe9uD6Fq%2FFsswnQuzF9xk9F8fJ3%2FiVx2X33zBkPipwYkmkDS%2BLpdIa1ni6hOQ%3D%3D";

}
