/*
 * Mutable address-book contact that is passed between screens as a Parcelable. convertBeanToInfo
 * builds one from a server row: it copies the region codes and looks up their display names in the
 * local AddressDatabase. Each contact holds both names and codes, plus a joined region line and a
 * separate detail address. The Parcel constructor and writeToParcel must read and write the twelve
 * fields in the same order.
 */
package com.prisalin.agentapp.function.sendorders.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.star.merchant.common.db.AddressDatabase;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;

/**
 * 地址簿中的一个联系人：寄件下单、地址簿列表和新增/修改地址共用，经 Intent 传递（extra "addressInfo"）
 */
public class AddressInfo implements Parcelable {

    private int id;  // 联系人 id（新增前为 0）
    private String type;  // "0" 寄件人，"1" 收件人
    private String name;
    private String phone;
    private String province;  // 省、市、区名称
    private String city;
    private String county;
    private String provinceCode;  // 省、市、区编码（发给服务器的是编码）
    private String cityCode;
    private String countyCode;
    private String address;  // 省市区连起来的地区文字
    private String detailAddress;  // 详细地址

    /**
     * Left empty for convertBeanToInfo and for callers that build a contact through setters; id
     * then stays 0 until set.
     */
    public AddressInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int id first, then the
     * eleven strings. Inserting a field in one place but not the other shifts every later value.
     */
    protected AddressInfo(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        countyCode = in.readString();
        address = in.readString();
        detailAddress = in.readString();
    }

    /**
     * 服务器的地址簿记录存的是省市区编码，名称从本地地区库查出
     */
    public static AddressInfo convertBeanToInfo(AddressBookQueryRes.Response.DataBean.RowsBean bean, Context context) {
        // The database is obtained per call through getInstance with the given context.
        AddressDatabase database = AddressDatabase.getInstance(context);
        AddressInfo info = new AddressInfo();
        info.id = bean.getId();
        info.type = bean.getType();
        info.name = bean.getName();
        info.phone = bean.getPhone();
        // The row's province, city and county carry codes, so they go into the *Code fields. The
        // names below come from separate lookups on those codes.
        info.provinceCode = bean.getProvince();
        info.cityCode = bean.getCity();
        info.countyCode = bean.getCounty();
        info.province = database.getProvinceName(info.provinceCode);
        info.city = database.getCityName(info.cityCode);
        info.county = database.getCountyName(info.countyCode);
        // The names are joined with two spaces each, so "A", "B", "C" gives "A  B  C". If a lookup
        // yields null, string concatenation writes the word null into the text.
        info.address = info.province + "  " + info.city + "  " + info.county;
        // The row's address field becomes detailAddress, while this class's address holds the
        // joined region text built above.
        info.detailAddress = bean.getAddress();
        return info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract for the Parcel constructor: id, type, name, phone, the three
        // names, the three codes, address, then detailAddress.
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(countyCode);
        dest.writeString(address);
        dest.writeString(detailAddress);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild the contact from a Parcel, for example when reading the extra
     * out of an Intent; newArray only allocates the typed array.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
