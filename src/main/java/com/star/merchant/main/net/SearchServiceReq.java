/*
 * Carries a keyword search for services, along with the caller's identity, position and paging.
 * Every value, including coordinates and page numbers, is a string, so callers format numbers
 * before setting them.
 */
package com.star.merchant.main.net;


/**
 * 按关键字搜索服务 searchService.do 的请求；结果与首页店铺列表同形
 */
public class SearchServiceReq {

    private String user_id;
    private String token;
    /**
     * The content field holds the search keyword as typed; nothing here trims it or rejects an
     * empty value.
     */
    private String content;
    /**
     * The lat and lng fields hold the searcher's position as text, in the same form as the lat and
     * lng of the recovery and collection requests.
     */
    private String lat;
    private String lng;
    /**
     * The page and show_count fields set the paging. For example, page "2" with show_count "10"
     * asks for page 2 at ten entries per page.
     */
    private String page;
    private String show_count;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
