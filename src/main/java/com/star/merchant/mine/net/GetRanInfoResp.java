/*
 * Holds the reply to a GetRanInfo request. Besides status and message, data wraps ranList, whose
 * entries each have a store name, text content, a list of images and an image count.
 */
package com.star.merchant.mine.net;

import java.util.List;

public class GetRanInfoResp {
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
        private List<RanListBean> ranList;

        public List<RanListBean> getRanList() {
            return ranList;
        }

        public void setRanList(List<RanListBean> ranList) {
            this.ranList = ranList;
        }

        /**
         * Each entry pairs a store_name with its content and images.
         */
        public static class RanListBean {
            private String store_name;
            private String content;
            private List<String> imageList;
            /**
             * The imageCount field is a separate int, not computed from imageList. The two agree
             * only if the reply sends them that way, and imageCount reads as 0 when unset.
             */
            private int imageCount;

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getImageList() {
                return imageList;
            }

            public void setImageList(List<String> imageList) {
                this.imageList = imageList;
            }

            public int getImageCount() {
                return imageCount;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }
        }
    }
}
