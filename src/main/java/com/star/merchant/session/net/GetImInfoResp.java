/*
 * Response to the chat-info lookup: a message, a status string and a data object with the chat
 * account id, avatar and user name. All fields are plain holders with getters and setters and no
 * checks, so any field stays null until something sets it.
 */
package com.star.merchant.session.net;

public class GetImInfoResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload: accid, head_image and user_name, each stored exactly as it is set.
     */
    public static class DataBean {
        private String accid;
        private String head_image;
        private String user_name;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
