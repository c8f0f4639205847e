/*
 * Builds and posts every problem-shipment API call. Each static method reads the logged-in user
 * from UserPrefs and fills a typed Request payload. It then wraps the payload in its RequestBean
 * subclass with an action name and version V1.0 and hands it to the caller's HttpTask through
 * sendPostStringAsyncRequest. Results come back through that HttpTask's callbacks, so the caller
 * does all response handling. WAIT_BACK and HAS_BACK choose which list getProblemList fetches, and
 * SAVE_PROBLEM_EXPRESS selects the save action in saveOrBackProblemExpress.
 */
package com.prisalin.agentapp.function.problemexpress.net.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;

import java.util.List;

/**
 * 问题件接口请求类
 *
 */

public class ProblemExpressManager {

    /**
     * Only SAVE_PROBLEM_EXPRESS is compared against; any other type value, BACK_TO_COMPANY
     * included, leads to the return action.
     */
    public static final String SAVE_PROBLEM_EXPRESS = "save_problem_express";
    public static final String BACK_TO_COMPANY = "back_to_company";


    /**
     * Sent as the status field of getProblemList, for example WAIT_BACK "2" for the shipments
     * still to be returned.
     */
    public static final String HAS_BACK = "1";      // 已退回
    public static final String WAIT_BACK = "2";     // 待退回



    /**
     * 代理点 登记保存/选择退回问题件
     */
    public static void saveOrBackProblemExpress(HttpTask task, String company, String shipId,
                                                String content, String badTypeId, String remark, String type) {
        UserInfo user = UserPrefs.getUser();
        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        // Agent id and phone come from the stored user, and the remaining fields come from the
        // caller.
        request.setAgentId(user.agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setBadTypeId(badTypeId);
        request.setRemark(remark);
        request.setPhone(user.phone);

        SaveOrBackProblemExpressReq req = new SaveOrBackProblemExpressReq();
        // 登记保存
        if (StringUtils.allSameNonEmpty(type, SAVE_PROBLEM_EXPRESS)) {
            req.setAction("market.appMarket.addShipBad");
            req.setVersion("V1.0");
            req.setData(request);
            task.sendPostStringAsyncRequest(req, true);
        // 退回
        } else {
            req.setAction("market.appMarket.returnShipBad");
            req.setVersion("V1.0");
            req.setData(request);
            task.sendPostStringAsyncRequest(req, true);
        }

    }

    /**
     * 代理点 登记保存/选择退回问题件
     */
    public static void saveOrBackProblemExpress(HttpTask task, String company,
                                                String shipId, String type) {
        // This shorter overload leaves badTypeId and remark unset, and it sets the version and
        // sends only once, after the branch.
        UserInfo user = UserPrefs.getUser();
        SaveOrBackProblemExpressReq.Request request = new SaveOrBackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setPhone(user.phone);

        SaveOrBackProblemExpressReq req = new SaveOrBackProblemExpressReq();
        // 登记保存
        if (StringUtils.allSameNonEmpty(type, SAVE_PROBLEM_EXPRESS)) {
            req.setAction("market.appMarket.addShipBad");
        // 退回
        } else {
            req.setAction("market.appMarket.returnShipBad");
        }
        req.setVersion("V1.0");
        req.setData(request);
        task.sendPostStringAsyncRequest(req, true);

    }


    /**
     * 退回问题件
     */
    public static void allBackProblemExpress(HttpTask task, List<BackProblemExpressReq.Request.DataBean> items) {
        // Agent id and phone sit at the top level, and each item in ships also carries its own
        // agent id, as built by the caller.
        UserInfo user = UserPrefs.getUser();
        BackProblemExpressReq.Request request = new BackProblemExpressReq.Request();
        request.setAgentId(user.agentId);
        request.setShips(items);
        request.setPhone(user.phone);

        BackProblemExpressReq req = new BackProblemExpressReq();
        // The whole list is sent in one call, and an empty list is sent as is.
        req.setAction("market.appMarket.backShipUnified");
        req.setVersion("V1.0");
        req.setData(request);
        task.sendPostStringAsyncRequest(req, true);

    }

    /**
     * 代理点 获取问题件类型
     */
    public static void getProblemType(HttpTask task, String company) {
        // Problem types are requested per carrier, for the current agent.
        GetProblemTypeReq.Request request = new GetProblemTypeReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setCompany(company);

        GetProblemTypeReq req = new GetProblemTypeReq();
        req.setAction("market.appMarket.selectShipBadType");
        req.setVersion("V1.0");
        req.setData(request);

        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 代理点 查询问题件数据
     */
    public static void queryProblem(HttpTask task, String trackingNumber,
                                         String pageNum, String pageSize) {
        // Filters by waybill number with no status; getProblemList uses the same action but
        // filters by status instead.
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setShipId(trackingNumber);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);

        QueryProblemReq req = new QueryProblemReq();
        req.setAction("market.appMarket.selectShipBadList");
        req.setVersion("V1.0");
        req.setData(request);
        task.sendPostStringAsyncRequest(req, true);
    }



    /**
     * 代理点 查询待办/已退回问题件列表
     */
    public static void getProblemList(HttpTask task, String status, String pageNum, String pageSize) {
        // status is one of the HAS_BACK or WAIT_BACK strings, and paging values arrive already
        // converted to strings.
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setStatus(status);

        QueryProblemReq req = new QueryProblemReq();
        req.setAction("market.appMarket.selectShipBadList");
        req.setVersion("V1.0");
        req.setData(request);
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 代理点 查看待退回 问题件 详情
     */
    public static void getProblemDetail(HttpTask task, String idx, String company, String shipId) {
        // All three identifiers plus the agent id go into the detail request, sent under the
        // backShipDetail action.
        GetProblemDetailReq.Request request = new GetProblemDetailReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIdx(idx);
        request.setCompany(company);
        request.setShipId(shipId);

        GetProblemDetailReq req = new GetProblemDetailReq();
        req.setAction("market.appMarket.backShipDetail");
        req.setVersion("V1.0");
        req.setData(request);
        task.sendPostStringAsyncRequest(req, true);
    }



}
