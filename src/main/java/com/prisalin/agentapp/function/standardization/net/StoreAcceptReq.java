/*
 * Holds the payload for the standardization acceptance check: the agent id, apply type, the two
 * area values, imgTude and a list of typed images. StoreStandardNetManager.checkStoreAccept fills
 * a Request and hands it to the RequestBean wrapper through setData before sending.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.merchant.common.net.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>标准化验收申请审核</p>
 */

public class StoreAcceptReq extends RequestBean<StoreAcceptReq.Request> {

    public static class Request {

        /**
         * The caller of checkStoreAccept does not supply this value; it is filled from the stored
         * user's agentId.
         */
        private String agentId;
        private int applyType;
        private String agentArea;
        private String storageArea;
        private String imgTude;
        /**
         * The setter keeps the caller's list reference, so changes made to that list before
         * sending appear in the request.
         */
        private List<ImgData> images;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public int getApplyType() {
            return applyType;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public String getAgentArea() {
            return agentArea;
        }

        public void setAgentArea(String agentArea) {
            this.agentArea = agentArea;
        }

        public String getStorageArea() {
            return storageArea;
        }

        public void setStorageArea(String storageArea) {
            this.storageArea = storageArea;
        }

        public String getImgTude() {
            return imgTude;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        public List<ImgData> getImages() {
            return images;
        }

        public void setImages(List<ImgData> images) {
            this.images = images;
        }

        /**
         * One image entry that pairs an int type with its data held as a string. It has the same
         * two-field shape as StoreApplyReq's ImgsBean but is a separate class, so a list of one
         * cannot be passed where the other is expected.
         */
        public static class ImgData implements Serializable{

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
