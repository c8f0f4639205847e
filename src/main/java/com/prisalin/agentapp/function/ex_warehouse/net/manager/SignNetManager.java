/*
 * Static helpers that build sign-related request envelopes and post them through a caller-supplied
 * HttpTask. Nothing is returned, so results arrive however that task reports them. Each method
 * reads the logged-in user from UserPrefs at call time. The single-parcel overloads wrap their
 * arguments into a one-item list and delegate to the list overloads, which add an agent info
 * block, set the action name and version V1.0, then post.
 */
package com.prisalin.agentapp.function.ex_warehouse.net.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;

import java.util.ArrayList;
import java.util.List;

public class SignNetManager {

    /**
     * @param task
     * @param company:快递公司
     * @param shipId:电子面单
     */
    public static void signShipCheck(HttpTask task, String company, String shipId) {

        // shipId is trimmed but company is not; a null shipId throws NullPointerException at the
        // trim call.
        SignScanCheckReq request = new SignScanCheckReq();
        SignScanCheckReq.Request requestBean = new SignScanCheckReq.Request();
        requestBean.setAgentId(UserPrefs.getUser().agentId);
        requestBean.setShipId(shipId.trim());
        requestBean.setCompany(company);

        request.setData(requestBean);
        request.setAction("market.appMarket.signShipCheck");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

    /**
     * @param task
     * @param company  快递公司
     * @param pickCode 取件码
     * @param recePhone 收件手机号
     * @param shipId 快递单号
     */
    public static void signScanRequest(HttpTask task, String company, String pickCode, String recePhone, String shipId) {
        // No trimming happens on this path, unlike signShipCheck.
        SignScanReq.Request.ItemsBean bean = new SignScanReq.Request.ItemsBean();
        bean.setCompany(company);
        bean.setPickCode(pickCode);
        bean.setRecePhone(recePhone);
        bean.setShipId(shipId);
        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        items.add(bean);
        signScanRequest(task, items);
    }

    /**
     * @param task
     * @param signScanInfos 集合
     */
    public static void signScanRequest(HttpTask task, List<SignScanReq.Request.ItemsBean> signScanInfos) {
        // The user is read once and every agent field below comes from that object; a null user
        // throws at the first field access.
        UserInfo user = UserPrefs.getUser();
        SignScanReq request = new SignScanReq();
        SignScanReq.Request requestBean = new SignScanReq.Request();
        SignScanReq.Request.MyAgentInfoBean agentInfo = new SignScanReq.Request.MyAgentInfoBean();
        agentInfo.setKdyId("");
        agentInfo.setAccountPhone(user.phone);
        agentInfo.setAgentId(user.agentId);
        agentInfo.setUserId(user.userId);
        agentInfo.setSource("1");
        // Agent phone prefers the contact phone and falls back to the account phone when it is
        // empty: contactPhone null with phone P gives P.
        agentInfo.setAgentPhone(!StringUtils.isEmpty(user.contactPhone) ? user.contactPhone : user.phone);
        agentInfo.setAgentName(user.agentName);
        agentInfo.setAgentAddress(user.address);
        requestBean.setMyAgentInfo(agentInfo);
        // The caller's list goes in as is, so an empty list still sends a request with no items.
        requestBean.setItems(signScanInfos);
        request.setData(requestBean);
        request.setAction("market.appMarket.signShip");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

    public static void checkMultiPiece(HttpTask task, String company, String pickCode, String scanTime, String shipId) {
        // Same one-item wrapping as signScanRequest, with a scan time in place of the receiver
        // phone.
        CheckMultiPieceReq.Request.ItemsBean bean = new CheckMultiPieceReq.Request.ItemsBean();
        bean.setCompany(company);
        bean.setPickCode(pickCode);
        bean.setScanTime(scanTime);
        bean.setShipId(shipId);

        List<CheckMultiPieceReq.Request.ItemsBean> items = new ArrayList<>();
        items.add(bean);

        checkMultiPiece(task, items);
    }

    /**
     * @param checktPhoneBeans
     */
    public static void checkMultiPiece(HttpTask task, List<CheckMultiPieceReq.Request.ItemsBean> checktPhoneBeans) {
        UserInfo user = UserPrefs.getUser();
        CheckMultiPieceReq request = new CheckMultiPieceReq();
        CheckMultiPieceReq.Request requestBean = new CheckMultiPieceReq.Request();
        // Unlike signScanRequest, this agent block sets no kdyId and no address.
        CheckMultiPieceReq.Request.MyAgentInfoBean agentInfo = new CheckMultiPieceReq.Request.MyAgentInfoBean();
        agentInfo.setAccountPhone(user.phone);
        agentInfo.setAgentPhone(!StringUtils.isEmpty(user.contactPhone) ? user.contactPhone : user.phone);
        agentInfo.setAgentId(user.agentId);
        agentInfo.setAgentName(user.agentName);
        agentInfo.setSource("1");
        agentInfo.setUserId(user.userId);

        requestBean.setMyAgentInfo(agentInfo);
        requestBean.setItems(checktPhoneBeans);

        request.setData(requestBean);
        // The action name differs from signScanRequest even though the agent block is otherwise
        // built the same way.
        request.setAction("market.appMarket.signShipByPhoneOrCode");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }
}
