/*
 * Wraps the head-icon upload as the RequestBean payload. The two-argument constructor fills both
 * fields at once; the empty one leaves them null so setters can fill them.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改头像请求（market.appMarket.editHeadIcon）：headIcon 为图片的 Base64，按 userId 保存
 */
public class AccountPictureReq extends RequestBean<AccountPictureReq.AccountPictureRequest> {
    public static class AccountPictureRequest {
        private String headIcon;
        private String userId;

        public AccountPictureRequest() {
        }

        /**
         * The image data comes first and the user id second. Both are Strings, so swapping them
         * still compiles.
         */
        public AccountPictureRequest(String headIcon, String userId) {
            this.headIcon = headIcon;
            this.userId = userId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
