/*
 * Plain mutable record for one user row. Being Serializable, it travels between screens whole,
 * including the local selected flag. state is held as an int here, while the request classes send
 * state as a String, so callers convert it when copying between them.
 */
package com.prisalin.agentapp.function.userlist.bean;

import java.io.Serializable;

/**
 * 首件/上门用户：列表的一行，也经 Intent（"info"）传给编辑页
 * type 为 first（首件）、shangmen（上门）或 add_visit（新添加）；state 0 为启用，1 为停用
 */
public class UserInfoBean implements Serializable {
    /**
     * Integer id, the same type the batch requests carry in their ids lists, while EditUserReq and
     * AddVisitUserReq send id as a String.
     */
    private int id;
    private String name;
    private String phone;
    private String address;
    private String label;
    private int state;
    private String type;
    /** 列表中是否勾选，只在本地使用 */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
