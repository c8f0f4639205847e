/*
 * ORMLite-mapped row of table pushMessage holding one received push. It stores the message fields
 * copied flat from the push data and its text part, the owning loginAccount, and an isread flag.
 * id is generated by the database, so a new record is created with id left unset.
 */
package com.prisalin.agentapp.function.push.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送消息记录：个推透传的通知消息，按登录账号保存，isread 为 0 表示未读
 */
@DatabaseTable(tableName = "pushMessage")
public class MessageRecord {
    /**
     * With generatedId, ORMLite assigns id on create. There is no getter for it in this class.
     */
    @DatabaseField(generatedId = true)
    private int id;
    // 消息编号，同一编号只保存一次
    @DatabaseField(columnName = "msgID", index = true)
    private String msgID;
    /**
     * Both msgID and loginAccount are indexed, which speeds up queries that filter on them.
     */
    @DatabaseField(columnName = "loginAccount", index = true)
    private String loginAccount;
    // 透传的 for 字段，如 notice
    @DatabaseField(columnName = "fortype")
    private String fortype;
    @DatabaseField(columnName = "businesstype")
    private String businesstype;
    @DatabaseField(columnName = "createtime")
    private String createtime;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "picurl")
    private String picurl;
    @DatabaseField(columnName = "url")
    private String url;
    /**
     * Java initialises this to 0, so a newly built record counts as unread until setIsread changes
     * it.
     */
    @DatabaseField(columnName = "isread")
    private int isread;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    /**
     * loginAccount, fortype, businesstype and createtime are write-only here: they are stored but
     * have no getters in this class.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setFortype(String fortype) {
        this.fortype = fortype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
