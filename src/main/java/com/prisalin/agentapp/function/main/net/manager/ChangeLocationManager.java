/*
 * Sends the two requests of the change-location flow for a package. The first checks that a
 * waybill belongs to the current agent and returns its details. The second moves the package to
 * the to-be-sent state. Both methods read the logged-in user from UserPrefs at call time, fill a
 * request body, set an action name and the version "V1.0", and post it asynchronously through the
 * caller's HttpTask. Neither method returns anything, so the response is handled by the task. The
 * class keeps no state between the two calls.
 */
package com.prisalin.agentapp.function.main.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.mode.OperationMode;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp.function.main.net.MovePackReq;

public class ChangeLocationManager {

    /**
     * 根据单号检查是否此网点的包裹,是的话返回包裹详情
     *
     * @param task
     * @param shipId  运单号
     * @param company 品牌id
     */
    public static void getShipInfoByHttp(HttpTask task, String shipId, String company) {
        GetShipInfoByShipIdReq.Request req = new GetShipInfoByShipIdReq.Request();
        // agentId comes from the stored user, so the check applies to whoever is logged in when
        // the call is made.
        req.setAgentId(UserPrefs.getUser().agentId);
        req.setCompany(company);
        req.setShipId(shipId);
        GetShipInfoByShipIdReq movePackReq = new GetShipInfoByShipIdReq();
        movePackReq.setData(req);
        movePackReq.setAction("market.appMarket.moveShipCheck");
        movePackReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(movePackReq, true);
    }

    /**
     * 移动包裹到待寄件
     *
     * @param task
     * @param company   品牌id
     * @param pickCode  取件码
     * @param recePhone 收件手机
     * @param shipId    运单号
     * @param receName  收件人
     */
    public static void movePack(HttpTask task, String company, String pickCode, String recePhone, String shipId, String
            receName) {
        MovePackReq.Request req = new MovePackReq.Request();

        // The user is read once and used for all three identity fields, so they all come from the
        // same user object.
        UserInfo userInfo = UserPrefs.getUser();
        MovePackReq.Request.MyAgentInfoBean bean = new MovePackReq.Request.MyAgentInfoBean();

        // kdyId and receAddress are sent as empty strings, and source is the fixed value "1". None
        // of these come from the caller.
        bean.setKdyId("");
        bean.setAgentId(userInfo.agentId);
        bean.setAccountPhone(userInfo.phone);
        bean.setUserId(userInfo.userId);
        bean.setSource("1");

        req.setMyAgentInfo(bean);
        req.setCompany(company);
        req.setPickCode(pickCode);
        req.setReceAddress("");
        req.setReceName(receName);
        req.setRecePhone(recePhone);
        req.setShipId(shipId);
        // The SMS option mode comes from OperationMode.CHANGE_LOCATION rather than from a caller
        // argument.
        req.setSmsOptMode(OperationMode.CHANGE_LOCATION.getCode());

        MovePackReq movePackReq = new MovePackReq();
        movePackReq.setData(req);
        movePackReq.setAction("market.appMarket.moveShip");
        movePackReq.setVersion("V1.0");

        task.sendPostStringAsyncRequest(movePackReq, true);
    }
}
