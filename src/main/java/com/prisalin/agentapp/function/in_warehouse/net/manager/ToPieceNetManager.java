/*
 * Sends waybill state changes to the server as one batched POST. changeWayBillStateRequest wraps a
 * single order's company and ship id into a one-element item list and hands it to
 * changeWayBillsStateRequest. That method builds the request body from the current user's agentId,
 * the given state and the items, adds the action name and version "V1.0", and sends it
 * asynchronously through the caller's HttpTask. The SHIPMENT_STATE constants are state values
 * meant to be passed in as the state argument.
 */
package com.prisalin.agentapp.function.in_warehouse.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;

import java.util.ArrayList;
import java.util.List;

public class ToPieceNetManager {
    //已发货状态
    public static final String SHIPMENT_STATE_SENDING = "shipment_sending";
    //已自取状态
    public static final String SHIPMENT_STATE_SENDSELF = "shipment_sendself";
    //已签收状态
    public static final String SHIPMENT_STATE_SIGN = "shipment_signed";

    /**
     * 描述：更改一单的状态
     */
    public static void changeWayBillStateRequest(HttpTask httpTask, String state, OrderDetailInfo orderDetailInfo) {
        // A one-order change reuses the batch endpoint, so it goes out as a batch of size one with
        // only company and shipId filled in.
        List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> itemsBeanList = new ArrayList<>();
        WaybillChangesReq.ToPieceScanRequest.ItemsBean itemsBean = new WaybillChangesReq.ToPieceScanRequest.ItemsBean();
        itemsBean.setCompany(orderDetailInfo.getCompany());
        itemsBean.setShipId(orderDetailInfo.getShipId());
        itemsBeanList.add(itemsBean);
        changeWayBillsStateRequest(httpTask, state, itemsBeanList);
    }

    /**
     * 描述：批量更改多单的状态
     */
    public static void changeWayBillsStateRequest(HttpTask httpTask, String state, List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> itemsBeanList) {
        WaybillChangesReq waybillChangesReq = new WaybillChangesReq();

        // agentId is read from the user held by UserPrefs at the moment of the call, so the
        // request carries whichever user is stored then.
        WaybillChangesReq.ToPieceScanRequest toPieceScanRequest = new WaybillChangesReq.ToPieceScanRequest(UserPrefs.getUser().agentId,state,itemsBeanList);
        waybillChangesReq.setData(toPieceScanRequest);
        waybillChangesReq.setAction("market.appMarket.updateShipStateBatch");
        waybillChangesReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(waybillChangesReq, true);
    }
}
