/*
 * Flattens one row of the receiver-list response into a ReceiverListDetailModel whose fields are
 * all strings. Each text field is chosen by a StringUtils.isEmptyObject test between the row's own
 * value and an empty string. The sender and receiver addresses are built from region names looked
 * up in AddressDatabase plus the street text. A null row gives back a model whose fields all keep
 * their default null.
 */
package com.prisalin.agentapp.function.receiver.bean;

import android.content.Context;

import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;

public class ModelUtils {

    /**
     * The Context is used only to get the AddressDatabase instance, and that happens before the
     * null check, so it is fetched even when entity is null.
     */
    public static ReceiverListDetailModel convertModel(ReceiverListRes.ReceiverListResponse.DataBean.RowsBean entity,Context context){
        ReceiverListDetailModel model = new ReceiverListDetailModel();
        AddressDatabase addressDatabase = AddressDatabase.getInstance(context);

        if (entity != null){
            // Every assignment below uses this same test, so a change to how empty values are
            // handled has to be repeated on each line to keep the fields consistent.
            model.shipID = StringUtils.isEmptyObject(entity.getShipmentId()) ? entity.getShipmentId() : "";
            model.orderNo = StringUtils.isEmptyObject(entity.getOrderNo()) ? entity.getOrderNo() : "";
            model.receiver_name = StringUtils.isEmptyObject(entity.getReceiverName()) ? entity.getReceiverName() : "";

            // The four address parts are kept in locals, not in model fields, and are then joined
            // with no separator: province name, city name, county name, then the street text, back
            // to back.
            String receiverProvince = StringUtils.isEmptyObject(entity.getReceiverProvince()) ? entity.getReceiverProvince() : "";
            String receiverCity = StringUtils.isEmptyObject(entity.getReceiverCity()) ? entity.getReceiverCity() : "";
            String receiverCounty = StringUtils.isEmptyObject(entity.getReceiverCounty()) ? entity.getReceiverCounty() : "";
            String receiverAddress = StringUtils.isEmptyObject(entity.getReceiverAddress()) ? entity.getReceiverAddress() : "";
            // region codes are resolved to names through the address database
            model.receiver_address = addressDatabase.getProvinceName(receiverProvince) + addressDatabase.getCityName(receiverCity) + addressDatabase.getCountyName(receiverCounty) + receiverAddress;

            model.receiver_phone = StringUtils.isEmptyObject(entity.getReceiverPhone()) ? entity.getReceiverPhone() : "";
            model.send_name = StringUtils.isEmptyObject(entity.getSenderName()) ? entity.getSenderName() : "";
            model.send_phone = StringUtils.isEmptyObject(entity.getSenderPhone()) ? entity.getSenderPhone() : "";

            String senderProvince = StringUtils.isEmptyObject(entity.getSenderProvince()) ? entity.getSenderProvince() : "";
            String senderCity = StringUtils.isEmptyObject(entity.getSenderCity()) ? entity.getSenderCity() : "";
            String senderCounty = StringUtils.isEmptyObject(entity.getSenderCounty()) ? entity.getSenderCounty() : "";
            String senderAddress = StringUtils.isEmptyObject(entity.getSenderAddress()) ? entity.getSenderAddress() : "";
            // The sender address is assembled exactly like the receiver's, from the same three
            // lookups plus the street text.
            model.send_address = addressDatabase.getProvinceName(senderProvince) + addressDatabase.getCityName(senderCity) + addressDatabase.getCountyName(senderCounty) + senderAddress;

            model.time = StringUtils.isEmptyObject(entity.getScanTime()) ? entity.getScanTime() : "";
            model.type = StringUtils.isEmptyObject(entity.getGoods()) ? entity.getGoods() : "";
            // The price is turned into text with String.valueOf before the test, so both the check
            // and the stored value work on its string form.
            model.express_money = StringUtils.isEmptyObject(String.valueOf(entity.getPrice())) ? String.valueOf(entity.getPrice()) : "";
            model.offer_money = StringUtils.isEmptyObject(entity.getInsurance()) ? entity.getInsurance() : "";
            model.status = StringUtils.isEmptyObject(entity.getDeliverState()) ? entity.getDeliverState() : "";
            model.pay_status = StringUtils.isEmptyObject(entity.getPayState()) ? entity.getPayState() : "";
            model.company = StringUtils.isEmptyObject(entity.getExpressCompany()) ? entity.getExpressCompany() : "";
            model.weight = StringUtils.isEmptyObject(entity.getWeight()) ? entity.getWeight() : "";
            model.remark = StringUtils.isEmptyObject(entity.getSays()) ? entity.getSays() : "";
        }

        // The model is returned even when entity is null, so callers always get an object, though
        // its fields may then be null.
        return model;
    }
}
