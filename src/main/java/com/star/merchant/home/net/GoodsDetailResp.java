/*
 * Models the service-detail reply: a status and message plus one data object. The data object
 * holds the service, its store, a count of evaluations, one featured evaluation, two image lists
 * and share settings. Every type is a getter/setter holder with no logic, so a missing key simply
 * leaves its field at the Java default. The snake_case field names are what a field-name based
 * parser such as Gson matches against the keys.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 服务详情
 */
public class GoodsDetailResp {

    /**
     * Status stays a string; the reply itself does not decide success, so callers compare it
     * against the success code they expect.
     */
    private String status;
    private String message;
    /**
     * Stays null when the reply has no data, so callers must check before reading any detail
     * field.
     */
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

    /**
     * Only this nested tree is Serializable, not the outer reply, so the detail can go into an
     * Intent or Bundle. Serializing the whole reply would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String service_id;
        /**
         * Service identity and its owning store are kept side by side, so one object is enough to
         * open the store or add the service to a cart.
         */
        private String service_name;
        private String store_id;
        private String store_name;
        private String logo;
        /**
         * Kept as an opaque string and never read or checked here.
         */
        private String im_code;
        /**
         * This flag and is_collect are text rather than booleans, so callers compare against the
         * exact string the server sends; an absent key leaves null.
         */
        private String is_credit;
        private String characteristic;
        /**
         * Price stays text and is never parsed here; whoever does arithmetic on it must handle a
         * null or non-numeric value.
         */
        private String price;
        private String address;
        private String is_collect;
        private String service_advantage;
        /**
         * Primitive int, so a missing key reads as 0, not null, and cannot tell "no evaluations"
         * apart from "not sent".
         */
        private int evaluate_count;
        /**
         * One featured evaluation rather than a list; null when the reply carries none,
         * independent of evaluate_count.
         */
        private TopEvaluateBean top_evaluate;
        /**
         * Both lists are declared as List, so the runtime instance must be serializable (for
         * example ArrayList) for DataBean serialization to succeed. Either list may be null.
         */
        private List<String> image_list;
        private List<String> banner_list;
        /**
         * Share settings are kept separate from the detail fields, including their own store_id.
         */
        private ShareBean share;

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIm_code() {
            return im_code;
        }

        public void setIm_code(String im_code) {
            this.im_code = im_code;
        }

        public String getIs_credit() {
            return is_credit;
        }

        public void setIs_credit(String is_credit) {
            this.is_credit = is_credit;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getService_advantage() {
            return service_advantage;
        }

        public void setService_advantage(String service_advantage) {
            this.service_advantage = service_advantage;
        }

        public int getEvaluate_count() {
            return evaluate_count;
        }

        public void setEvaluate_count(int evaluate_count) {
            this.evaluate_count = evaluate_count;
        }

        public TopEvaluateBean getTop_evaluate() {
            return top_evaluate;
        }

        public void setTop_evaluate(TopEvaluateBean top_evaluate) {
            this.top_evaluate = top_evaluate;
        }

        public List<String> getImage_list() {
            return image_list;
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }

        public List<String> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<String> banner_list) {
            this.banner_list = banner_list;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * Also Serializable, because Java serialization of DataBean fails if any non-transient
         * field's type is not.
         */
        public static class TopEvaluateBean implements Serializable {

            private String head_image;
            /**
             * Reviewer contact and avatar come with the evaluation text, so the featured review
             * can be drawn without another request.
             */
            private String phone;
            private String evaluate_content;
            private String create_time;
            /**
             * A double that defaults to 0.0 when absent, so a missing score and a zero score look
             * the same.
             */
            private double score;

            public String getHead_image() {
                return head_image;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }

            public void setEvaluate_content(String evaluate_content) {
                this.evaluate_content = evaluate_content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

        }

        /**
         * Serializable for the same reason as TopEvaluateBean. Its fields are plain text handed to
         * a sharing step.
         */
        public static class ShareBean implements Serializable {

            private String share_image;
            private String share_title;
            private String share_type;
            private String share_url;
            /**
             * A second copy of the store id, separate from DataBean.store_id; nothing here keeps
             * the two equal.
             */
            private String store_id;

            public String getShare_image() {
                return share_image;
            }

            public void setShare_image(String share_image) {
                this.share_image = share_image;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_type() {
                return share_type;
            }

            public void setShare_type(String share_type) {
                this.share_type = share_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

        }
    }
}
