/*
 * Read-only model of a push message's data part: top-level id, business type, creation time and
 * type, plus a nested TextBean with the display fields. There are no setters, so the app only
 * reads these values.
 */
package com.prisalin.agentapp.function.push.bean;

/**
 * 个推透传消息 data 部分：{"msgid","businesstype","createtime","type","text":{"title","content","picurl","url"}}
 */
public class TextMessageJx {
    private String msgid;
    private String businesstype;
    private String createtime;
    private String type;
    private TextBean text;

    public String getMsgid() {
        return msgid;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getType() {
        return type;
    }

    public TextBean getText() {
        return text;
    }

    /** 通知内容 */
    public static class TextBean {
        private String title;
        private String content;
        private String picurl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getUrl() {
            return url;
        }

        /**
         * String concatenation prints "null" for any unset field, so toString does not throw on a
         * partly filled TextBean.
         */
        @Override
        public String toString() {
            return "TextBean{title=" + title + ", content=" + content + ", picurl=" + picurl + ", url=" + url + "}";
        }
    }
}
