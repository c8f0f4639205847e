// Stands in for the AMap search SDK's reverse-geocoded address (com.amap.api.services.geocoder, a map
// service that cannot be had here), filled by the stand-in GeocodeSearch from the location setting.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String township;

    RegeocodeAddress(String province, String city, String district, String township) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
    }

    public String getFormatAddress() { return province + city + district + township; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getTownship() { return township; }
}
