/*
 * Collects the home-screen network calls of the agent app: the update check, carousel and ad
 * images, logistics and freight lookups, online payment collection, ticket ranking, data-center
 * figures, and reading or saving the home menu. Each method follows the same steps: build a
 * request body, wrap it in its RequestBean subclass, set an action name and the version "V1.0",
 * and post it asynchronously through the caller's HttpTask. Agent id, branch id and phone are read
 * from UserPrefs at call time and are not passed in. The class holds no state beyond two string
 * constants.
 */
package com.prisalin.agentapp.function.main.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.util2.PackageUtils;
import com.prisalin.agentapp.function.main.net.ADInfoReq;
import com.prisalin.agentapp.function.main.net.AppUpdateReq;
import com.prisalin.agentapp.function.main.net.CarouselReq;
import com.prisalin.agentapp.function.main.net.DataCenterReq;
import com.prisalin.agentapp.function.main.net.LogisticsQueryReq;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp.function.main.net.TicketReq;
import com.prisalin.agentapp.function.main.net.UpdateMenusReq;

import java.util.List;

public class MainNetManager {
    // 仅接收运费到账通知
    public static final String RECEIVE_MONEY_ONLINE_RECEIVER = "0";

    // 同时可以给发件人发送短信
    public static final String RECEIVE_MONEY_ONLINE_SENDER = "1";

    /**
     * 检查更新
     */
    public static void appUpdateRequest(HttpTask task) {
        AppUpdateReq appUpdateReq = new AppUpdateReq();

        AppUpdateReq.Request request = new AppUpdateReq.Request();
        // The numeric version code of the installed package is converted to a string, for example
        // 42 becomes "42".
        request.setVersioncode(String.valueOf(PackageUtils.getVersionCode()));
        appUpdateReq.setData(request);
        appUpdateReq.setAction("appstore.info");
        appUpdateReq.setVersion("V1.0");
        // Passes false as the second argument, as the other appUpdateRequest overload and
        // getADInfoRequest do. Every other request here passes true.
        task.sendPostStringAsyncRequest(appUpdateReq, false);
    }

    /**
     * 检查更新
     */
    public static void appUpdateRequest(HttpTask task, String versionCode) {
        AppUpdateReq appUpdateReq = new AppUpdateReq();
        AppUpdateReq.Request request = new AppUpdateReq.Request();
        request.setVersioncode(versionCode);

        appUpdateReq.setData(request);
        appUpdateReq.setAction("appstore.info");
        appUpdateReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(appUpdateReq, false);
    }

    /**
     * 轮播图片
     */
    public static void fetchCarouselRequest(HttpTask task) {
        CarouselReq carouselReq = new CarouselReq();
        // The carousel body has no fields, so only the action name selects what is fetched.
        CarouselReq.CarouselRequest carouselRequest = new CarouselReq.CarouselRequest();
        carouselReq.setData(carouselRequest);
        carouselReq.setAction("market.appMarket.circle");
        carouselReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(carouselReq, true);
    }

    /**
     * 获取广告
     */
    public static void getADInfoRequest(HttpTask task) {
        ADInfoReq adReq = new ADInfoReq();
        // Like the carousel request, this body has no fields and is posted with false as the
        // second argument.
        ADInfoReq.ADInfoRequest adInfoRequest = new ADInfoReq.ADInfoRequest();
        adReq.setData(adInfoRequest);
        adReq.setAction("market.appMarket.loadPicture");
        adReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(adReq, false);
    }

    /**
     * 物流查询
     */
    public static void queryLogisticsDetailRequest(HttpTask task, String shipmentId) {
        LogisticsQueryReq logisticsQueryReq = new LogisticsQueryReq();
        LogisticsQueryReq.Request request = new LogisticsQueryReq.Request();
        request.setShipmentId(shipmentId);
        // The company is fixed, so only Prisalin waybills are queried.
        request.setExpressCompany("express_prisalin");
        logisticsQueryReq.setData(request);
        logisticsQueryReq.setAction("aapp.agentAppServer.ExpressQueryDetail");
        logisticsQueryReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(logisticsQueryReq, true);
    }

    /**
     * 查询运费
     *
     * @param task
     * @param expressCompany
     * @param startCity
     * @param nextSite
     * @param weight
     */
    public static void queryFreightRequest(HttpTask task, String expressCompany, String startCity, String nextSite,
                                           String weight) {
        QueryFreightReq queryFreightReq = new QueryFreightReq();
        // The fifth constructor argument is the user's branchId, which QueryFreightRequest stores
        // in its company field.
        queryFreightReq.setData(new QueryFreightReq.QueryFreightRequest(expressCompany, startCity, nextSite, weight,
                UserPrefs.getUser().branchId));
        queryFreightReq.setAction("aapp.agentAppServer.queryFreight");
        queryFreightReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(queryFreightReq, true);
    }

    /**
     * 获取在线收款
     *
     * @param task
     * @param payee       收账人(值=1时，可以给寄件人发送短信)
     * @param expressCode 运单号
     * @param freight     运费
     * @param feeCode
     * @param phone
     */
    public static void receiveMoneyOnLineRequest(HttpTask task, String payee, String expressCode, String freight,
                                                 String feeCode, String phone) {
        ReceiverMoneyReq receiverMoneyReq = new ReceiverMoneyReq();
        // ReceiverMoneyQuest takes its arguments in this order: agentId, payee, waybill number,
        // freight, fee code, phone. Only agentId comes from UserPrefs, and the rest are the
        // caller's arguments.
        receiverMoneyReq.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserPrefs.getUser().agentId, payee,
                expressCode, freight, feeCode, phone));
        receiverMoneyReq.setAction("aapp.agentAppServer.alipay");
        receiverMoneyReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(receiverMoneyReq, true);
    }

    /**
     * Overload without a payee argument. It sends an empty string in the payee position instead of
     * either constant defined above.
     */
    public static void receiveMoneyOnLineRequest(HttpTask task, String expressCode, String freight,
                                                 String feeCode, String phone) {
        ReceiverMoneyReq receiverMoneyReq = new ReceiverMoneyReq();
        receiverMoneyReq.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserPrefs.getUser().agentId, "",
                expressCode, freight, feeCode, phone));
        receiverMoneyReq.setAction("aapp.agentAppServer.alipay");
        receiverMoneyReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(receiverMoneyReq, true);
    }

    /**
     * 抢单数量排名
     */
    public static void fetchTicketStatisticsRequest(HttpTask task) {
        TicketReq ticketReq = new TicketReq();
        // The ranking request carries only the current agent id.
        ticketReq.setData(new TicketReq.TicketRequest(UserPrefs.getUser().agentId));
        ticketReq.setAction("market.appMarket.lastShipCnt");
        ticketReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(ticketReq, true);
    }

    /**
     * 数据中心
     *
     * @param task
     */
    public static void getDataCenter(HttpTask task) {
        DataCenterReq dataCenterReq = new DataCenterReq();
        // The data-center request carries only the current agent id.
        dataCenterReq.setData(new DataCenterReq.Request(UserPrefs.getUser().agentId));
        dataCenterReq.setAction("market.appMarket.appHomePage");
        dataCenterReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(dataCenterReq, true);
    }

    /**
     * 选择首页菜单
     *
     * @param task
     */
    public static void selectIndexMenus(HttpTask task) {
        SelectIndexMenusReq selectIndexMenusReq = new SelectIndexMenusReq();
        SelectIndexMenusReq.Request request = new SelectIndexMenusReq.Request();
        // Agent id and phone are each read through a separate UserPrefs.getUser() call within this
        // method.
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setPhone(UserPrefs.getUser().phone);
        selectIndexMenusReq.setData(request);
        selectIndexMenusReq.setAction("market.appMarket.selectIndexMenus");
        selectIndexMenusReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(selectIndexMenusReq, true);
    }

    /**
     * 上传首页菜单
     *
     * @param task
     * @param menus 点击过的菜单列表(值是菜单id)
     */
    public static void updateMenus(HttpTask task, List<Integer> menus) {
        UpdateMenusReq updateMenusReq = new UpdateMenusReq();
        UpdateMenusReq.Request request = new UpdateMenusReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setPhone(UserPrefs.getUser().phone);
        // The menu id list is forwarded as given. This method does not sort it, remove duplicates
        // or check it for null.
        request.setMenus(menus);
        updateMenusReq.setData(request);
        updateMenusReq.setAction("market.appMarket.updateMenus");
        updateMenusReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(updateMenusReq, true);
    }

}
