/*
 * Builds and sends the send-order and address-book requests to the agent app server. Each static
 * method fills a Request data object and wraps it in the matching request envelope. It then sets
 * an action name and the version "V1.0" and posts the request asynchronously through the caller's
 * HttpTask. Results therefore arrive in that task's callbacks rather than as return values.
 * sendOrderRequest and queryAddressBookRequest read the agent id from the logged-in user in
 * UserPrefs, addAddressRequest takes it as a parameter, and the update and delete requests send no
 * agent id.
 */
package com.prisalin.agentapp.function.sendorders.net.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp.function.sendorders.net.SendOrdersReq;

import java.util.ArrayList;
import java.util.List;

/** 寄件接口管理类 */
public class SendOrdersNetManager {
    /** 寄件：是否保价 "1"：保价  "0"：不保价 */
    public static final String SEND_ORDER_INSURANCE_TRUE = "1";
    /**
     * These match the "1" and "0" literals that sendOrderRequest writes for the insurance flag.
     */
    public static final String SEND_ORDER_INSURANCE_FALSE = "0";

    /**
     * 寄件下单
     * @param insurance      true传"1"，false传"0"
     */
    public static void sendOrderRequest(HttpTask task, String name, String idcard,
                                        String expressCompany, String price, String senderId, String receiverId,
                                        boolean insurance, String goods, String weight, String says) {
        // The order time is taken from the device clock at the moment of the call and formatted
        // with DateUtils.DEFAULT_PATTERN.
        String orderTime = DateUtils.formatDate(DateUtils.DEFAULT_PATTERN); //下单时间
        // The user's fields are read directly below, so a user must be stored in UserPrefs before
        // this is called.
        UserInfo userInfo = UserPrefs.getUser();

        SendOrdersReq sendOrdersReq = new SendOrdersReq();
        SendOrdersReq.Request request = new SendOrdersReq.Request();
        request.setAgentId(userInfo.agentId); //代理点ID
        request.setName(name);
        request.setIdcard(idcard);
        request.setExpress_company(expressCompany);
        request.setPrice(price);
        request.setSenderId(senderId);
        request.setReceiverId(receiverId);
        // A true insurance flag is sent as "1" and false as "0".
        request.setInsurance(insurance ? "1" : "0");
        request.setGoods(goods);
        request.setWeight(weight);
        request.setSays(says);
        // utype is set only when the user has a non-empty type. Otherwise the request leaves it
        // unset.
        if (!StringUtils.isEmpty(userInfo.type)) {
            request.setUtype(userInfo.type);
        }
        request.setOrderTime(orderTime);

        sendOrdersReq.setData(request);
        // The action string selects the server operation. All of data, action and version are set
        // before the post.
        sendOrdersReq.setAction("aapp.agentAppServer.pickOrder");
        sendOrdersReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(sendOrdersReq, true);
    }

    /**
     * 添加地址
     * @param userId 代理点ID
     * @param type 地址类型
     * @param info 地址信息
     */
    public static void addAddressRequest(HttpTask task, String userId, String type, AddressInfo info) {
        AddressAddReq addressAddReq = new AddressAddReq();
        AddressAddReq.Request request = new AddressAddReq.Request();
        request.setAgentId(userId);
        request.setType(type);

        request.setName(info.getName());
        request.setPhone(info.getPhone());
        // The region is sent as province, city and county codes, not display names. The street
        // part goes separately as the address.
        request.setProvince(info.getProvinceCode());
        request.setCity(info.getCityCode());
        request.setCounty(info.getCountyCode());
        request.setAddress(info.getDetailAddress());

        addressAddReq.setData(request);
        addressAddReq.setAction("aapp.agentAppServer.customAddressAdd");
        addressAddReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(addressAddReq, true);
    }

    /**
     * 删除地址请求接口
     * @param id 地址ID
     */
    public static void deleteAddressRequest(HttpTask task, int id) {
        // The delete request takes a list of ids. This method always sends a one-element list
        // holding the id as a string, so id 42 becomes ["42"].
        List<String> contactIds = new ArrayList<>();
        contactIds.add(String.valueOf(id));

        AddressDeleteReq addressDeleteReq = new AddressDeleteReq();
        AddressDeleteReq.Request request = new AddressDeleteReq.Request();
        request.setId(contactIds);

        addressDeleteReq.setData(request);
        addressDeleteReq.setAction("aapp.agentAppServer.customAddressDel");
        addressDeleteReq.setVersion("V1.0");

        task.sendPostStringAsyncRequest(addressDeleteReq, true);
    }

    /**
     * 更新地址请求接口
     * @param info 地址信息
     */
    public static void updateAddressRequest(HttpTask task, AddressInfo info) {
        AddressUpdateReq addressUpdateReq = new AddressUpdateReq();
        AddressUpdateReq.Request request = new AddressUpdateReq.Request();

        // The address is identified only by its id as a string. The name, phone, region codes and
        // detail address are then sent as replacements.
        request.setContactId(String.valueOf(info.getId()));

        request.setName(info.getName());
        request.setPhone(info.getPhone());
        request.setProvince(info.getProvinceCode());
        request.setCity(info.getCityCode());
        request.setCounty(info.getCountyCode());
        request.setAddress(info.getDetailAddress());

        addressUpdateReq.setData(request);
        addressUpdateReq.setAction("aapp.agentAppServer.customAddressModify");
        addressUpdateReq.setVersion("V1.0");
        task.sendPostStringAsyncRequest(addressUpdateReq, true);
    }

    /**
     * 查询地址簿请求接口
     * @param type 地址类型
     * @param pageNum 当前页数
     * @param pageSize 每页数据数量
     */
    public static void queryAddressBookRequest(HttpTask task, int type, int pageNum, int pageSize) {
        AddressBookQueryReq addressBookQueryReq = new AddressBookQueryReq();
        AddressBookQueryReq.Request request = new AddressBookQueryReq.Request();

        // All paging fields travel as strings, so pageNum 2 with pageSize 10 is sent as "2" and
        // "10".
        request.setAgentId(UserPrefs.getUser().agentId);
        request.setType(String.valueOf(type));
        request.setPageNum(String.valueOf(pageNum));
        request.setPageSize(String.valueOf(pageSize));

        addressBookQueryReq.setData(request);
        addressBookQueryReq.setAction("aapp.agentAppServer.customAddressQuery");
        addressBookQueryReq.setVersion("V1.0");

        task.sendPostStringAsyncRequest(addressBookQueryReq, true);
    }
}
