/*
 * Response holder whose data wraps a list of entries, each with a user name, head image, creation
 * time, content text, a numeric score and a list of image strings. Only the nested beans implement
 * Serializable. All object fields stay null until set, while score, a primitive double, reads 0.0
 * when it is absent.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 服务评价列表
 */
public class GetEvaluateListResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until set and possibly empty; check both before reading entries.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private String user_name;
            private String head_image;
            /**
             * A raw string; this class does no date parsing or time zone handling.
             */
            private String create_time;
            private String evaluate_content;
            /**
             * The only numeric field. It is a primitive double, so a missing score cannot be told
             * apart from a real 0.0.
             */
            private double score;
            /**
             * One entry may carry several image strings. The list is null until set, so check it
             * before counting.
             */
            private List<String> image;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getHead_image() {
                return head_image;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }

            public void setEvaluate_content(String evaluate_content) {
                this.evaluate_content = evaluate_content;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

        }
    }
}
