/*
 * Holds the display text for one shipment and is Parcelable, so it can travel between Android
 * components through a Parcel. The parcel constructor and writeToParcel handle the same seventeen
 * string fields in the same order, which is what lets a written instance be read back field for
 * field.
 */
package com.prisalin.agentapp.function.receiver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiverListDetailModel implements Parcelable {

    public String shipID;
    public String time;
    public String status;
    public String send_name;
    public String send_phone;
    public String send_address;
    public String receiver_name;
    public String receiver_phone;
    public String receiver_address;
    public String type;
    public String weight;
    public String offer_money;
    public String express_money;
    public String remark;
    public String pay_status;
    public String company;
    public String orderNo;

    public ReceiverListDetailModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field.
     */
    protected ReceiverListDetailModel(Parcel in) {
        shipID = in.readString();
        time = in.readString();
        status = in.readString();
        send_name = in.readString();
        send_phone = in.readString();
        send_address = in.readString();
        receiver_name = in.readString();
        receiver_phone = in.readString();
        receiver_address = in.readString();
        type = in.readString();
        weight = in.readString();
        offer_money = in.readString();
        express_money = in.readString();
        remark = in.readString();
        pay_status = in.readString();
        company = in.readString();
        orderNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shipID);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(send_name);
        dest.writeString(send_phone);
        dest.writeString(send_address);
        dest.writeString(receiver_name);
        dest.writeString(receiver_phone);
        dest.writeString(receiver_address);
        dest.writeString(type);
        dest.writeString(weight);
        dest.writeString(offer_money);
        dest.writeString(express_money);
        dest.writeString(remark);
        dest.writeString(pay_status);
        dest.writeString(company);
        dest.writeString(orderNo);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<ReceiverListDetailModel> CREATOR = new Creator<ReceiverListDetailModel>() {
        @Override
        public ReceiverListDetailModel createFromParcel(Parcel in) {
            return new ReceiverListDetailModel(in);
        }

        @Override
        public ReceiverListDetailModel[] newArray(int size) {
            // The framework uses this to allocate typed arrays when it unparcels arrays of this
            // model.
            return new ReceiverListDetailModel[size];
        }
    };
}
