/*
 * Request to submit service ratings, holding user_id, token and a list field. The list field is a
 * String. The nested EvaluateBean describes one rating: its content, image and score, plus the
 * order, store and service it refers to. No code here builds the string from beans.
 */
package com.star.merchant.order.net;

/**
 * 评价服务请求
 */
public class EvaluateReq {

    private String user_id;
    private String token;
    /**
     * This is plain text, not a List. A caller holding several EvaluateBean values must turn them
     * into one String before calling setList, because this class offers no other way to attach
     * them.
     */
    private String list;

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

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /**
     * One rating. score and image are Strings, so a score such as "5" is stored unchecked and no
     * range is enforced. order_id, store_id and service_id tie the rating to one service line.
     */
    public static class EvaluateBean {

        private String evaluate_content;
        private String image;
        private String score;
        private String order_id;
        private String store_id;
        private String service_id;

        public String getEvaluate_content() {
            return evaluate_content;
        }

        public void setEvaluate_content(String evaluate_content) {
            this.evaluate_content = evaluate_content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }
    }
}
