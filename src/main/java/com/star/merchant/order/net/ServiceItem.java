/*
 * One service in a cart or order. It combines the fields that CreateOrderReq.Services sends
 * (count, service_price, bill_id, delivery_time, remarks, service_id, service_type_id) with
 * display fields (image, name, category, store name) and two selection flags. It is Serializable;
 * every String field starts null and both flags start false.
 */
package com.star.merchant.order.net;

import java.io.Serializable;

/**
 * 购物车或订单中的一项服务
 */
public class ServiceItem implements Serializable {

    /**
     * count and service_price are Strings; a count of "2" and a price of "15.00" are stored
     * untouched and are never multiplied or checked here.
     */
    private String count;
    private String service_price;
    private String bill_id;
    private String delivery_time;
    private String remarks;
    /**
     * store_id sits on each item rather than on a group, so items from different stores can share
     * one list. CreateOrderReq.ServicesInfo, by contrast, puts store_id once above its services.
     */
    private String store_id;
    private String service_id;
    private String service_type_id;
    private String service_image;
    private String service_name;
    private String service_category;
    private String store_name;
    /**
     * checked is a plain boolean that starts false; setting it on one item does not touch any
     * other item or allChecked.
     */
    private boolean checked;
    /**
     * allChecked is stored per item and is independent of checked. Nothing here keeps the two in
     * step, so the code that sets them decides how they relate.
     */
    private boolean allChecked;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getService_image() {
        return service_image;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_category() {
        return service_category;
    }

    public void setService_category(String service_category) {
        this.service_category = service_category;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }
}
