/*
 * Holds the pickup details for one recovery order: the address split into a main part and a detail
 * part, a contact name and phone, the coordinates, and a distance. The status and message fields
 * describe the outcome, and data is null if the reply has none.
 */
package com.star.merchant.merchant_association.net;

public class PickupRecoveryResp {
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

    public static class DataBean {
        /**
         * The address field holds the main address. The adddetail field holds the finer part, and
         * the full address displayed is usually both together.
         */
        private String address;
        private String adddetail;  // 详细地址
        /**
         * The name and phone fields are contact details for the order, kept as plain strings with
         * no format checks.
         */
        private String name;
        private String phone;
        /**
         * The lat and lng fields are strings, while distance is a double. Parse the coordinates
         * before using them in any map or distance code.
         */
        private String lat;
        private String lng;
        /**
         * For example, 850.0 means 0.85 km. It reads as 0.0 when unset.
         */
        private double distance;  // 距离，单位米

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAdddetail() {
            return adddetail;
        }

        public void setAdddetail(String adddetail) {
            this.adddetail = adddetail;
        }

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

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
