/*
 * Carries one shipment's sender and recipient details, times, fees, pickup code and sign photo as
 * public string fields, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes all 25 strings in a fixed sequence. The Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence, so the two lists must always change together.
 */
package com.prisalin.agentapp.function.delivery.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryInfo implements Parcelable {

    /**
     * Android looks this static field up by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel in) {
            return new DeliveryInfo(in);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };
    /**
     * 运单号
     */
    public String waybill;
    /**
     * 发件人姓名
     */
    public String name;
    /**
     * 电话
     **/
    public String phone;
    // 省市区
    public String province;
    public String city;
    public String district;
    /**
     * 地址
     **/
    public String address;
    // 到达时间
    public String arriveTime;
    // 扫描时间
    public String scanTime;

    public String status;      //状态
    public String orderId;
    public String type;
    /**
     * 重量
     **/
    public String weight;
    /***保险***/
    public String offer;
    /**
     * 快递费
     **/
    public String express;
    /**
     * 备注
     **/
    public String remark;
    /**
     * 收件人姓名
     **/
    public String receive_name;
    /**
     * 收件人电话
     **/
    public String receive_phone;
    public String receive_province;
    public String receive_city;
    public String receive_district;
    /**
     * 收件人地址
     **/
    public String receive_address;
    // 取件码
    public String pickUpCode;
    // 派送公司
    public String company;
    public String signPhoto;

    /**
     * Leaves every field null; DeliveryConverter.toDeliveryInfo fills them from an order detail.
     */
    public DeliveryInfo() {}

    /**
     * A Parcel stores values without names, so this must read fields in exactly the order
     * writeToParcel writes them; adding or moving a field on only one side shifts every later
     * value, e.g. province's text would land in city.
     */
    protected DeliveryInfo(Parcel in) {
        waybill = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        arriveTime = in.readString();
        scanTime = in.readString();
        status = in.readString();
        orderId = in.readString();
        type = in.readString();
        weight = in.readString();
        offer = in.readString();
        express = in.readString();
        remark = in.readString();

        receive_name = in.readString();
        receive_phone = in.readString();
        receive_province = in.readString();
        receive_city = in.readString();
        receive_district = in.readString();
        receive_address = in.readString();
        pickUpCode = in.readString();
        company = in.readString();
        signPhoto = in.readString();
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null and readString returns it, so an unset field comes back null
     * rather than empty; keep this order matched with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(waybill);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeString(arriveTime);
        dest.writeString(scanTime);
        dest.writeString(status);
        dest.writeString(orderId);
        dest.writeString(type);
        dest.writeString(weight);
        dest.writeString(offer);
        dest.writeString(express);
        dest.writeString(remark);

        dest.writeString(receive_name);
        dest.writeString(receive_phone);
        dest.writeString(receive_province);
        dest.writeString(receive_city);
        dest.writeString(receive_district);
        dest.writeString(receive_address);
        dest.writeString(pickUpCode);
        dest.writeString(company);
        dest.writeString(signPhoto);
    }
}
