// Stand-in for the AMap location SDK's AMapLocation (location service SDK that cannot be had here):
// one location fix, as AMapLocationClient reads it from the settings.
package com.amap.api.location;

public class AMapLocation {
    /** Location type of a fix taken from the settings (the SDK's "offline" kind). */
    public static final int LOCATION_TYPE_FIX_CACHE = 4;

    private double latitude;
    private double longitude;
    private float accuracy;
    private int locationType;
    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String address = "";

    AMapLocation() {
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getAccuracy() { return accuracy; }
    public int getLocationType() { return locationType; }
    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }

    /** Reads a fix from the JVM properties location.latitude, location.longitude, location.province,
     *  location.city, location.cityCode, location.district and location.address. Setting
     *  location.errorCode to a non-zero value makes every fix fail with that code. */
    static AMapLocation fromSettings() {
        AMapLocation l = new AMapLocation();
        l.errorCode = Integer.parseInt(System.getProperty("location.errorCode", "0"));
        if (l.errorCode != 0) {
            l.errorInfo = System.getProperty("location.errorInfo", "定位失败");
            return l;
        }
        l.latitude = Double.parseDouble(System.getProperty("location.latitude", "31.2304"));
        l.longitude = Double.parseDouble(System.getProperty("location.longitude", "121.4737"));
        l.province = System.getProperty("location.province", "上海市");
        l.city = System.getProperty("location.city", "上海市");
        l.cityCode = System.getProperty("location.cityCode", "021");
        l.district = System.getProperty("location.district", "黄浦区");
        l.address = System.getProperty("location.address", "上海市黄浦区人民大道");
        // Accuracy is always 30 and the type always the cache kind, where the SDK reports what the
        // fix really was.
        l.accuracy = 30f;
        l.locationType = LOCATION_TYPE_FIX_CACHE;
        return l;
    }
}
