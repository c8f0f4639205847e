/*
 * Home carousel reply: CarouselResponse declares its own result, message and data, and data holds
 * the banner list, each banner with image, title and sourceUrl. There are only getters, so values
 * come from the parsed reply. getBanner returns the stored reference without substituting an empty
 * list, so callers check it before iterating.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

/**
 * 首页轮播图应答
 */
public class CarouselRes extends ResponseBean<CarouselRes.CarouselResponse> {

    public static class CarouselResponse {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private List<BannerBean> banner;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public static class BannerBean {
                private String image;
                private String title;
                private String sourceUrl;

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return title;
                }

                public String getSourceUrl() {
                    return sourceUrl;
                }
            }
        }
    }
}
