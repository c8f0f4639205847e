/*
 * One image for a preview viewer: a URL and the on-screen bounds of its thumbnail, written to and
 * rebuilt from an Android Parcel.
 */
package com.star.merchant.bushou.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 大图预览的一张图片：图片地址及其缩略图在屏幕上的位置
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    private Rect mBounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, url then bounds. Changing one
     * order without the other corrupts the rebuilt object.
     */
    protected UserViewInfo(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // mBounds stays null until setBounds is called. In that case writeParcelable records a
        // null marker, and readParcelable gives null back.
        dest.writeParcelable(mBounds, flags);
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
