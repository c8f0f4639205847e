/*
 * Response holder whose data wraps a list of entries, each with an id, a name and a price, all
 * strings. Only the nested beans implement Serializable, so a single entry can go through Java
 * serialization while the outer response cannot. Every field is null until set.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 服务的规格列表
 */
public class GetCategoryResp {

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
         * Null until set and possibly empty, so check both before indexing.
         */
        private List<CategoryListBean> categoryList;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

        public static class CategoryListBean implements Serializable {

            private String service_type_id;
            private String name;
            /**
             * Price arrives as text, so totals or comparisons need parsing first, and a
             * non-numeric value will fail that parse.
             */
            private String price;

            public String getService_type_id() {
                return service_type_id;
            }

            public void setService_type_id(String service_type_id) {
                this.service_type_id = service_type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

        }
    }
}
