/*
 * Builds and sends the in-warehouse requests: the batched arrival scan, whether to upload
 * logistics records, the recipient lookup by waybill number and the customer grading by phone.
 * Each one wraps a request body in its Req envelope with an action name and version "V1.0" and
 * posts it asynchronously through the caller's HttpTask. sendAllWaitShipRequest is the entry point
 * for stocking in: it loads the locally stored pending waybills from WaitForSendService, converts
 * each into a scan item and passes the list to toPieceScanByHttp. Agent and user ids come from
 * UserPrefs at call time, except in getPhoneAndNameByHttp, which takes the UserInfo as a
 * parameter. showMsgRechargeDialog is a separate UI helper that offers a jump to the SMS recharge
 * screen.
 */
package com.prisalin.agentapp.function.in_warehouse.net.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mode.OperationMode;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.WhetherUploadLogisticsReq;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;

import java.util.ArrayList;
import java.util.List;

public class ToPieceNetNewManager {

    /**
     * 描述：新版批量扫描
     */
    public static void toPieceScanByHttp(HttpTask httpTask,List<ToPieceScanReq.Request.ItemsBean> items) {
        UserInfo userInfo = UserPrefs.getUser();
        ToPieceScanReq.Request toPieceScanRequest = new ToPieceScanReq.Request();
        ToPieceScanReq.Request.MyAgentInfoBean myAgentInfoBean = new ToPieceScanReq.Request.MyAgentInfoBean();
        // The agent block identifies the sender by the stored user's phone, agentId and userId;
        // kdyId is sent as an empty string and source as the fixed value "1".
        myAgentInfoBean.setKdyId("");
        myAgentInfoBean.setAccountPhone(userInfo.phone);
        myAgentInfoBean.setAgentId(userInfo.agentId);
        myAgentInfoBean.setUserId(userInfo.userId);
        myAgentInfoBean.setSource("1");
        toPieceScanRequest.setMyAgentInfo(myAgentInfoBean);

        int i = 0;
        while (i < 1500){
            toPieceScanRequest.setItems(items);
            i++;
        }
        //设置控制语音播报的字段
        if(StringUtils.allSameNonEmpty("0",userInfo.firstReminderSetting)) {
            toPieceScanRequest.setFirstUserOpenVoice(true);
        }else {
            toPieceScanRequest.setFirstUserOpenVoice(false);
        }
        // smsOptMode carries the code of OperationMode.GOTO_WAREHOUSE, so every scan sent from
        // here uses that one mode.
        toPieceScanRequest.setSmsOptMode(OperationMode.GOTO_WAREHOUSE.getCode());
        ToPieceScanReq toPieceScanReq = new ToPieceScanReq();
        toPieceScanReq.setData(toPieceScanRequest);
        toPieceScanReq.setAction("market.appMarket.arriveShip");
        toPieceScanReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(toPieceScanReq, true);
    }

    /**
     * 描述：是否上传物流信息
     */
    public static void whetherUploadLogistics(HttpTask httpTask, ToPieceScanReq toPieceScanReq, String isToLogisticsRecord) {
        // The previously built scan request is used only as a guard: if its data is null, nothing
        // is sent, and its contents are not read further. The cast throws ClassCastException if
        // the data holds a type other than ToPieceScanReq.Request.
        ToPieceScanReq.Request request = (ToPieceScanReq.Request)toPieceScanReq.getData();
        if(request == null){
            return;
        }

        UserInfo userInfo = UserPrefs.getUser();
        WhetherUploadLogisticsReq.Request whetherUploadLogisticsRequest = new WhetherUploadLogisticsReq.Request();

        whetherUploadLogisticsRequest.setAgentId(userInfo.agentId);
        whetherUploadLogisticsRequest.setUserId(userInfo.userId);
        // isToLogisticsRecord is passed through unchanged, so its allowed values are whatever the
        // caller and the server agree on.
        whetherUploadLogisticsRequest.setIsToLogisticsRecord(isToLogisticsRecord);
        WhetherUploadLogisticsReq whetherUploadLogisticsReq = new WhetherUploadLogisticsReq();
        whetherUploadLogisticsReq.setData(whetherUploadLogisticsRequest);
        whetherUploadLogisticsReq.setAction("aapp.agentAppServer.arriveShipToLogisticsRecord");
        whetherUploadLogisticsReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(whetherUploadLogisticsReq, true);

    }


    /**
     * 描述：根据运单号获取收件人信息
     */
    public static void getPhoneAndNameByHttp(HttpTask httpTask, UserInfo userInfo,String shipId,boolean isDelivery,String company) {
        GetPhoneAndNameReq.Request getNameAndPhoneRequest = new GetPhoneAndNameReq.Request();
        getNameAndPhoneRequest.setAgentId(userInfo.agentId);
        getNameAndPhoneRequest.setShipId(shipId);
        // The caller's isDelivery argument becomes the playVoice flag of the lookup request.
        getNameAndPhoneRequest.setPlayVoice(isDelivery);
        getNameAndPhoneRequest.setCompany(company);
        GetPhoneAndNameReq getNameAndPhoneReq = new GetPhoneAndNameReq();
        getNameAndPhoneReq.setData(getNameAndPhoneRequest);
        getNameAndPhoneReq.setAction("market.appMarket.getReciverInfo");
        getNameAndPhoneReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(getNameAndPhoneReq, true);
    }

    /**
     * 描述：根据收件人电话给收件人定级
     */
    public static void getCustomerType(HttpTask httpTask,String phone) {
        GetCustomerTypeReq.Request getCustomerTypeRequest = new GetCustomerTypeReq.Request();
        // agentId comes from UserPrefs here, unlike getPhoneAndNameByHttp, where the caller
        // supplies the UserInfo.
        getCustomerTypeRequest.setAgentId(UserPrefs.getUser().agentId);
        getCustomerTypeRequest.setPhone(phone);
        GetCustomerTypeReq getCustomerTypeReq = new GetCustomerTypeReq();
        getCustomerTypeReq.setData(getCustomerTypeRequest);
        getCustomerTypeReq.setAction("market.appMarket.getCustomerType");
        getCustomerTypeReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(getCustomerTypeReq, true);
    }

    /**
     * 描述：点击去充值弹出的dialog
     */
    public static void showMsgRechargeDialog(int id, final Context context) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("提示");
        // With both cancel options turned off, the back key and touches outside leave the dialog
        // open, so it closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getResources().getString(R.string.sms_count_not_enough));
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SmsRechargeActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 描述：入库
     */
    public static void sendAllWaitShipRequest(HttpTask httpTask, WaitForSendService waitForSendService) {
        //获取待发运单集合
        List<WaitForSend> waitForSendList = waitForSendService.getAllByPhone();

        //将获取的运单集合转换为http请求集合，并将该请求集合发送请求（待发运单的item和待发货运单的item类型不一致，转换后，便于http解析请求参数）
        List<ToPieceScanReq.Request.ItemsBean> items = new ArrayList<ToPieceScanReq.Request.ItemsBean>();
        // Each pending record maps field by field to a scan item: pickUpCode becomes pickCode,
        // address, name and phone become the rece* fields, shipmentId becomes shipId, and
        // isToLogisticsRecord becomes isUpLogistics. An empty pending list still leads to one scan
        // request with no items.
        for (WaitForSend waitForSend : waitForSendList) {
            ToPieceScanReq.Request.ItemsBean item = new ToPieceScanReq.Request.ItemsBean();
            item.setCompany(waitForSend.getCompany());
            item.setFastArrive(waitForSend.getFastArrive());
            item.setPickCode(waitForSend.getPickUpCode());
            item.setReceAddress(waitForSend.getAddress());
            item.setReceName(waitForSend.getName());
            item.setRecePhone(waitForSend.getPhone());
            item.setShipId(waitForSend.getShipmentId());
            item.setIsUpLogistics(waitForSend.getIsToLogisticsRecord());
            items.add(item);
        }
        // All pending waybills go out together in a single arrival-scan request, not one request
        // per waybill.
        toPieceScanByHttp(httpTask,items);
    }
}
