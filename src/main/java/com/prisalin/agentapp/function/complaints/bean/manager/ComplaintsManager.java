/*
 * Builds and posts the complaint requests. Each static method fills a nested Request with the
 * logged-in user's agentId from UserPrefs plus its own arguments. It then wraps that as the
 * RequestBean's data with an action name and version V1.0, and posts it through the caller's
 * HttpTask with the same flag. Nothing is returned or stored here; the response reaches whatever
 * onTrueMsg the supplied task overrides.
 */
package com.prisalin.agentapp.function.complaints.bean.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsReq;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no state; each method reads the user from UserPrefs at call time, so the values sent
 * follow whichever user it holds at that moment.
 */
public class ComplaintsManager {

    /**
     * Asks for increase counts; the date sent is the current day.
     */
    public static void getComplaintsIncrease(HttpTask task) {
        ComplaintsIncreaseReq requestBean = new ComplaintsIncreaseReq();
        ComplaintsIncreaseReq.Request request =
                new ComplaintsIncreaseReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        // The pattern leaves month and day unpadded, so single-digit values appear as one digit,
        // and Locale.US keeps the digits and formatting independent of the device locale.
        request.setDate(new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date()));

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintShowAdd");
        requestBean.setVersion("V1.0");
        // The call returns without waiting; the result is delivered only through the task.
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    public static void getComplaintsList(
            HttpTask task, String status, int pageNum, int pageSize
    ) {
        ComplaintsListReq requestBean = new ComplaintsListReq();
        ComplaintsListReq.Request request =
                new ComplaintsListReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setStatus(status);
        // Paging values go out as decimal strings, e.g. pageNum 2 and pageSize 10 become "2" and
        // "10"; status is passed through unchanged.
        request.setPageNum(String.valueOf(pageNum));
        request.setPageSize(String.valueOf(pageSize));

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintShowStatus");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Requests one complaint's detail by idx under the complaintOperateShow action.
     */
    public static void getComplaintsDetail(HttpTask task, String idx) {
        ComplaintsDetailReq requestBean = new ComplaintsDetailReq();
        ComplaintsDetailReq.Request request =
                new ComplaintsDetailReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIdx(idx);

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateShow");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Sends a call request for one complaint: ani is taken from the logged-in user's phone and
     * dnis from the argument, alongside agentId and idx.
     */
    public static void complaintsCall(HttpTask task, String idx, String dnis) {
        ComplaintsCallReq requestBean = new ComplaintsCallReq();
        ComplaintsCallReq.Request request =
                new ComplaintsCallReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIdx(idx);
        request.setAni(UserPrefs.getUser().phone);
        request.setDnis(dnis);

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateCall");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Attaches remark text to the complaint idx under the complaintOperateRemark action; the text
     * is sent as given, with no trimming or length check.
     */
    public static void addRemark(HttpTask task, String idx, String remark) {
        ComplaintsAddRemarkReq requestBean = new ComplaintsAddRemarkReq();
        ComplaintsAddRemarkReq.Request request =
                new ComplaintsAddRemarkReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIdx(idx);
        request.setRemark(remark);

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateRemark");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Sends only agentId and idx, under the complaintOperateOver action.
     */
    public static void handleComplaints(HttpTask task, String idx) {
        HandleComplaintsReq requestBean = new HandleComplaintsReq();
        HandleComplaintsReq.Request request =
                new HandleComplaintsReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIdx(idx);

        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateOver");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

}
