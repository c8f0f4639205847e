/*
 * Response wrapper for the SMS send-record query. The Response payload holds a result flag, a code
 * and a message, plus a list of DataBean groups. Each group pairs a date string with a list of
 * ContentBean records, so a reader walks data, then each group's content, to reach single
 * messages. ContentBean is the only one of these types marked Serializable.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 短信发送记录res，按日期分组
 */
public class InformationQueryRes extends ResponseBean<InformationQueryRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null until set and never defaulted to an empty list, so iterate only after a null check.
         * An empty list means there are no groups.
         */
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One date group, with its date as the grouping key and content holding that group's
         * records. The class neither sorts nor merges groups, so their order is whatever the list
         * was given.
         */
        public static class DataBean {
            private String date;
            private List<ContentBean> content;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            /**
             * Static nested and Serializable, so a single record can be written through Java
             * serialization without its enclosing group. No serialVersionUID is declared, so the
             * JVM derives one from the class shape, and adding or removing a field changes it.
             */
            public static class ContentBean implements Serializable {
                /** 短信编号 */
                private String simId;
                private String shipId;
                private String company;
                private String recePhone;
                private String pickCode;
                private String sendContent;
                /** 发送状态 */
                private String sendStatus;
                /** 失败原因 */
                private String return_desc;
                /** 计费条数 */
                private String sendRealCount;
                /** 字数 */
                private String contentCount;
                /** "1" 可以重发 */
                private String resend;
                /**
                 * Kept as text; no parsing or time zone is applied.
                 */
                private String createTime;

                public String getSimId() {
                    return simId;
                }

                public void setSimId(String simId) {
                    this.simId = simId;
                }

                public String getShipId() {
                    return shipId;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public String getSendContent() {
                    return sendContent;
                }

                public void setSendContent(String sendContent) {
                    this.sendContent = sendContent;
                }

                public String getSendStatus() {
                    return sendStatus;
                }

                public void setSendStatus(String sendStatus) {
                    this.sendStatus = sendStatus;
                }

                /**
                 * The underscore belongs to both the field name and the accessor names, so
                 * renaming one means renaming the other two to keep the getter and setter paired
                 * with the field.
                 */
                public String getReturn_desc() {
                    return return_desc;
                }

                public void setReturn_desc(String return_desc) {
                    this.return_desc = return_desc;
                }

                /**
                 * Counts come back as text. Integer.parseInt turns "2" into 2, but it throws
                 * NumberFormatException if the value is null or not a plain number.
                 */
                public String getSendRealCount() {
                    return sendRealCount;
                }

                public void setSendRealCount(String sendRealCount) {
                    this.sendRealCount = sendRealCount;
                }

                public String getContentCount() {
                    return contentCount;
                }

                public void setContentCount(String contentCount) {
                    this.contentCount = contentCount;
                }

                /**
                 * Test with "1".equals(getResend()) rather than getResend().equals("1"). The field
                 * may be null, and only the first form returns false instead of throwing.
                 */
                public String getResend() {
                    return resend;
                }

                public void setResend(String resend) {
                    this.resend = resend;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
