/*
 * One tracking record carried between screens in a Parcel. The protected constructor reads the
 * five strings in exactly the order writeToParcel writes them, and CREATOR is the hook Android
 * uses to rebuild instances and arrays. The fields are public and unchecked, and null strings
 * survive the round trip.
 */
package com.prisalin.agentapp.function.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 物流轨迹的一条：时间、站点地址、说明、站点电话和状态码（如 SIGNED），随 Intent 传给物流详情页
 */
public class LogisticsInfo implements Parcelable {
    public String time;
    public String address;
    public String remark;
    public String station_phone;
    public String status;

    public LogisticsInfo() {
    }

    /**
     * Read order must mirror writeToParcel; a field added to one and not at the same position in
     * the other shifts every later value into the wrong field.
     */
    protected LogisticsInfo(Parcel in) {
        time = in.readString();
        address = in.readString();
        remark = in.readString();
        station_phone = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeString(station_phone);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogisticsInfo> CREATOR = new Creator<LogisticsInfo>() {
        @Override
        public LogisticsInfo createFromParcel(Parcel in) {
            return new LogisticsInfo(in);
        }

        @Override
        public LogisticsInfo[] newArray(int size) {
            return new LogisticsInfo[size];
        }
    };
}
