/*
 * Collects the server endpoints the app calls as string constants, most of them built by appending
 * a request path to one shared base address. Interface fields are implicitly public, static and
 * final. Each value here is a concatenation of string literals, so it is a compile-time constant:
 * classes that read it get the text inlined and must be recompiled after any change here. A few
 * entries hold bare relative paths, and one holds a complete address of its own, so not every
 * constant depends on the base.
 */
package com.star.merchant.domain;

/**
 * The base ends with the segment app/, and most paths below also start with app/. For example,
 * GET_NOTICE_LIST becomes the base followed by app/order/getNoticeList.do, so that segment appears
 * twice in the final string. AGREEMENT at the end is a full literal rather than BASE_URL plus a
 * path, so changing the base does not move it.
 */
public interface UrlConfig {


    // 主服务器地址
    String BASE_URL="http://www.merchant-app.example:8080/app/";


    // 接口列表

    // 九宫格页面，探头列表

    String GET_NOTICE_LIST = BASE_URL + "app/order/getNoticeList.do";

    /**
     * Like every BASE_URL-based entry, this path is joined by plain concatenation with no
     * separator added, so the base must keep its trailing slash for the joined string to stay a
     * valid path.
     */
    String GET_CATEGORY = BASE_URL + "app/store/getCategory.do";

    String GET_AD_INFO = BASE_URL + "app/order/getAdInfo.do";

    String SEARCH_SERVICE = BASE_URL + "app/store/searchService.do";

    /**
     * The string holds collecStore while the constant is named COLLECT_STORE. Only the string
     * value ends up in a request, so renaming the constant changes no URL.
     */
    String COLLECT_STORE = BASE_URL + "app/user/collecStore.do";

    String GET_TOUTIAO_IMAGE = BASE_URL + "app/order/getToutiaoImage.do";    //九宫格头图

    // 详情页面 第一行

    String GET_PAYMENT = BASE_URL + "app/store/getPayment.do";  //服务项目和支付方式

    String CHECK_USER_STORE = BASE_URL + "app/user/checkUserStore.do";//检查用户是否签约

    String BOUND_PARTNER = BASE_URL + "app/user/boundPartner.do";  // 绑定用户

    /**
     * This sits under app/login rather than app/user like the neighbouring account entries, so a
     * change to the login path prefix has to cover this constant too.
     */
    String CHANGE_PW = BASE_URL + "app/login/updatePwdBs.do";//修改密码

    String BOUND_BS_PARTNER= BASE_URL + "app/user/boundBsPartner.do";// 商户绑定合伙人

    // 立即投单（探头）

    String SAVE_TOUTIAO = BASE_URL + "app/user/savetoutiao.do";    //探头提交

    // 交单（发单）

    String GET_LABEL = BASE_URL + "app/user/getLabel.do";  //发单服务标签

    // 人工坐席

    String GET_EVALUATE_BY_SERVICE = BASE_URL + "app/order/getEvaluateByService.do";    //查询是否已经评价过这个服务项目（用于首次进入直接跳入评论页面接口）

    String EVALUATE_SERVICE = BASE_URL + "app/order/evaluateService.do";  //对服务项目进行评价接口

    //人工坐席（支付）

    String UNIFIE_ORDER = BASE_URL + "app/order/BSunifiedorder.do";    //提交订单统一下单

    ///////////////////////////////////////////////////////////////////////
    // 个人详情页面
    String GET_USER_IMINFO = BASE_URL + "phase3/userp3/getUserImInfo.do";//获取用户IM信息

    /**
     * The coin entries GET_COIN_NUM, PAY_COIN, CHECK_ASK_COIN and GET_COIN_RULE all use the
     * app/user prefix, unlike the order queries around them, which use app/order.
     */
    String GET_COIN_NUM = BASE_URL + "app/user/getCoinNum.do";    //用户币数查询

    String PAY_COIN = BASE_URL + "app/user/payCoin.do";    //支付币

    String CHECK_ASK_COIN = BASE_URL + "app/user/checkAskCoin.do";    //检查询问币

    String GET_BSASK_LIST = BASE_URL + "app/order/getBsAskList.do";    //商家询问单列表

    String GET_BSASK_DETAIL = BASE_URL + "app/order/getBsAskDetail.do";    //商家询问单详情

    String GET_OFFER_LIST_BY_ASK = BASE_URL + "app/order/getOfferListByAsk.do";   // 对询问单的查询

    String GET_BS_OFFER_DETAIL = BASE_URL + "app/order/getBsOfferDetail.do";   // 查询出价单的信息

    String GET_COIN_RULE = BASE_URL + "app/user/getCoinRule.do";  //查询出金币规则

    String CREATE_ASK_ORDER = BASE_URL + "app/order/createAskOrder.do";    //创建询问订单

    String BIND_BS_JPUSH = BASE_URL + "app/user/bindBsJpush";//绑定极光推送ID

    String UPDATE_USER_INFO = BASE_URL + "app/user/bsUpdateUserInfo.do";//修改用户信息


    // 人工坐席询价
    String CREATE_ORDER = BASE_URL + "app/order/createOrder.do";    //创建服务项目购买订单

    String CANCEL_ORDER = BASE_URL + "app/order/cancelOrder.do";    //取消服务项目购买订单

    String USER_APPLY_EXACT = BASE_URL + "app/order/userApplyExact.do";    //用户申请

    String CHANGE_ORDERPRICE = BASE_URL + "app/order/changeOrderPrice.do";    //修改订单价格

    String BS_PASS_EXACT = BASE_URL + "app/order/BsPassExact.do";    //商家确认完成订单

    // 人工坐席里面的订单列表
    String GET_BS_STORE_ORDER_LIST = BASE_URL + "app/order/getBsStoreOrderList.do";

    // 人工坐席(商户)订单详情里面的退款详情
    String GET_REFUND_STATEBS = BASE_URL + "app/order/getRefundStateBs.do";

    // 人工坐席(用户)订单详情里面的退款详情
    String GET_REFUND_STATE = BASE_URL + "app/order/getRefundState.do";

    // 人工坐席(商户)订单详情
    String GET_BSORDER_DETAIL = BASE_URL + "app/order/getBsOrderDetail.do";//获取各种状态的商家订单信息

    String CET_ASK_LIST = BASE_URL + "app/order/getAskList.do";    //获取询问单列表

    String CET_ASK_ORDER_LIST = BASE_URL + "app/order/getAskOrderList.do";    //获取询问订单列表

    String GET_USER_COLLECT = BASE_URL + "app/user/getUserCollect.do";    //获取用户已收藏店铺列表

    String GET_IM_INFO = BASE_URL + "app/user/getImInfo.do";    //获取IM账号信息

    String CREATE_ASK_INFO = BASE_URL + "app/order/createAskInfo.do";    //创建询问单

    String GET_ASK_DETAIL = BASE_URL + "app/order/getAskDetail.do";    //获取询问单详情

    String DELETE_ASKORDER = BASE_URL + "app/order/deleteAskOrder.do";    //删除询问单

    String GET_OFFER_DETAIL = BASE_URL + "app/order/getOfferDetail.do";    //报价详情

    String CREATE_CASHOUT = BASE_URL + "app/order/createCashout.do";    //提现申请

    String GET_CASHOUT_ORDER_LIST = BASE_URL + "app/order/getCashoutOrderList.do";    //提现订单列表

    String GET_BS_OFFERLIST_BYASK = BASE_URL + "app/order/getBsOfferListByAsk.do";    //获取报价单列表

    //--------手机充值-------------


    String CREATE_RECHARGE_ORDER = BASE_URL + "app/order/createRechargeOrder.do";//创建手机充值请求

    String GET_PAY_INFO = BASE_URL + "app/order/getPayInfo.do";//支付信息

    String GET_RECHARGE_INFO = BASE_URL + "app/order/getRechargeInfo.do";//充值明细

    String GET_SHOP_CAR = BASE_URL + "app/shopcar/getShopcar";//获取购物车

    //-----------------------------

    //-----回收------------------
    String GET_BILL_TYPE = BASE_URL + "app/order/getBillType.do";//获取可回收发票类型

    String GET_RECOVERY_LIST = BASE_URL + "app/order/getRecoveryList.do";//回收订单列表

    String GET_RECOVERY_DETAIL = BASE_URL + "app/order/getRecoveryDetail.do";//回收订单详情

    String CREATE_OFFER_INFO = BASE_URL + "app/order/createOfferInfo.do";//创建出价单

    String GET_BS_ASKORDER_LIST = BASE_URL + "app/order/getBsAskOrderList.do";//获取商家询问单列表

    String GET_BS_ASK_ORDER_DETAIL = BASE_URL + "app/order/getBsAskOrderDetail.do";//商家询问订单详情

    String GRAB_RECOVERY = BASE_URL + "app/order/grabRecovery.do";//回收抢单

    String PICKUP_RECOVERY = BASE_URL + "app/order/pickupRecovery.do";//回收取货

    String CREATE_RECOVERY_ORDER = BASE_URL + "app/order/createRecoveryOrder.do";//创建回收订单

    /**
     * This uses the phase3/userp3 prefix rather than app/, as do GET_USER_IMINFO and the store and
     * service entries near the end, but it still follows the same base.
     */
    String FINISH_ORDER = BASE_URL + "phase3/userp3/finishOrder.do";// 完成订单


    //-------团队-------------
    String GET_RAN_INFO = BASE_URL + "app/user/getRanInfo.do";//获取审核信息

    String SAVE_RAN_INFO = BASE_URL + "app/user/saveRanInfo.do";//提交审核

    String GET_USER_ORDER_LIST = BASE_URL + "app/order/getUserOrderList.do";//用户的订单列表

    String ORDER_DETAIL = BASE_URL + "app/order/getOrderDetail.do";//订单详情

    String CREATE_AGREEMENT = BASE_URL + "app/order/createAgreement.do";//创建合同/协议

    String GET_AGREEMENT_LIST = BASE_URL + "app/order/getAgreementOrderList.do";//获取合约询问单列表

    String GET_AGREEMENT_ORDER_INFO = BASE_URL + "app/order/getAgreementOrderInfo.do";//获取协议订单信息

    String GET_AGREEMENT_DETAIL = BASE_URL + "app/order/getAgreementDetail.do";//获取合同订单详情

    String CONFIRM_AGREEMENT = BASE_URL + "app/order/confirmAgreement.do";//确认协议

    /**
     * Unlike its neighbours, this value has no BASE_URL prefix, so it is only a relative path, and
     * a caller must join it to a base before sending. LOGIN_BY_PWD, LOGIN_BY_CODE and FORGET_PWD
     * follow the same rule.
     */
    String USER_REGISTER = "app/login/userReg.do";//用户注册

    String LOGIN_BY_PWD = "app/login/login.do";

    String LOGIN_BY_CODE = "app/login/loginByCode.do";//验证码登录

    /**
     * The merchant login and registration variants from here on do include BASE_URL, so user and
     * merchant login constants differ in whether they are already complete URLs.
     */
    String BUSINESS_LOGIN = BASE_URL + "app/login/businessLogin.do";//商家登录

    String BUSINESS_LOGIN_BYCODE = BASE_URL + "app/login/businessLoginByCode.do";//商家验证码登录

    String BUSINESS_REG = BASE_URL + "app/login/businessReg.do";//商家注册

    String UPLOAD_IMG = BASE_URL + "app/upload/save.do"; // 图片上传

    //地址
    String GET_ADDRESS_LIST = BASE_URL + "app/user/getAddressList.do ";
    /**
     * Together with GET_ADDRESS_LIST, these constants form the address block under app/user,
     * covering creating, reading, updating and deleting addresses.
     */
    String ADD_ADDRESS = BASE_URL + "app/user/addAddress.do";
    String GET_ADDRESS_INFO = BASE_URL + "app/user/selectAddressInfo.do";
    String UPDATE_ADDRESS = BASE_URL + "app/user/updateAddress.do";
    String DELETE_ADDRESS = BASE_URL + "app/user/delAddress.do";

    /**
     * This is relative like USER_REGISTER, whereas FORGET_BSPWD on the next line is a full URL.
     */
    String FORGET_PWD = "app/login/forgetPwd.do";
    String FORGET_BSPWD = BASE_URL + "app/login/forgetBsPwd.do";//商家忘记密码

    //发送验证码
    String GET_USER_VER_CODE = BASE_URL + "app/login/sendCodeToPhone.do";

    String GET_ASK_ORDER_DETAIL = BASE_URL + "app/order/getAskOrderDetail.do";//询问单的订单详情

    //addShopCar

    String SAVE_SHOP_CAR = BASE_URL + "app/shopcar/saveShopcar.do";

    /**
     * The cart entries use the app/shopcar prefix, and GET_SHOP_CAR in the recharge section
     * belongs to the same group.
     */
    String DELETE_SHOP_CAR = BASE_URL + "app/shopcar/delShopcar.do";

    String UPDATE_SHOP_CAR = BASE_URL + "app/shopcar/updateShopcar.do";

    String GET_AGREEMENT_DETAIL_FOR_BS = BASE_URL + "app/order/getAgreementDetailForBs.do";//商家---协议详情

    String GET_AGREEMENT_ORDER_LIST_BS = BASE_URL + "app/order/getAgreementOrderListBs.do";//获取商户协议单列表

    String GET_AGREEMENT_ORDER_INFO_BS = BASE_URL + "app/order/getAgreementOrderInfoBs.do";//商户协议订单信息

    String AGREE_REFUND = BASE_URL + "app/order/agreeRefund.do";//同意退款

    String ORDER_REFUND = BASE_URL + "app/order/refund.do";//退款

    //-----------------------------------------------------------------------------

    String GET_HOMEPAGE_STORE = BASE_URL + "phase3/userp3/getHomePageStore";//首页接口

    /**
     * The store and service detail endpoints from here on live under phase3/userp3, so their path
     * prefix differs from the app/store search entries such as SEARCH_STORE below, even though the
     * base is shared.
     */
    String GET_STORE_INFO = BASE_URL + "phase3/userp3/getStoreDetail.do";//得到店铺详情

    String SERVICE_COLLECT = BASE_URL + "phase3/userp3/collectService.do";//收藏服务项目

    String SERVICE_DETAILS = BASE_URL + "phase3/userp3/getServiceDetail.do";//得到服务项目详情


    String PASS_ACC = BASE_URL + "phase3/userp3/passAcc.do";//确认完成(用户)


    //------------------------------
    String SEARCH_STORE = BASE_URL + "app/store/searchStore.do";//筛选店铺
    //-------------------------------

    //-------协议------------
    String AGREEMENT = "http://www.merchant-app.example:8080/upload/file/xieyi.txt";//协议文本



}
