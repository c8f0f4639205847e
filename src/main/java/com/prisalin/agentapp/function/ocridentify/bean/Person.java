/*
 * Plain holder for a name and an ID number, with getters and setters and no validation; both
 * fields stay null until set.
 */
package com.prisalin.agentapp.function.ocridentify.bean;

/**
 * 证件识别出的人员信息：姓名、身份证号码
 */
public class Person {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
