/*
 * Sends three standardization requests: a state query, an application and an acceptance check.
 * Each method reads the stored user and copies its agentId into a freshly built payload. It then
 * wraps the payload in the matching request bean with an action name and version V1.0, and posts
 * it asynchronously through the HttpTask the caller passes in. Responses are handled by that task,
 * not here, and the methods keep no state between calls.
 */
package com.prisalin.agentapp.function.standardization.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.standardization.net.StoreAcceptReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreStateReq;

import java.util.List;

/**
 * <p>标准化网络请求管理</p>
 */

public class StoreStandardNetManager {

    /**
     * 门店状态
     */
    public static void getStoreState(HttpTask task) {
        // UserPrefs.getUser() must return a user here, because its agentId is read directly; the
        // same holds for the other two methods.
        UserInfo personalInfo = UserPrefs.getUser();
        StoreStateReq request = new StoreStateReq();
        StoreStateReq.Request requestData = new StoreStateReq.Request();
        requestData.setAgentId(personalInfo.agentId);
        request.setData(requestData);
        // Only the action string and the payload type differ between the three methods; the
        // version and the posting call are the same.
        request.setAction("market.appMarket.queryState");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

    /**
     * 标准化申请
     */
    public static void applyStore(HttpTask task, String agentLatitude, String agentLongitude,
                                  int applyType, String imgTude, List<StoreApplyReq.Request.ImgsBean> images) {
        UserInfo personalInfo = UserPrefs.getUser();
        StoreApplyReq request = new StoreApplyReq();
        StoreApplyReq.Request requestData = new StoreApplyReq.Request();
        requestData.setAgentId(personalInfo.agentId);
        requestData.setAgentLatitude(agentLatitude);
        requestData.setAgentLongitude(agentLongitude);
        requestData.setApplyType(applyType);
        requestData.setImgTude(imgTude);
        // images and imgTude are passed through without checks, so any validation has to happen
        // before this call.
        requestData.setImages(images);
        request.setData(requestData);
        request.setAction("market.appMarket.standardApply");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

    /**
     * 标准化验收申请审核
     */
    public static void checkStoreAccept(HttpTask task, int applyType, String agentArea,
                                        String storageArea, String imgTude, List<StoreAcceptReq.Request.ImgData> images) {
        UserInfo personalInfo = UserPrefs.getUser();
        StoreAcceptReq request = new StoreAcceptReq();
        StoreAcceptReq.Request requestData = new StoreAcceptReq.Request();
        requestData.setAgentId(personalInfo.agentId);
        requestData.setAgentArea(agentArea);
        requestData.setStorageArea(storageArea);
        requestData.setApplyType(applyType);
        requestData.setImgTude(imgTude);
        requestData.setImages(images);
        request.setData(requestData);
        request.setAction("market.appMarket.standardCheck");
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

}
