/*
 * Builds and sends the network requests behind the agent's profile screens: account picture,
 * Alipay binding, balance history, feedback, earnings, store details, shop settings, signing
 * company and channel mode. Every method follows one pattern. It creates a request bean, fills its
 * data with the caller's arguments plus ids read from UserPrefs.getUser() at call time, sets an
 * action name and version "V1.0", and passes it to the caller's HttpTask for an asynchronous POST.
 * No state is kept between calls and every method returns void, so calls can happen in any order.
 */
package com.prisalin.agentapp.function.mine.net.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp.function.mine.net.AliPayReq;
import com.prisalin.agentapp.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp.function.mine.net.FeedbackReq;
import com.prisalin.agentapp.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp.function.mine.net.GetSettingReq;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.StoreTimeReq;

public class MineNetManager {


    private static final int BUSSINESS = 1;
    private static final int PICK_UP = 2;

    /**
     * Keyed by the stored userId rather than agentId, together with the new head icon value.
     */
    public static void changeAccountPictureRequest(HttpTask task, String headIcon) {
        AccountPictureReq req = new AccountPictureReq();
        AccountPictureReq.AccountPictureRequest data = new AccountPictureReq.AccountPictureRequest(headIcon,
                UserPrefs.getUser().userId);

        req.setData(data);
        req.setAction("market.appMarket.editHeadIcon");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);

    }


    /**
     * Binding is keyed by userId as well, and the account string is sent unchanged.
     */
    public static void bindAliPayRequest(HttpTask task, String alipayAccount) {
        AliPayReq req = new AliPayReq();
        AliPayReq.AliPayRequest data = new AliPayReq.AliPayRequest(UserPrefs.getUser().userId,
                alipayAccount);
        req.setData(data);
        req.setAction("aapp.agentAppServer.bindAlipay");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Page number and size go out as strings, so pageNo 2 and pageSize 20 become "2" and "20". No
     * range check is made here.
     */
    public static void fetchBalanceDetailRequest(HttpTask task, int pageNo, int pageSize) {
        BalanceDetailReq req = new BalanceDetailReq();
        BalanceDetailReq.BalanceDetailRequest data = new BalanceDetailReq.BalanceDetailRequest(
                UserPrefs.getUser().agentId, String.valueOf(pageNo), String.valueOf(pageSize));

        req.setData(data);
        req.setAction("aapp.agentAppServer.queryDetail");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);

    }

    public static void feedBackRequest(HttpTask task, String content) {
        // The user is read once, so agentId and phone come from the same stored record.
        UserInfo info = UserPrefs.getUser();
        FeedbackReq req = new FeedbackReq();
        FeedbackReq.Request data = new FeedbackReq.Request();
        data.setAgentId(info.agentId);
        data.setPhone(info.phone);
        data.setContent(content);
        req.setAction("market.appMarket.feedback");
        req.setVersion("V1.0");
        req.setData(data);
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Only the agentId is sent; there are no caller arguments.
     */
    public static void fetchMineEarningRequest(HttpTask task) {
        MineEarningsReq req = new MineEarningsReq();
        MineEarningsReq.MineEarningsRequest data = new MineEarningsReq.MineEarningsRequest(
                UserPrefs.getUser().agentId);
        req.setData(data);
        req.setAction("aapp.agentAppServer.countIncome");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * The eleven store fields pass through unchanged and are sent together in one request. agentId
     * is the only value not taken from the arguments.
     */
    public static void setStoreBusinessTime(HttpTask task, String agentName, String province, String city, String county,
                                            String address, String businessTimeStart, String businessTimeEnd,
                                            String pickTimeStart, String pickTimeEnd, String contactPhone, String headIcon) {
        StoreTimeReq req = new StoreTimeReq();
        StoreTimeReq.StoreTimeRequest data = new StoreTimeReq.StoreTimeRequest();
        data.setAgentId(UserPrefs.getUser().agentId);
        data.setAgentName(agentName);
        data.setProvince(province);
        data.setCity(city);
        data.setCounty(county);
        data.setAddress(address);
        data.setBusinessTimeStart(businessTimeStart);
        data.setBusinessTimeEnd(businessTimeEnd);
        data.setPickTimeStart(pickTimeStart);
        data.setPickTimeEnd(pickTimeEnd);
        data.setContactPhone(contactPhone);
        data.setHeadIcon(headIcon);
        req.setData(data);
        req.setAction("market.appMarket.editAgentInfo");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Writes one setting as a type/value pair for the agent. getModifySetting reads settings back
     * by type under a different action name.
     */
    public static void setModifySetting(HttpTask task, String modelType, String modelValue) {
        ModifySettingReq req = new ModifySettingReq();
        ModifySettingReq.ModifySettingRequest data = new ModifySettingReq.ModifySettingRequest(
                UserPrefs.getUser().agentId, modelType, modelValue);
        req.setData(data);
        req.setAction("market.appMarket.modifySetting");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * This is the only request that sends both agentId and userId. Each is read through its own
     * getUser() call.
     */
    public static void getModifySetting(HttpTask task, String type) {
        GetSettingReq req = new GetSettingReq();
        GetSettingReq.Request data = new GetSettingReq.Request();
        data.setAgentId(UserPrefs.getUser().agentId);
        data.setUserId(UserPrefs.getUser().userId);
        data.setType(type);
        req.setData(data);
        req.setAction("market.appMarket.getShopInfo");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Asks for the signing company with the agentId alone. setSignCompany below writes a status
     * and a company for the same agent.
     */
    public static void getSignCompany(HttpTask task) {
        GetSignCompanyReq req = new GetSignCompanyReq();
        GetSignCompanyReq.Request request = new GetSignCompanyReq.Request(UserPrefs.getUser().agentId);
        req.setData(request);
        req.setAction("market.appMarket.getCompanyToSign");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    public static void setSignCompany(HttpTask task, String status, String company) {
        SetSignCompanyReq req = new SetSignCompanyReq();
        SetSignCompanyReq.Request request = new SetSignCompanyReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setStatus(status);
        request.setCompany(company);
        req.setData(request);
        req.setAction("market.appMarket.setCompanyToSignByOne");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * Reads the agent's channel setting with the agentId alone. setCnPass below sends the chosen
     * mode back.
     */
    public static void getCnPassageWayCompany(HttpTask task) {
        GetCnPassReq req = new GetCnPassReq();
        GetCnPassReq.Request request = new GetCnPassReq.Request(UserPrefs.getUser().agentId);
        req.setData(request);
        req.setAction("market.appMarket.getCnPass");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    public static void setCnPass(HttpTask task, String cnPassMode) {
        SetCnPassReq req = new SetCnPassReq();
        SetCnPassReq.Request request = new SetCnPassReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setCnPassMode(cnPassMode);
        req.setData(request);
        req.setAction("market.appMarket.setCnPass");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }
}
