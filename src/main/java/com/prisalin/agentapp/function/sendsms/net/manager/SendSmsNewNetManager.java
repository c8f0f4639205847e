/*
 * Builds and sends the requests for SMS sending and SMS template management. Each static method
 * reads the stored user from UserPrefs.getUser() at call time and copies its ids into a new
 * request body. It sets an action name that selects the server operation and a fixed version
 * "V1.0". It then posts the request through the HttpTask the caller passes in. Nothing is
 * returned, so the outcome reaches the caller only through that HttpTask's own callbacks. The
 * class keeps no state; every call is independent, and the only shared input is the stored user.
 */
package com.prisalin.agentapp.function.sendsms.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.mode.OperationMode;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesReq;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateReq;

import java.util.ArrayList;
import java.util.List;

public class SendSmsNewNetManager
{
    /**按模板发送短信*/
    public static void sendMsg(HttpTask httpTask, List< SendSmsNewReq.Request.ItemsBean> itemsBeans, String template){
        // userId, agentId and phone are read straight off the returned UserInfo with no null
        // check, so a user must already be stored before any method here is called.
        UserInfo userInfo = UserPrefs.getUser();
        SendSmsNewReq sendSmsNewReq = new SendSmsNewReq();
        SendSmsNewReq.Request request = new SendSmsNewReq.Request();
        request.setAccountPhone(userInfo.phone);
        request.setAgentId(userInfo.agentId);
        request.setTemplate(template);
        // kdyId is always sent as an empty string, and source as "1"; the send mode comes from
        // OperationMode.HOME_SEND.
        request.setKdyId("");
        request.setSource("1");
        request.setSmsOptMode(OperationMode.HOME_SEND.getCode());
        request.setUserId(userInfo.userId);
        // The caller's item list goes into the request as given, with no check for null or empty.
        request.setItems(itemsBeans);
        sendSmsNewReq.setData(request);
        // The action string is what tells the server which operation to run; the body shape must
        // match it.
        sendSmsNewReq.setAction("market.appMarket.mainSmsSend");
        sendSmsNewReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(sendSmsNewReq,true);
    }

    /**分页查询短信模板*/
    public static void searchTemplates(HttpTask httpTask, String pageNum, String pageSize){
        UserInfo userInfo = UserPrefs.getUser();
        SearchTemplatesReq searchTemplatesReq = new SearchTemplatesReq();
        SearchTemplatesReq.Request request = new SearchTemplatesReq.Request();
        request.setUserId(userInfo.userId);
        request.setAgentId(userInfo.agentId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        searchTemplatesReq.setData(request);
        searchTemplatesReq.setAction("market.appMarket.searchTemplates");
        searchTemplatesReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(searchTemplatesReq,true);
    }


    public static void addTemplate(HttpTask httpTask,String title,String content){
        UserInfo userInfo = UserPrefs.getUser();
        AddTemplateReq addTemplateReq = new AddTemplateReq();
        AddTemplateReq.Request request = new AddTemplateReq.Request();
        request.setUserId(userInfo.userId);
        request.setAgentId(userInfo.agentId);
        // New templates are always created with templateType 0; the caller cannot choose another
        // type.
        request.setTemplateType(0);
        request.setTemplateTitle(title);
        request.setTemplateContent(content);

        addTemplateReq.setData(request);
        addTemplateReq.setAction("market.appMarket.addTemplate");
        addTemplateReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(addTemplateReq,true);
    }

    /**
     * The template is identified by id; unlike add, no userId is put in the request, only agentId.
     */
    public static void updateTemplate(HttpTask httpTask,int id,String title,String content){
        UpdateTemplateReq updateTemplateReq = new UpdateTemplateReq();
        UpdateTemplateReq.Request request = new UpdateTemplateReq.Request();
        request.setId(id);
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setTemplateTitle(title);
        request.setTemplateContent(content);

        updateTemplateReq.setData(request);
        updateTemplateReq.setAction("market.appMarket.updateTemplate");
        updateTemplateReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(updateTemplateReq,true);
    }

    public static void deleteTemplate(HttpTask httpTask,int id){
        DeleteTemplateReq deleteTemplateReq = new DeleteTemplateReq();
        DeleteTemplateReq.Request request = new DeleteTemplateReq.Request();
        List<String> ids = new ArrayList<>();
        // The server takes a list of string ids, so the single int id is wrapped: id 42 becomes
        // ["42"].
        ids.add(String.valueOf(id));
        request.setIds(ids);
        request.setAgentId(UserPrefs.getUser().agentId);
        deleteTemplateReq.setData(request);
        deleteTemplateReq.setAction("market.appMarket.deleteTemplate");
        deleteTemplateReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(deleteTemplateReq,true);
    }

    /**
     * Only the user and agent ids are sent; which template is current is decided on the server
     * side.
     */
    public static void getCurrentTemplate(HttpTask httpTask){
        UserInfo userInfo = UserPrefs.getUser();
        GetCurrentTemplateReq getCurrentTemplateReq = new GetCurrentTemplateReq();
        GetCurrentTemplateReq.Request request = new GetCurrentTemplateReq.Request();
        request.setUserId(userInfo.userId);
        request.setAgentId(userInfo.agentId);

        getCurrentTemplateReq.setData(request);
        getCurrentTemplateReq.setAction("market.appMarket.getCurrentTemplate");
        getCurrentTemplateReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(getCurrentTemplateReq,true);
    }

    public static void setCurrentTemplate(HttpTask httpTask,int id){
        UserInfo userInfo = UserPrefs.getUser();
        SetCurrentTemplateReq setCurrentTemplateReq = new SetCurrentTemplateReq();
        SetCurrentTemplateReq.Request request = new SetCurrentTemplateReq.Request();
        // The chosen template id is sent along with the same agentId and userId that
        // getCurrentTemplate uses.
        request.setId(id);
        request.setAgentId(userInfo.agentId);
        request.setUserId(userInfo.userId);

        setCurrentTemplateReq.setData(request);
        setCurrentTemplateReq.setAction("market.appMarket.setCurrentTemplate");
        setCurrentTemplateReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(setCurrentTemplateReq,true);
    }


}
