/*
 * Table of RPC action names. Each is a dotted string: the leading parts pick a server service,
 * mostly market.appMarket or aapp.agentAppServer, and the last part names the operation. All
 * fields are public static final String literals, so they are compile-time constants that javac
 * copies into each class that reads them. After changing a value, every such class must be
 * recompiled, or it keeps sending the old string. Entries are not sorted by service prefix, and
 * two constants share one action string.
 */
package com.star.merchant.common.net;

/**
 * Holds no instance state; the implicit public constructor builds objects that carry nothing, so
 * read only the static fields.
 */
public class ActionConstant {
    /**
     * Version tags are text with a V prefix; nothing here parses them as numbers, so String.equals
     * is what matches them exactly.
     */
    public static final String VERSION_1 = "V1.0";
    public static final String VERSION_2 = "V2.0";
    public static final String VERSION_3 = "V3.0";
    /**
     * Declared after VERSION_3 although its label, V2.5, falls between V2.0 and V3.0; the field
     * order here carries no meaning.
     */
    public static final String VERSION_2_5 = "V2.5";

    /**
     * Goes to aapp.agentAppServer rather than market.appMarket; the operation sent is
     * repeatArriveShipBatch.
     */
    public static final String RE_UPLOAD = "aapp.agentAppServer.repeatArriveShipBatch";

    /**
     * Its operation, signShipCheck, shares the signShip stem with SIGN_SHIP below, which sends the
     * plain signShip action.
     */
    public static final String SIGN_SHIP_CHECK = "market.appMarket.signShipCheck";
    /**
     * 查看问题件详情
     */
    public static final String GET_PROBLEM_DETAIL = "market.appMarket.backShipDetail";
    /**
     * 问题件录入
     */
    public static final String GET_PROBLEM_TYPE = "market.appMarket.selectShipBadType";
    /**
     * 保存问题件
     */
    public static final String SAVE_PROBLEM_EXPRESS = "market.appMarket.addShipBad";
    /**
     * Sends standardApply under market.appMarket; STORE_ACCEPT on the next line sends
     * standardCheck.
     */
    public static final String APPLY_STORE_STANDARD = "market.appMarket.standardApply";
    /**
     * Despite the name, the string sent is standardCheck, the check counterpart of
     * APPLY_STORE_STANDARD.
     */
    public static final String STORE_ACCEPT = "market.appMarket.standardCheck";
    /**
     * 正常签收
     */
    public static final String SIGN_SHIP = "market.appMarket.signShip";
    /**
     * Read side of a pair with SET_COMPANY_TO_SIGN; it sends getCompanyToSign.
     */
    public static final String GET_COMPANY_TO_SIGN = "market.appMarket.getCompanyToSign";
    /**
     * The action string is setCompanyToSignByOne, the write side of GET_COMPANY_TO_SIGN.
     */
    public static final String SET_COMPANY_TO_SIGN = "market.appMarket.setCompanyToSignByOne";

    /**
     * The name says scan, but the action sent is querySignPhoto.
     */
    public static final String SCAN_SIGN = "market.appMarket.querySignPhoto";
    /**
     * Sends signShipByPhoneOrCode; the words in the constant name do not appear in the action
     * string.
     */
    public static final String CHECK_MULTI_PIECE = "market.appMarket.signShipByPhoneOrCode";
    /**
     * Sends moveShip. GET_SHIP_INFO_BY_SHIP_ID below carries moveShipCheck, the matching check
     * action, though its name does not say so.
     */
    public static final String MOVE_PACK = "market.appMarket.moveShip";
    /**
     * 通过快递单查询快递单信息
     */
    public static final String GET_SHIP_INFO_BY_SHIP_ID = "market.appMarket.moveShipCheck";
    /**
     * 删除快递单功能（普通删除）
     */
    public static final String DELETE_SHIP = "market.appMarket.deleteShipBatch";
    /**
     * Sends queryShopInfo. GET_SETTING further down sends getShopInfo, a different action string,
     * so the two are not interchangeable.
     */
    public static final String GET_SHOP_INFO = "market.appMarket.queryShopInfo";
    /**
     * The action sent is timeOutShip under market.appMarket.
     */
    public static final String TIME_OUT = "market.appMarket.timeOutShip";
    /**
     * The string is the alipay operation of aapp.agentAppServer; ALIPAY further down sends
     * bindAlipay instead, on the same service.
     */
    public static final String RECEIVERMONEY = "aapp.agentAppServer.alipay";

    /**
     * Sends pickList; RECEIVERLISTUPDATE just below uses the same aapp.agentAppServer prefix.
     */
    public static final String RECEIVERLIST = "aapp.agentAppServer.pickList";
    /**
     * 单打单修改快递单的状态
     */
    public static final String RECEIVERLISTUPDATE = "aapp.agentAppServer.updateDeliverState";

    /**
     * Sends monthQuery under market.appMarket.
     */
    public static final String MONTH_STATISTICS = "market.appMarket.monthQuery";

    /**
     * The action string is lastShipCnt; the word yesterday appears only in the constant name.
     */
    public static final String YESTERDAYTICKET = "market.appMarket.lastShipCnt";
    /**
     * Named for store time, but the action sent is editAgentInfo.
     */
    public static final String STORETIME = "market.appMarket.editAgentInfo";

    /**
     * Sends queryState under market.appMarket.
     */
    public static final String GET_STORE_STATE = "market.appMarket.queryState";

    /**
     * Sends queryShipList under market.appMarket.
     */
    public static final String DELIVERY_LIST = "market.appMarket.queryShipList";
    /**
     * 更新菜单
     */
    public static final String UPDATE_MENUS = "market.appMarket.updateMenus";

    /**
     * Sends mainSmsSend, a separate action from the two SMS resend constants further down.
     */
    public static final String SMS_SEND_HOME = "market.appMarket.mainSmsSend";

    /**
     * Sends selectUserList under market.appMarket.
     */
    public static final String USER_LIST = "market.appMarket.selectUserList";
    /**
     * 获取数据中心信息
     */
    public static final String GET_DATA_CENTER = "market.appMarket.appHomePage";
    /**
     * 添加模板
     */
    public static final String ADD_TEMPLATE = "market.appMarket.addTemplate";
    /**
     * 修改模板
     */
    public static final String UPDATE_TEMPLATE = "market.appMarket.updateTemplate";
    /**
     * 删除模板
     */
    public static final String DELETE_TEMPLATE = "market.appMarket.deleteTemplate";
    /**
     * 模板列表
     */
    public static final String GET_TEMPLATE_LIST = "market.appMarket.searchTemplates";
    /**
     * 设置当前操作模板
     */
    public static final String SET_CURRENT_TEMPLATE = "market.appMarket.setCurrentTemplate";
    /**
     * 获取当前操作模板
     */
    public static final String GET_CURRENT_TEMPLATE = "market.appMarket.getCurrentTemplate";
    /**
     * 扫描修改快递单状态
     */
    public static final String SCAN_CHANGED = "market.appMarket.updateShipStateBatch";
    /**
     * 获得广告图片
     */
    public static final String AD_INFO = "market.appMarket.loadPicture";
    /**
     * 一键退件
     */
    public static final String ALL_BACK_TO_COMPANY = "market.appMarket.backShipUnified";
    /**
     * 获得轮播广告
     */
    public static final String CAROUSEL = "market.appMarket.circle";
    /**
     * 忘记密码
     */
    public static final String FIND_PASSWORD_BACK = "market.appMarket.findPassword";
    /**
     * 获得验证码
     */
    public static final String GET_VERIFY_CODE = "market.appMarket.requestValiCode";
    /**
     * 登录
     */
    public static final String LOGIN = "market.appMarket.login";
    /**
     * 注册1
     */
    public static final String REGISTER1 = "market.appMarket.registerStep1";
    /**
     * 商户注册2
     */
    public static final String REGISTER2 = "aapp.agentAppServer.register2";
    /**
     * 商户注册3
     */
    public static final String REGISTER3 = "aapp.agentAppServer.register3";
    /**
     * 网点注册2
     */
    public static final String REGISTER_BRANCH2 = "market.appMarket.registerStep2";

    /**
     * 网点注册3
     */
    public static final String REGISTER_BRANCH3 = "market.appMarket.registerStep3";
    /**
     * 获取地区信息
     */
    public static final String GET_AREA_INFO = "member.address.provice_service";
    /**
     * 获取网点信息
     */
    public static final String GET_DOT_INFO = "market.appMarket.queryBranchInfo";
    /**
     * Sends queryBranch. The next constant sends queryAssign, although both names end in
     * BY_BRANCH.
     */
    public static final String SEARCH_DOT_BY_BRANCH = "market.appMarket.queryBranch";
    /**
     * The action string is queryAssign; the word branch appears only in the constant name.
     */
    public static final String SEARCH_BRANCH_BY_BRANCH = "market.appMarket.queryAssign";
    /**
     * 上传头像文件
     */
    public static final String PICTURE = "market.appMarket.editHeadIcon";
    /**
     * 修改密码
     */
    public static final String MODIFYPWD = "market.appMarket.modifyPassword";
    /**
     * Sends getCustomerType under market.appMarket.
     */
    public static final String GET_CUSTOMER_TYPE = "market.appMarket.getCustomerType";
    /**
     * 添加潜在用户
     */
    public static final String ADD_VISIT_USER = "market.appMarket.addFirstOrUpDoorUser";
    /**
     * 编辑潜在用户
     */
    public static final String EDIT_USER_INFO = "market.appMarket.updateFirstOrUpDoorUser";
    /**
     * 到达记录操作
     */
    public static final String IS_ARRIVE_OR_SIGN = "aapp.agentAppServer.isArriveOrSign";
    /**
     * 快递到达 或 异常上报状态更新操作时,一个或多个面单
     */
    public static final String ARRIVE_SHIP = "market.appMarket.arriveShip";
    /**
     * 上传快递物流记录
     */
    public static final String WHETHER_UPLOAD_LOGISTICS = "aapp.agentAppServer.arriveShipToLogisticsRecord";
    /**
     * Sends isUploadSignPhoto on market.appMarket, while IS_ARRIVE_OR_SIGN above is on
     * aapp.agentAppServer.
     */
    public static final String IS_UPLOAD_PHOTO = "market.appMarket.isUploadSignPhoto";
    /**
     * 单打单根据取件码查询快递单
     */
    public static final String QUERY_BY_PICK_UP_CODE = "aapp.agentAppServer.queryByPickUpCode";
    /**
     * 单打单根据快递单ID查询物流详情
     */
    public static final String QUERY_LOGISTICS_DETAIL = "aapp.agentAppServer.ExpressQueryDetail";
    /**
     * 单打单失败列表
     */
    public static final String Fail_List = "aapp.agentAppServer.failList";
    /**
     * 我的收益
     */
    public static final String MINEEARNINGS = "aapp.agentAppServer.countIncome";
    /**
     * Sends queryDetail, on the same aapp.agentAppServer service as MINEEARNINGS.
     */
    public static final String BALANCEDETAIL = "aapp.agentAppServer.queryDetail";
    /**
     * 短信发送记录请求
     */
    public static final String INFORMATION_RECORD_QUERY = "market.appMarket.agentSmsQuery";
    /**
     *根据手机和运单号查询短信记录
     */
    public static final String INFORMATION_RECORD_QUERY_BY_PHONE = "aapp.agentAppServer.smsQueryByPhoneOrShipId";
    /**
     * 获取最新版本信息
     */
    public static final String APP_UPDATE = "appstore.info";
    /**
     * 删除通知记录
     */
    public static final String INFORMATION_RECORD_DEL = "aapp.agentAppServer.messageDel";
    /**
     * 快递单短信重发
     */
    public static final String SMS_SING_RESEND = "market.appMarket.shipSmsResend";
    /**
     * 短信列表重发
     * */
    public static final String SMS_NOTIFY_RESEND = "market.appMarket.smsListSmsResend";
    /**
     * Sends rejectSms on aapp.agentAppServer, unlike the SMS resend actions above, which are on
     * market.appMarket.
     */
    public static final String REJECTSMS = "aapp.agentAppServer.rejectSms";

    /**
     * 问题件处理 问题件返还供货商
     */
    public static final String BACK_TO_COMPANY = "market.appMarket.returnShipBad";
    /**
     * Sends selectShipBadList, the list action beside addShipBad (SAVE_PROBLEM_EXPRESS) and
     * selectShipBadType (GET_PROBLEM_TYPE).
     */
    public static final String QUERY_PROBLEM = "market.appMarket.selectShipBadList";
    /**
     * 意见反馈
     */
    public static final String FEEDBACK = "market.appMarket.feedback";
    /**
     * 添加手机号码
     */
    public static final String SIGNLISTADDPHONE = "market.appMarket.updateRecePhone";
    /**
     * 已接访
     */
    public static final String FIRST_TO_VISIT = "market.appMarket.updateFirstToUpDoorUser";
    /**
     * 常用地址 -- 查询常用地址
     */
    public static final String ADDRESS_BOOK_QUERY = "aapp.agentAppServer.customAddressQuery";

    /**
     * 常用地址 -- 增加常用地址
     */
    public static final String ADDRESS_BOOK_ADD = "aapp.agentAppServer.customAddressAdd";

    /**
     * 常用地址 -- 修改常用地址
     */
    public static final String ADDRESS_BOOK_UPDATE = "aapp.agentAppServer.customAddressModify";
    /**
     * 常用地址 -- 删除常用地址
     */
    public static final String ADDRESS_BOOK_DELETE = "aapp.agentAppServer.customAddressDel";
    /**
     * 查询收件人信息
     */
    public static final String GET_PHONE_NAME_BY_SHIPID = "market.appMarket.getReciverInfo";

    /**
     * 首页菜单
     */
    public static final String SELECT_INDEX_MENUS = "market.appMarket.selectIndexMenus";
    /**
     * 删除访问中用户
     */
    public static final String DELETE_VISITUSER = "market.appMarket.delSpecial";
    /**
     * 设置访问中用户状态
     */
    public static final String UPDATE_VISITUSER_STATE = "market.appMarket.updateUpDoorUserState";
    /**
     * 账单明细列表
     */
    public static final String BILL_LIST = "market.appMarket.billDetailList";
    /**
     * 获取设置
     */
    public static final String GET_SETTING = "market.appMarket.getShopInfo";
    /**
     * 修改设置
     */
    public static final String MODIFY_SETTING = "market.appMarket.modifySetting";
    /**
     * Carries queryShipByPhone, the same string as the next constant, so requests built from
     * either one are identical.
     */
    public static final String QUERY_SHIP_INFO = "market.appMarket.queryShipByPhone";
    /**
     * Same value as QUERY_SHIP_INFO; if only one of the two is edited, they start sending
     * different actions.
     */
    public static final String ACTION_QUERY_BY_PHONE_OR_SHIPID = "market.appMarket.queryShipByPhone";
    /**
     * 查询菜鸟验证标识
     */
    public static final String GET_CAINIAO_PASS = "market.appMarket.getCnPass";
    /**
     * 设置菜鸟验证标识
     */
    public static final String SET_CAINIAO_PASS = "market.appMarket.setCnPass";
    /**
     * 显示反馈列表
     */
    public static final String SHOW_COMPLAINT_LIST = "market.appMarket.complaintShowStatus";
    /**
     * 反馈备注
     */
    public static final String COMPLAINT_REMARK = "market.appMarket.complaintOperateRemark";
    /**
     * 问题件标注已经联系收件人
     */
    public static final String COMPLAINT_CALL = "market.appMarket.complaintOperateCall";
    /**
     * 处理完毕提交
     */
    public static final String COMPLAINT_HANDLE = "market.appMarket.complaintOperateOver";
    /**
     * 查询反馈信息
     */
    public static final String SHOW_COMPLAINT_DETAIL = "market.appMarket.complaintOperateShow";
    /**
     * 增加反馈信息
     */
    public static final String SHOW_COMPLAINT_INCREASE = "market.appMarket.complaintShowAdd";
    /**
     * 充值短信
     */
    public static final String RECHARGE_SMS_ORDER = "market.appMarket.createSmsPayOrder";
    /**
     * 短信余额
     */
    public static final String SMS_BALANCE = "market.appMarket.userBalanceInfo";
    /**
     * 短信次数
     */
    public static final String SMS_SUCCESS_COUNT = "market.appMarket.successCount";
    /**
     * 绑定支付宝
     */
    public static final String ALIPAY = "aapp.agentAppServer.bindAlipay";
    /**
     * 查询可用短信套餐
     */
    public static final String SMS_OPTION = "market.appMarket.showSetMeal";
    /**
     * 语音呼叫
     */
    public static final String ACTION_CALL_PHONE = "aapp.agentAppServer.yunhuVoiceCall";
    /**
     * Sends queryFreight on aapp.agentAppServer.
     */
    public static final String QUERYFREIGHT = "aapp.agentAppServer.queryFreight";
    /**
     * 推送绑定
     */
    public static final String PUSH_SERVICE_BIND = "yundabm.apppush.binddevice";
    /**
     * Sends pickOrder; RECEIVERLIST sends pickList on the same service.
     */
    public static final String SEND_ORDER = "aapp.agentAppServer.pickOrder";
}
