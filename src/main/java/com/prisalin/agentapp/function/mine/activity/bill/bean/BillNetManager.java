/*
 * Sends the paged bill-detail list request for the stored user, filling the body with that user's
 * agent and user ids plus the caller's filters, wrapping it with an action name and version, and
 * posting it through the caller's HttpTask, whose callbacks get the result.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;

public class BillNetManager {

    public static void getBillList(HttpTask task, String type, String time, String pageNum, String pageSize) {

        UserInfo userInfo = UserPrefs.getUser();
        // With no stored user nothing is sent, so the task's callbacks never fire.
        if (userInfo == null) {
            return;
        }

        GetBillDetailListReq.Req req = new GetBillDetailListReq.Req();
        req.setAgentId(userInfo.agentId);
        req.setUserId(userInfo.userId);
        req.setDate(time);
        req.setType(type);
        // Status and source are fixed here, not chosen by callers.
        req.setStatus("13");
        req.setPageNum(pageNum);
        req.setSource("1");
        req.setPageSize(pageSize);

        GetBillDetailListReq listReq = new GetBillDetailListReq();
        listReq.setData(req);
        listReq.setAction("market.appMarket.billDetailList");
        listReq.setVersion("V1.0");

        task.sendPostStringAsyncRequest(listReq, true);
    }
}
