/*
 * Holds the payload for the standardization application: agent id, latitude and longitude as
 * strings, apply type, imgTude and a list of typed images. StoreStandardNetManager.applyStore
 * fills a Request from its arguments plus the stored user's agentId and wraps it with setData.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.merchant.common.net.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>从业标准化申请</p>
 */

public class StoreApplyReq extends RequestBean<StoreApplyReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Coordinates are carried as strings and passed through unchanged, so their format and
         * precision are whatever the caller supplies.
         */
        private String agentLatitude;
        private String agentLongitude;
        private int applyType;
        private String imgTude;
        /**
         * The setter keeps the caller's list reference, so changes made to that list before the
         * request is sent are carried along.
         */
        private List<ImgsBean> images;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentLatitude() {
            return agentLatitude;
        }

        public void setAgentLatitude(String agentLatitude) {
            this.agentLatitude = agentLatitude;
        }

        public String getAgentLongitude() {
            return agentLongitude;
        }

        public void setAgentLongitude(String agentLongitude) {
            this.agentLongitude = agentLongitude;
        }

        public int getApplyType() {
            return applyType;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public String getImgTude() {
            return imgTude;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        public List<ImgsBean> getImages() {
            return images;
        }

        public void setImages(List<ImgsBean> images) {
            this.images = images;
        }

        /**
         * An image entry with an int type and string data, filled by the caller and placed in
         * images.
         */
        public static class ImgsBean implements Serializable{
            private int imgType;
            private String imgStream;

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public String getImgStream() {
                return imgStream;
            }

            public void setImgStream(String imgStream) {
                this.imgStream = imgStream;
            }
        }
    }
}
