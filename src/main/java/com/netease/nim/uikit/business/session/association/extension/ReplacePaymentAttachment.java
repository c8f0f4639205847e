/*
 * Holds a pay-on-behalf request (order id, service name, total price, service count and requester
 * name) and maps it to and from a fastjson JSONObject under five fixed keys. It hands type code
 * CustomAttachmentType.Replace (8) to its superclass. packData writes every field, so a packed
 * object parses back to the same values. MsgViewHolderReplacePayment reads the values through the
 * getters.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

public class ReplacePaymentAttachment extends CustomAttachment {

    private static final String ORDER_ID = "orderId"; // 订单编号

    private static final String SERVICE_NAME = "serviceName"; // 服务名称

    private static final String TOTAL_PRICE = "totalPrice"; //总价格

    private static final String SERVICE_COUNT = "serviceCount"; // 服务数量

    /**
     * This key holds the person who placed the order, whose name prefixes the card title in
     * MsgViewHolderReplacePayment.
     */
    private static final String USER_NAME = "userName"; // 下单人

    private String orderId; // 订单编号

    private String serviceName; // 服务名称

    private String totalPrice; //总价格

    private String serviceCount; // 服务数量

    private String userName;


    public ReplacePaymentAttachment() {
        super(CustomAttachmentType.Replace);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every value is read as a string, so the price and count are kept as text and never
        // checked as numbers.
        orderId = data.getString(ORDER_ID);
        serviceName = data.getString(SERVICE_NAME);
        totalPrice = data.getString(TOTAL_PRICE);
        serviceCount = data.getString(SERVICE_COUNT);
        userName = data.getString(USER_NAME);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsData = new JSONObject();
        jsData.put(ORDER_ID, orderId);

        jsData.put(SERVICE_NAME, serviceName);

        jsData.put(TOTAL_PRICE, totalPrice);

        jsData.put(SERVICE_COUNT, serviceCount);

        jsData.put(USER_NAME, userName);

        return jsData;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
