/*
 * Reply to an order-detail query. Its data object puts into one flat bean the address fields
 * (name, phone, is_default, address), user_phone, store_id, the payment and timing facts, and
 * three money amounts. The data object's list holds each service line of the order. Every field,
 * including flags, times and amounts, is a String kept exactly as set. Each level may be null when
 * the reply did not fill it, so readers must check data and list before use.
 */
package com.star.merchant.order.net;

import java.util.List;

/**
 * 订单详情应答
 */
public class GetOrderDetailResp {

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

    /**
     * Flat bean for one order. It has no nested address object, so the address fields sit directly
     * beside the order and payment fields and are read with the same getters.
     */
    public static class DataBean {

        /**
         * name, phone, is_default and address are independent Strings. is_default is not a
         * boolean, so whatever text it holds is kept and must be compared as text by the reader.
         */
        private String name;
        private String phone;
        private String is_default;
        private String address;
        /**
         * user_phone is a separate field from phone, so the two numbers can differ and each is
         * read through its own getter.
         */
        private String user_phone;
        private String store_id;
        /**
         * getList returns the stored list itself, not a copy, so changes through it alter this
         * bean; it stays null until setList is called.
         */
        private List<ListBean> list;
        private String order_id;
        /**
         * trade_no, pay_time and pay_type are plain Strings; nothing here ties them together or
         * checks that payment data is present.
         */
        private String trade_no;
        private String create_time;
        private String pay_time;
        private String pay_type;
        /**
         * jiaofu_time and check_time are Strings kept as received. No date parsing, and no check
         * that one comes before the other, happens here.
         */
        private String jiaofu_time;
        private String check_time;
        /**
         * serviceAmount, orderAmount and payAmount are three separate Strings. Nothing here
         * derives one from another or checks that they agree, so a reply with serviceAmount "100"
         * and payAmount "90" is held as is.
         */
        private String serviceAmount;
        private String orderAmount;
        private String payAmount;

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

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getJiaofu_time() {
            return jiaofu_time;
        }

        public void setJiaofu_time(String jiaofu_time) {
            this.jiaofu_time = jiaofu_time;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getServiceAmount() {
            return serviceAmount;
        }

        public void setServiceAmount(String serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        /**
         * One service line of the order: image, names, price, count, bill_type, delivery time and
         * remarks, all Strings. It carries bill_type rather than bill_id, and count stays text
         * here, unlike the int count in MyOrderResp lines.
         */
        public static class ListBean {

            private String image;
            private String service_name;
            private String category_name;
            private String service_price;
            private String count;
            private String bill_type;
            private String delivery_time;
            private String remarks;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getService_price() {
                return service_price;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getBill_type() {
                return bill_type;
            }

            public void setBill_type(String bill_type) {
                this.bill_type = bill_type;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }
}
