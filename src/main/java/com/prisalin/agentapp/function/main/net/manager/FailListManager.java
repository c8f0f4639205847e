/*
 * Posts the two requests behind the failed-upload list. One fetches a page of failed records for
 * the current agent. The other resubmits chosen arrival and sign-off ids in one batch. Each method
 * reads the agent id from UserPrefs at call time, posts asynchronously through the given HttpTask,
 * and returns nothing itself.
 */
package com.prisalin.agentapp.function.main.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.main.net.GetFailListReq;
import com.prisalin.agentapp.function.main.net.ReUploadReq;

import java.util.List;

public class FailListManager {

    /**
     * 获取失败列表
     *
     * @param task
     * @param pageNum  当前页码
     * @param pageSize 每页显示条数
     */
    public static void getFailList(HttpTask task, String pageNum, String pageSize) {
        UserInfo userInfo = UserPrefs.getUser();
        GetFailListReq req = new GetFailListReq();

        GetFailListReq.Request request = new GetFailListReq.Request();
        request.setAgentId(userInfo.agentId);
        // Page number and page size stay strings and are passed through unchecked, so the caller
        // sets their format and starting value.
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        req.setData(request);
        req.setAction("aapp.agentAppServer.failList");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 重新上传失败批量
     *
     * @param task
     * @param arList 到达id
     * @param siList 签收id
     */
    public static void reUpload(HttpTask task, List<Integer> arList, List<Integer> siList) {
        UserInfo userInfo = UserPrefs.getUser();
        ReUploadReq req = new ReUploadReq();

        ReUploadReq.Request request = new ReUploadReq.Request();
        request.setAgentId(userInfo.agentId);
        // Both lists go out in the same request, so one call can resubmit arrivals and sign-offs
        // together. Each list is forwarded as given, including when it is null or empty.
        request.setIdArriveList(arList);
        request.setIdSignList(siList);
        req.setData(request);
        req.setAction("aapp.agentAppServer.repeatArriveShipBatch");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

}
