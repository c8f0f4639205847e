// Stands in for a location fix of the AMap location SDK (com.amap.api.location, a location service that
// cannot be had here). The stand-in client fills it from the location setting (see AMapLocationClient).
package com.amap.api.location;

public class AMapLocation {
    /** 定位成功 */
    public static final int LOCATION_SUCCESS = 0;
    /** 定位失败：没有可用的定位结果 */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    /** 定位来源：网络定位 */
    public static final int LOCATION_TYPE_NETWORK = 5;

    private double latitude;
    private double longitude;
    private float accuracy;
    private int locationType;
    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";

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
    public String getDistrict() { return district; }

    /**
     * The fix the location setting names: system properties location.latitude and
     * location.longitude (required), location.province, location.city and location.district.
     * Without a latitude and longitude the fix is an error (code 12).
     */
    static AMapLocation fromSetting() {
        AMapLocation l = new AMapLocation();
        try {
            l.latitude = Double.parseDouble(System.getProperty("location.latitude"));
            l.longitude = Double.parseDouble(System.getProperty("location.longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            l.errorCode = ERROR_CODE_FAILURE_LOCATION;
            l.errorInfo = "no location set (location.latitude, location.longitude)";
            return l;
        }
        l.accuracy = 30f;
        l.locationType = LOCATION_TYPE_NETWORK;
        l.province = System.getProperty("location.province", "");
        l.city = System.getProperty("location.city", "");
        l.district = System.getProperty("location.district", "");
        return l;
    }
}
