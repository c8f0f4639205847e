/*
 * Converts an order detail into the DeliveryInfo the delivery screens carry. toDeliveryInfo is
 * static, so it needs no instance. It copies each source getter into its target field through
 * StringUtils.nullToEmpty. The constructor separately creates a DeliveryDao and reads the current
 * user from UserPrefs when the object is built.
 */
package com.prisalin.agentapp.function.delivery.convert;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;

public class DeliveryConverter {
    private DeliveryDao dao;

    private UserInfo helper;


    /**
     * Reads the user once here, so a later change in UserPrefs is not seen by this instance's
     * helper field.
     */
    public DeliveryConverter() {
        this.dao = new DeliveryDao();

        this.helper = UserPrefs.getUser();
    }

    // 订单详情转为派件信息
    public static DeliveryInfo toDeliveryInfo(OrderDetailInfo detailInfo) {
        // A null detailInfo returns this object untouched, with every field null rather than
        // empty.
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        if (detailInfo != null) {
            deliveryInfo.receive_name = StringUtils.nullToEmpty(detailInfo.getReceName());
            deliveryInfo.receive_phone = StringUtils.nullToEmpty(detailInfo.getRecePhone());
            deliveryInfo.receive_address = StringUtils.nullToEmpty(detailInfo.getReceAddress());
            deliveryInfo.waybill = StringUtils.nullToEmpty(detailInfo.getShipId());
            deliveryInfo.name = StringUtils.nullToEmpty(detailInfo.getSenderName());
            // The sender phone comes from the account phone getter.
            deliveryInfo.phone = StringUtils.nullToEmpty(detailInfo.getAccountPhone());
            deliveryInfo.address = StringUtils.nullToEmpty(detailInfo.getSenderAddress());
            deliveryInfo.arriveTime = StringUtils.nullToEmpty(detailInfo.getArriveTime());
            // scanTime is filled from the sign time, not from a scan time.
            deliveryInfo.scanTime = StringUtils.nullToEmpty(detailInfo.getSignTime());
            deliveryInfo.status = StringUtils.nullToEmpty(detailInfo.getState());

            // Several names differ between the two types: type comes from freight, offer from
            // insurance, express from fee, and remark from memo.
            deliveryInfo.type = StringUtils.nullToEmpty(detailInfo.getFreight());
            deliveryInfo.weight = StringUtils.nullToEmpty(detailInfo.getWeight());
            deliveryInfo.offer = StringUtils.nullToEmpty(detailInfo.getInsurance());
            deliveryInfo.express = StringUtils.nullToEmpty(detailInfo.getFee());
            deliveryInfo.remark = StringUtils.nullToEmpty(detailInfo.getMemo());
            deliveryInfo.pickUpCode = StringUtils.nullToEmpty(detailInfo.getPickCode());
            deliveryInfo.company = StringUtils.nullToEmpty(detailInfo.getCompany());

            // province, city, district, orderId and the three receive_ region fields are never
            // assigned, so they stay null.
            deliveryInfo.signPhoto = StringUtils.nullToEmpty(detailInfo.getSignPhoto());
        }
        return deliveryInfo;
    }

}
