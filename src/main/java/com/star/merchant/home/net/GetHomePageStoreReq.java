/*
 * Mutable holder for the query values lat, lng, city, page and show_count. All five are strings,
 * so coordinates and counts must be turned into text before they are set. None has a default, and
 * each stays null until set.
 */
package com.star.merchant.home.net;


/**
 * 首页附近店铺 getHomePageStore 的请求
 */
public class GetHomePageStoreReq {

    private String lat;
    private String lng;
    private String city;
    private String page;
    private String show_count;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getShow_count() {
        return show_count;
    }

    public void setShow_count(String show_count) {
        this.show_count = show_count;
    }

}
