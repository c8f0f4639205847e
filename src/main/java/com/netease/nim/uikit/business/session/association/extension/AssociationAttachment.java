/*
 * Carries the fields of an agreement card message (agreement id, delivery date, service name, unit
 * price, service count and a confirmed flag) and converts them to and from a fastjson JSONObject.
 * parseData fills the fields from an object, and packData builds a fresh object under the same six
 * keys, so a packed object parses back to the same values. The type code handed to the superclass
 * is CustomAttachmentType.Association (7). MsgViewHolderAssociation reads the values through the
 * getters to draw the card and to pick its confirmed or unconfirmed look.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

public class AssociationAttachment extends CustomAttachment {

    /**
     * These key names are shared by parseData and packData, so renaming one changes the format on
     * both the reading and the writing side.
     */
    private static final String ASSOCIATION_ID = "associationId"; // 协议编号

    private static final String DELIVERY_DATE = "deliveryDate"; // 交付日期

    private static final String SERVICE_NAME = "serviceName"; // 服务名称

    private static final String UNIT_PRICE = "unitPrice"; // 单价

    private static final String CHECKED = "checked"; // 是否已确认

    private static final String SERVICE_COUNT = "serviceCount"; // 服务数量

    private String associationId; // 协议编号

    private String deliveryDate; //交付日期

    private String serviceName; // 服务名称

    private String unitPrice; // 单价

    private boolean checked; // 是否已确认

    private String serviceCount; // 服务数量


    public AssociationAttachment() {
        super(CustomAttachmentType.Association);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Prices, counts and dates stay strings exactly as received; nothing here parses or checks
        // them as numbers or dates.
        serviceName = data.getString(SERVICE_NAME);
        associationId = data.getString(ASSOCIATION_ID);
        deliveryDate = data.getString(DELIVERY_DATE);
        unitPrice = data.getString(UNIT_PRICE);
        serviceCount = data.getString(SERVICE_COUNT);
        checked = data.getBoolean(CHECKED);
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsData = new JSONObject();
        jsData.put(SERVICE_NAME, serviceName);

        jsData.put(ASSOCIATION_ID, associationId);

        jsData.put(DELIVERY_DATE, deliveryDate);

        jsData.put(UNIT_PRICE, unitPrice);

        jsData.put(SERVICE_COUNT, serviceCount);

        // The flag is written as a JSON boolean, unlike the other five values, which are all
        // strings.
        jsData.put(CHECKED, checked);

        return jsData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }


    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }
}
