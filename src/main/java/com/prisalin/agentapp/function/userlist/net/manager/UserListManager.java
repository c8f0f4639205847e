/*
 * Builds and sends the user-list requests: listing, editing and adding first and visit (shangmen)
 * users, converting first users to visit users, updating visit-user state and deleting. Each
 * method fills a request body whose agentId comes from the cached UserPrefs user. It wraps that
 * body in an envelope carrying an action name and version "V1.0", then posts it asynchronously
 * through the caller's HttpTask, which receives the reply. The methods keep no state of their own,
 * so they can be called in any order.
 */
package com.prisalin.agentapp.function.userlist.net.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserReq;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp.function.userlist.net.UserListReq;

import java.util.ArrayList;
import java.util.List;

public class UserListManager {
    /**
     * Values for the type field of list, edit and add requests; they match the "first" /
     * "shangmen" note in getUserList.
     */
    public static final String FIRST_USER = "first";//首件用户
    public static final String VISIT_USER = "shangmen";//上门用户
    public static final String ADD_VISIT_USER = "add_visit";//新添加的用户

    /***
     * 获取首件用户或上门用户列表
     */
    public static void getUserList(HttpTask httpTask, String userType, String currentPageIndex,
                                   String numOfPage, String key, String phone) {
        // Read on every call, so a request always carries the agentId of the user cached at that
        // moment.
        UserInfo userInfo = UserPrefs.getUser();
        UserListReq.Request userRequest = new UserListReq.Request();
        userRequest.setAgentId(userInfo.agentId);
        userRequest.setType(userType);//首件为first，上门为shangmen
        // Empty or null search terms are left unset in the request rather than sent as empty
        // strings.
        if (!StringUtils.isEmpty(key)) {
            userRequest.setUserName(key);
        }
        if (!StringUtils.isEmpty(phone)) {
            userRequest.setPhone(phone);
        }
        // Page index and size pass through as strings, without parsing or range checks.
        userRequest.setPageNum(currentPageIndex);
        userRequest.setPageSize(numOfPage);
        UserListReq userReq = new UserListReq();
        userReq.setAction("market.appMarket.selectUserList");
        userReq.setVersion("V1.0");
        userReq.setData(userRequest);
        // The reply, success or failure, reaches the caller through httpTask's callbacks, not
        // through a return value.
        httpTask.sendPostStringAsyncRequest(userReq, true);
    }

    /***
     * 编辑用户信息
     */
    public static void editUserInfo(HttpTask httpTask, String id, String userType, String state,
                                    String phone, String userName, String address, String label) {
        // Unlike getUserList, every field is set unconditionally, so null or empty arguments are
        // placed in the request as given.
        EditUserReq.Request request = new EditUserReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setId(id);
        request.setPhone(phone);
        request.setUserName(userName);
        request.setState(state);
        request.setAddress(address);
        request.setLabel(label);
        request.setType(userType);//first shangmen
        EditUserReq baseReq = new EditUserReq();
        baseReq.setAction("market.appMarket.updateFirstOrUpDoorUser");
        baseReq.setVersion("V1.0");
        baseReq.setData(request);
        httpTask.sendPostStringAsyncRequest(baseReq, true);
    }

    /***
     * 添加新用户
     */
    public static void addVisitUser(HttpTask httpTask, String userType, String phone, String userName,
                                    String address, String id, String state, String label) {
        AddVisitUserReq.Request request = new AddVisitUserReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setPhone(phone);
        request.setUserName(userName);
        request.setAddress(address);
        request.setType(userType);
        request.setId(id);
        request.setState(state);
        request.setLabel(label);
        AddVisitUserReq baseReq = new AddVisitUserReq();
        baseReq.setAction("market.appMarket.addFirstOrUpDoorUser");
        baseReq.setVersion("V1.0");
        baseReq.setData(request);
        httpTask.sendPostStringAsyncRequest(baseReq, true);
    }

    /***
     * 批量首件变上门
     */
    public static void firstToVisit(HttpTask httpTask, String userName, String address,
                                    List<Integer> ids, String state, String label) {
        // No type is set here; the action names the first-to-visit conversion, and all ids in the
        // list go out in one request.
        FirstToVisitReq.Request request = new FirstToVisitReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIds(ids);
        request.setState(state);
        request.setLabel(label);
        request.setUserName(userName);
        request.setAddress(address);
        FirstToVisitReq baseReq = new FirstToVisitReq();
        baseReq.setAction("market.appMarket.updateFirstToUpDoorUser");
        baseReq.setVersion("V1.0");
        baseReq.setData(request);
        httpTask.sendPostStringAsyncRequest(baseReq, true);
    }

    /***
     * 批量更新上门用户状态
     */
    public static void updateVisitUserState(HttpTask httpTask, List<Integer> ids, String state) {
        // Applies the one state to every id in the list within a single request.
        UpdateVisitUserStateReq.Request request = new UpdateVisitUserStateReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIds(ids);
        request.setState(state);
        UpdateVisitUserStateReq baseReq = new UpdateVisitUserStateReq();
        baseReq.setAction("market.appMarket.updateUpDoorUserState");
        baseReq.setVersion("V1.0");
        baseReq.setData(request);
        httpTask.sendPostStringAsyncRequest(baseReq, true);
    }

    /***
     * 删除单个用户
     * @param id 用户id
     */
    public static void deleteVisitUser(HttpTask httpTask, int id) {
        // Wraps the id in a one-element list, e.g. 42 becomes [42], so single and batch deletes
        // share the same delSpecial request.
        List<Integer> idList = new ArrayList<>();
        idList.add(id);
        deleteVisitUser(httpTask, idList);
    }

    /***
     * 批量删除
     * @param ids 用户id列表
     */
    public static void deleteVisitUser(HttpTask httpTask, List<Integer> ids) {
        // The list is passed as given, with no check for null, empty or duplicate ids.
        DeleteVisitUserReq.Request request = new DeleteVisitUserReq.Request();
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setIds(ids);
        DeleteVisitUserReq baseReq = new DeleteVisitUserReq();
        baseReq.setAction("market.appMarket.delSpecial");
        baseReq.setVersion("V1.0");
        baseReq.setData(request);
        httpTask.sendPostStringAsyncRequest(baseReq, true);
    }

}
