/*
 * Request body for a password change: a triple of userId, old password and new password that
 * cannot be changed once built, carried by the generic RequestBean.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改密码请求：market.appMarket.modifyPassword，新旧密码都两次 Base64
 */
public class ModifyPwdReq extends RequestBean<ModifyPwdReq.ModifyPwdRequest> {

    public static class ModifyPwdRequest {
        private String userId;
        private String oldPwd;
        private String newPwd;

        /**
         * No setters exist, so all three values are fixed at construction.
         */
        public ModifyPwdRequest(String userId, String oldPwd, String newPwd) {
            this.userId = userId;
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }
    }
}
