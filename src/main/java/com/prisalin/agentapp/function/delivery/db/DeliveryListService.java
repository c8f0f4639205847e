/*
 * Sits between the delivery screens, the local database and network order data. It inserts,
 * updates and deletes DeliveryItem rows through DeliveryListDao, and converts OrderDetailInfo from
 * the network into rows or into DeliveryInfo for display. Every lookup and row conversion uses the
 * phone of the user read from SPManager when the service is constructed, so an existing instance
 * keeps that phone even if the stored user changes later. Updates find rows by waybill and change
 * only the first match.
 */
package com.prisalin.agentapp.function.delivery.db;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.model.entity.DeliveryItem;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListService {
    private DeliveryListDao deliveryListDao;
    /**
     * Captured once in the constructor; queries and convertNetDataToDBModel read its phone field,
     * so a null user makes those calls throw.
     */
    private UserInfo userInfo;

    public DeliveryListService() {
        deliveryListDao = new DeliveryListDao();
        userInfo = SPManager.getUser();
    }

    //本地数据库添加数据,里面有个判断方法,有相同的单号,则不执行添加
    public boolean addDeliveryList(DeliveryItem model) {
        // Looks up the waybill within this account: an empty list means a new item to insert,
        // otherwise the first match's Id is copied onto the model so update() writes over that row
        // instead of adding a second one with the same waybill.
        List<DeliveryItem> modelList = deliveryListDao.findDeliveryListByWaybill(model.getShipID(),userInfo.phone);
        if (ListUtils.isEmpty(modelList)) {
            //开始创建用户数据到数据库中
            if(deliveryListDao.create(model)) {
                LogUtils.v("数据添加成功");
            } else {
                LogUtils.v("数据添加失败");
            }
        } else {
            //已有相同单号,则更新该条数据
                model.setId(modelList.get(0).getId());
                model.setUpdateTime(model.getUpdateTime());
               if(deliveryListDao.update(model)) {
                   LogUtils.v("数据更新成功");
               } else {
                   LogUtils.v("数据更新失败");
               }
        }
        // True is returned on every path; the insert or update outcome is only logged.
        return true;
    }

    //查询数据库的信息,根据订单状态查询
    public List<DeliveryItem> queryDeliveryListByOrderState(String OrderState) {
        // The state and the service's account phone form the filter, with Id as the DAO's sort
        // column.
        return deliveryListDao.findDeliveryListByOrderState(OrderState,userInfo.phone);
    }

    //查询数据库的信息,根据单号更改订单状态
    public boolean updateDeliveryModelByOrderStateAndWaybill(String waybill,String OrderState) {
        // Only the first row for the waybill is changed. True means a row was found, even if the
        // write then failed; false means no row for this waybill under the current account.
        List<DeliveryItem> modelList = deliveryListDao.findDeliveryListByWaybill(waybill,userInfo.phone);
        if (!ListUtils.isEmpty(modelList)) {
            modelList.get(0).setOrderState(OrderState);
            if(deliveryListDao.update(modelList.get(0))) {
                LogUtils.v("数据更新成功");
            } else {
                LogUtils.v("数据更新失败");
            }
            return true;
        }
        LogUtils.v("查找不到");
        return false;
    }

    //查询数据库的信息,根据单号更改手机号码
    public boolean updateDeliveryModelPhoneAndWaybill(String waybill,String phone) {
        // Same pattern as the state update, but it replaces the receiver's phone; the lookup still
        // uses the account phone from userInfo, not the phone argument.
        List<DeliveryItem> modelList = deliveryListDao.findDeliveryListByWaybill(waybill,userInfo.phone);
        if (!ListUtils.isEmpty(modelList)) {
            modelList.get(0).setReceiverPhone(phone);
            if(deliveryListDao.update(modelList.get(0))) {
                LogUtils.v("数据更新成功");
            } else {
                LogUtils.v("数据更新失败");
            }
            return true;
        }
        LogUtils.v("查找不到");
        return false;
    }

    //删除本地数据库中的该条数据
    public boolean deleteDeliveryModel(DeliveryItem model) {
        // The result is true whether or not the delete succeeded; only the log differs.
        if(deliveryListDao.delete(model)) {
            LogUtils.v("数据删除成功");
        } else {
            LogUtils.v("数据删除失败");
        }
        return true;
    }

    //网络数据集合转化成本地数据库集合
    public List<DeliveryItem> convertNetDataListToModelList(List<OrderDetailInfo> netDataList){
        // One row per input element in input order; a null element becomes a blank DeliveryItem
        // rather than being skipped, and a null list throws when iterated.
        List<DeliveryItem> modelList = new ArrayList<>();
        for(OrderDetailInfo orderDetailInfo : netDataList) {
            DeliveryItem deliveryModel = convertNetDataToDBModel(orderDetailInfo);
            modelList.add(deliveryModel);
        }
        return modelList;
    }

    //网络数据转化成本地数据库数据
    public DeliveryItem convertNetDataToDBModel(OrderDetailInfo netData){
        // A null input yields a blank DeliveryItem, not null.
        DeliveryItem model = new DeliveryItem();
        if (netData != null) {
            model.setCreateTime(netData.getCreateTime());
            model.setExpressCompany(netData.getCompany());
            // Concatenating with an empty string turns fee and insurance into text; a null
            // reference would become the literal text null.
            model.setExpressMoney(netData.getFee() + "");
            model.setGoodsType(netData.getFreight());
            // Stamps the owning account that the DAO lookups filter on.
            model.setLoginAccount(userInfo.phone);
            model.setOfferMoney(netData.getInsurance() + "");
            model.setOrderState(netData.getState());
            // The network create time fills three fields: createTime, toTime and the upload time.
            model.setToTime(netData.getCreateTime());
            model.setReceiverAddress(netData.getReceAddress());
            model.setReceiverName(netData.getReceName());
            model.setReceiverPhone(netData.getRecePhone());
            model.setSenderAddress(netData.getSenderAddress());
            model.setSenderName(netData.getSenderName());
            model.setSenderPhone(netData.getAccountPhone());
            model.setRemark(netData.getMemo());
            model.setWeight(netData.getWeight());
            model.setUpdateTime(netData.getUpdateTime());
            model.setUoloadTime(netData.getCreateTime());
            // OrderID is left empty; rows are matched by shipID instead.
            model.setOrderID("");
            model.setShipID(netData.getShipId());
            // Sign time and pick-up code go into the generic UDF1 and UDF2 columns;
            // convertDBModelToInfo reads the pick-up code back from UDF2.
            model.setUDF1(netData.getSignTime());
            model.setUDF2(netData.getPickCode());
        }
        return model;
    }

    //本地数据库转化成UI
    public DeliveryInfo convertDBModelToInfo(DeliveryItem netData){
        // A null row gives an empty DeliveryInfo; arriveTime, scanTime, company and signPhoto are
        // not set by this converter.
        DeliveryInfo info = new DeliveryInfo();
        if (netData != null) {
            info.receive_name = netData.getReceiverName();
            info.receive_phone = netData.getReceiverPhone();
            info.receive_address = netData.getReceiverAddress();
            info.waybill = netData.getShipID();

            info.name = netData.getSenderName();
            info.phone = netData.getSenderPhone();
            info.address = netData.getSenderAddress();
            info.status = netData.getOrderState();

            info.type = netData.getGoodsType();
            info.weight = netData.getWeight();
            info.offer = netData.getOfferMoney();
            info.express = netData.getExpressMoney();
            info.remark = netData.getRemark();
            info.pickUpCode = netData.getUDF2();

        }
        return info;
    }
    //网络数据转化到显示数据
    public static DeliveryInfo convertNetDataToInfo(OrderDetailInfo netData){
        // Static, and every value passes through StringUtils.checkString, unlike the two other
        // converters, which copy values as they are.
        DeliveryInfo info = new DeliveryInfo();
        if (netData != null) {
            info.receive_name = StringUtils.checkString(netData.getReceName());
            info.receive_phone = StringUtils.checkString(netData.getRecePhone());
            info.receive_address = StringUtils.checkString(netData.getReceAddress());
            info.waybill = StringUtils.checkString(netData.getShipId());

            info.name = StringUtils.checkString(netData.getSenderName());
            info.phone = StringUtils.checkString(netData.getAccountPhone());
            info.address = StringUtils.checkString(netData.getSenderAddress());
            info.arriveTime = StringUtils.checkString(netData.getArriveTime());
            info.scanTime = StringUtils.checkString(netData.getSignTime());

            info.status =  StringUtils.checkString(netData.getState());

            info.type = StringUtils.checkString(netData.getFreight());
            info.weight = StringUtils.checkString(netData.getWeight());
            info.offer = StringUtils.checkString(netData.getInsurance());
            info.express = StringUtils.checkString(netData.getFee());
            info.remark = StringUtils.checkString(netData.getMemo());
            info.pickUpCode = StringUtils.checkString(netData.getPickCode());
            info.company = StringUtils.checkString(netData.getCompany());
            info.signPhoto = StringUtils.checkString(netData.getSignPhoto());

        }
        return info;
    }

    /**
     * This overload takes network data despite its name, and the call that passes a DeliveryItem
     * goes to the instance method above.
     */
    public static DeliveryInfo convertDBModelToInfo(OrderDetailInfo netData){
        // Copies the same fields as convertNetDataToInfo but without checkString, so whatever the
        // getters return, including null, lands in the DeliveryInfo.
        DeliveryInfo info = new DeliveryInfo();
        if (netData != null) {
            info.receive_name = netData.getReceName();
            info.receive_phone = netData.getRecePhone();
            info.receive_address = netData.getReceAddress();
            info.waybill = netData.getShipId();

            info.name = netData.getSenderName();
            info.phone = netData.getAccountPhone();
            info.address = netData.getSenderAddress();
            info.arriveTime = netData.getArriveTime();
            info.scanTime = netData.getSignTime();

            info.status =  netData.getState();

            info.type = netData.getFreight();
            info.weight = netData.getWeight();
            info.offer = netData.getInsurance();
            info.express = netData.getFee();
            info.remark = netData.getMemo();
            info.pickUpCode = netData.getPickCode();
            info.company = netData.getCompany();
            info.signPhoto = netData.getSignPhoto();

        }
        return info;
    }
}
