/*
 * Static helpers that each build one request for the delivery server and post it through the
 * caller's HttpTask. Each helper fills a request body with the stored user's agent id (and
 * sometimes their phone or user id) from UserPrefs, plus the call's arguments. It then sets an
 * action string and version and calls sendPostStringAsyncRequest. Nothing is kept between calls
 * and none of the methods returns a result, so any reply reaches the caller only through the task
 * it passed in. Every method except smsReSend reads the stored user without a null check, so a
 * user must be stored before calling them.
 */
package com.prisalin.agentapp.function.delivery.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.mode.OperationMode;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessReq;
import com.prisalin.agentapp.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryByPhoneReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp.function.delivery.net.PhoneQueryReq;
import com.prisalin.agentapp.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp.function.delivery.net.TakeCodeQueryReq;
import com.prisalin.agentapp.function.main.net.TimeOutReq;

import java.util.ArrayList;
import java.util.List;

public class DeliveryNetManager {

	//运单状态: 未到件-unnotice,在途-sending,拒收-back,自提-sendself,坏件-bad，已签收-signed
	public static final String DELIVERY_STATE_QUERY = "query";
	/**
	 * State codes are compared as exact strings. ShipSignAdapter disables its sign action when a
	 * ship's state is shipment_bad or shipment_back, so changing these values changes which rows
	 * can be signed.
	 */
	public static final String DELIVERY_STATE_SHIPMENT_UNNOTICE = "shipment_unnotice";
	public static final String DELIVERY_STATE_SHIPMENT_SENDING = "shipment_sending";
	public static final String DELIVERY_STATE_SHIPMENT_BACK = "shipment_back";
	public static final String DELIVERY_STATE_SHIPMENT_SIGNED = "shipment_signed";
	public static final String DELIVERY_STATE_SHIPMENT_SENDSELF = "shipment_sendself";
	public static final String DELIVERY_STATE_SHIPMENT_BADSHIP = "shipment_bad";


	/**
	 * 查询运单列表
	 *
	 * @param state      :运单状态
	 * @param pageNum    :页数
	 * @param pageNumber :每页个数
	 * @param company    :快递公司
	 * @param date       :日期
	 */
	public static void getDeliveryList(HttpTask task, String state, String pageNum, String pageNumber, String company, String date) {
		// DeliveryRequest takes its values by position: agent id, state, company, date, the user's
		// phone, pageNum, then pageNumber. That order differs from this method's parameters, so
		// keep it in step with the constructor.
		DeliveryReq req = new DeliveryReq();
		req.setData(new DeliveryReq.DeliveryRequest(UserPrefs.getUser().agentId, state, company,
			date, UserPrefs.getUser().phone, pageNum, pageNumber));
		// queryShipList and querySignPhoto take the same agent and company. Keep the
		// action strings exact, since the server routes on them.
		req.setAction("market.appMarket.queryShipList");
		req.setVersion("V1.0");
		// The caller gets nothing back here; the reply arrives only through the HttpTask it
		// supplied.
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 签收扫描
	 */
	public static void scanSign(HttpTask task, String company, String shipId) {
		// The parcel is identified by company plus tracking number under the current agent, and it
		// is sent with the querySignPhoto action.
		ScanSignReq req = new ScanSignReq();
		ScanSignReq.Request request = new ScanSignReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setCompany(company);     //	快递公司
		request.setShipId(shipId);//	快递单号

		req.setData(request);
		req.setAction("market.appMarket.querySignPhoto");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}


	/**
	 * 超时件列表与短信通知
	 */
	public static void getOutTimeList(HttpTask task, String pageNum, String pageSize, String type) {
		TimeOutReq req = new TimeOutReq();
		// type is passed through unchanged. pageNum and pageSize stay strings with no parsing or
		// range check here, so bad values are left for the server to reject.
		req.setData(new TimeOutReq.Request(UserPrefs.getUser().agentId, pageNum, pageSize, type));
		req.setAction("market.appMarket.timeOutShip");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}


	/**
	 * 修改收件人电话请求 与增加收件人电话请求 共用
	 */
	public static void addPhoneRequest(HttpTask task, String phone, String company, String shipId) {

		// The target parcel is picked by agent id, company and shipId together. The phone is sent
		// exactly as given, with no format check, for both the add and the edit case.
		AddPhoneReq req = new AddPhoneReq();
		AddPhoneReq.AddPhoneRequest request = new AddPhoneReq.AddPhoneRequest();

		request.setAgentId(UserPrefs.getUser().agentId);
		request.setPhone(phone);
		request.setCompany(company);
		request.setShipId(shipId);

		req.setData(request);
		req.setAction("market.appMarket.updateRecePhone");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 拨打电话
	 */
	public static void callPhoneRequest(HttpTask task, String calledNumber) {

		CallPhoneReq req = new CallPhoneReq();
		// ani is filled with the stored user's own phone and dnis with calledNumber. Swapping them
		// would reverse the calling and the called number.
		UserInfo userInfo = UserPrefs.getUser();
		CallPhoneReq.Request request = new CallPhoneReq.Request();
		request.setAgentId(userInfo.agentId);
		request.setAni(userInfo.phone);
		request.setDnis(calledNumber);
		req.setAction("aapp.agentAppServer.yunhuVoiceCall");
		req.setVersion("V1.0");
		req.setData(request);
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 查询发送记录
	 */
	public static void queryInformRecordRequest(HttpTask task, String source, String pageSize, String type, String date, String sendStatus, String phone, String shipId) {

		InformationQueryReq req = new InformationQueryReq();
		InformationQueryReq.Request request = new InformationQueryReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		// The source argument is sent as the page number, so callers must pass the page they want
		// in that slot.
		request.setPageNum(source);
		request.setPageSize(pageSize);
		request.setType(type);
		request.setDate(date);
		// Every filter is copied as given; nothing here skips blank filters, so the server decides
		// how an empty date, status, phone or shipId is treated.
		request.setSendStatus(sendStatus);
		request.setPhone(phone);
		request.setShipId(shipId);

		req.setData(request);
		req.setAction("market.appMarket.agentSmsQuery");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 根据运单号或电话查询发送记录
	 */
	public static void queryInformRecordByPhoneOrShipId(HttpTask task, String pageNum, String pageSize, String phone, String shipId) {
		// Unlike queryInformRecordRequest, this one goes to the agentAppServer action and filters
		// only by phone and shipId, with no type, date or send status.
		InformationQueryByPhoneReq req = new InformationQueryByPhoneReq();
		InformationQueryByPhoneReq.Request request = new InformationQueryByPhoneReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setPageNum(pageNum);
		request.setPageSize(pageSize);
		request.setPhone(phone);
		request.setShipId(shipId);
		req.setData(request);
		req.setAction("aapp.agentAppServer.smsQueryByPhoneOrShipId");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);

	}

	/**
	 * 批量删除短信发送记录
	 */
	public static void deleteInformRequest(HttpTask task, List<String> ids) {

		// All ids go in one request, so a single call deletes the whole batch for the current
		// agent.
		InformationDelReq req = new InformationDelReq();
		InformationDelReq.Request request = new InformationDelReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setIds(ids);
		req.setData(request);
		req.setAction("aapp.agentAppServer.messageDel");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 发送记录详细与重发短信
	 */
	public static void smsReSend(HttpTask task, String accountPhone, InformationQueryRes.Response.DataBean.ContentBean data) {
		// With no stored user the method returns before building anything. Nothing is posted, so
		// the caller's task gets no reply in that case.
		UserInfo userInfo = UserPrefs.getUser();
		if (userInfo == null) {
			return;
		}
		String agentId = userInfo.agentId; //代理id
		String userId = userInfo.userId;   //用户id

		SmsReSendReq req = new SmsReSendReq();
		SmsReSendReq.SmsReSendRequest request = new SmsReSendReq.SmsReSendRequest();
		request.setAgentId(agentId);
		request.setAccountPhone(accountPhone);
		request.setShipId(data.getShipId());
		request.setSmsId(data.getSimId());
		// Resends from a sending record use INFORMATION_RESEND, while sendSmsRequest uses
		// DELIVERY_RESEND under a different action. Keep each mode paired with its own action.
		request.setSmsOptMode(OperationMode.INFORMATION_RESEND.getCode());
		request.setSource("1");
		request.setUserId(userId);
		request.setCompany(data.getCompany());
		request.setRecePhone(data.getRecePhone());
		request.setPickCode(data.getPickCode());
		// The original text, receiver phone and pick code are copied from the record, so the
		// resend repeats that message rather than composing new content.
		request.setSmsContent(data.getSendContent());
		request.setKdyId("");

		req.setData(request);
		req.setAction("market.appMarket.smsListSmsResend");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 月份统计列表和快件统计表格
	 */
	public static void queryMonthStatisticsRequest(HttpTask task, String year, String month) {

		// year and month are sent as strings exactly as passed, with no range check, so the caller
		// controls their format.
		MonthStatisticsReq req = new MonthStatisticsReq();
		MonthStatisticsReq.Request request = new MonthStatisticsReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setYear(year);
		request.setMonth(month);
		req.setData(request);
		req.setAction("market.appMarket.monthQuery");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 手机号查询运单信息
	 */
	public static void queryOrderByPhoneRequest(HttpTask task, String phone, String shipId) {
		
		// queryShipInfo posts to the same queryShipByPhone action at V2.0 with paging and pick
		// code. This one stays at V1.0 with only phone and shipId, so the two requests differ by
		// version and fields.
		PhoneQueryReq  req = new PhoneQueryReq ();
		PhoneQueryReq.Request request = new PhoneQueryReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setPhone(phone);
		request.setShipId(shipId);
		
		req.setAction("market.appMarket.queryShipByPhone");
		req.setVersion("V1.0");
		req.setData(request);
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 取件码查询运单信息
	 */
	public static void queryOrderByTakeCode(HttpTask task, String pickUpCode) {
		
		TakeCodeQueryReq req = new TakeCodeQueryReq();
		TakeCodeQueryReq.Request request = new TakeCodeQueryReq.Request();
		// Only the agent id and the pickup code are sent, so the code alone must identify the
		// parcel for this agent.
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setPickUpCode(pickUpCode);
		req.setData(request);
		req.setAction("aapp.agentAppServer.queryByPickUpCode");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 查件接口
	 */
	public static void queryShipInfo(HttpTask task, String pageNum, String pageSize, String pickCode, String phone, String shipId) {

		// pickCode, phone and shipId are all sent together with the page settings, so any of them
		// can serve as the search key.
		QueryShipInfoReq req = new QueryShipInfoReq();
		QueryShipInfoReq.Request request = new QueryShipInfoReq.Request();
		request.setAgentId(UserPrefs.getUser().agentId);
		request.setPickCode(pickCode);
		request.setPhone(phone);
		request.setShipId(shipId);
		request.setPageNum(pageNum);
		request.setPageSize(pageSize);
		req.setData(request);
		req.setAction("market.appMarket.queryShipByPhone");
		// V2.0 is what separates this call from queryOrderByPhoneRequest, which uses the same
		// action at V1.0.
		req.setVersion("V2.0");
		task.sendPostStringAsyncRequest(req, true);

	}

	
	
	/**
	 * 重发一条
	 */
	public static void sendSmsRequest(HttpTask task, OrderDetailInfo info, String content) {
        // One parcel is wrapped into a one-item list so it takes the same batch path as
        // multi-parcel resends. For example, a single OrderDetailInfo becomes a list of size 1,
        // and the server receives the same shape as a batch of many.
        List<SendMsgReq.SendMsgRequest.ItemsBean> list = new ArrayList<>();
        SendMsgReq.SendMsgRequest.ItemsBean bean = new SendMsgReq.SendMsgRequest.ItemsBean();
        bean.setCompany(info.getCompany());
        bean.setRecePhone(info.getRecePhone());
        bean.setShipId(info.getShipId());
        bean.setPickCode(info.getPickCode());
        bean.setArriveTime(info.getArriveTime());
        list.add(bean);

		sendSmsRequest(task, list, content);
	}


	/**
	 * 重发短信 （运单 和发送记录 的短信重发 的通信共用）
	 */
	public static void sendSmsRequest(HttpTask task, List<SendMsgReq.SendMsgRequest.ItemsBean> items, String templateContent) {

		// Account phone, agent id and user id all come from the stored user, so every batch is
		// sent under the logged-in account. Source is fixed at "1", as in smsReSend.
		UserInfo userInfo = UserPrefs.getUser();

		SendMsgReq.SendMsgRequest.AgentInfo agentInfo = new SendMsgReq.SendMsgRequest.AgentInfo();
		agentInfo.setAccountPhone(userInfo.phone);
		agentInfo.setAgentId(userInfo.agentId);
		agentInfo.setKdyId("");
		agentInfo.setUserId(userInfo.userId);
		agentInfo.setSource("1");

		SendMsgReq req = new SendMsgReq();

		// One templateContent applies to every item in the list, while the per-parcel values
		// (company, phone, shipId, pick code, arrive time) travel in the items.
		SendMsgReq.SendMsgRequest request = new SendMsgReq.SendMsgRequest(agentInfo, items, templateContent);
		request.setSmsOptMode(OperationMode.DELIVERY_RESEND.getCode());
		req.setData(request);
		req.setAction("market.appMarket.shipSmsResend");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}


	/**
	 * 查询短信发送成功条数
	 */
	public static void getSmsSuccessCount(HttpTask task) {
		// The count is scoped by the agent id alone, with no date or paging filter.
		UserInfo userInfo = UserPrefs.getUser();

		GetMsgSuccessReq req = new GetMsgSuccessReq();
		GetMsgSuccessReq.GetMsgSuccessRequest request = new GetMsgSuccessReq.GetMsgSuccessRequest();
		request.setAgentId(userInfo.agentId);

		req.setData(request);
		req.setAction("market.appMarket.successCount");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

	/**
	 * 运单的批量删除
	 */
	public static void deleteShip(HttpTask task, List<String> shipIds) {

		UserInfo userInfo = UserPrefs.getUser();
		DeleteShipReq req = new DeleteShipReq();
		DeleteShipReq.Request request = new DeleteShipReq.Request();
		// No company is sent, so the shipIds alone must pick the parcels for this agent.
		request.setAgentId(userInfo.agentId);
		request.setShipIds(shipIds);

		req.setData(request);
		req.setAction("market.appMarket.deleteShipBatch");
		req.setVersion("V1.0");
		task.sendPostStringAsyncRequest(req, true);
	}

}
