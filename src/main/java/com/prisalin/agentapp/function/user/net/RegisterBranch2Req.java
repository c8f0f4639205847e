/*
 * Body for the second registration step, which attaches the userId from step one to a branch:
 * branch id and name, an assignId, and the branch's contact person and phone.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 注册第二步（绑定网点）请求：market.appMarket.registerStep2
 */
public class RegisterBranch2Req extends RequestBean<RegisterBranch2Req.Request> {

    public static class Request {
        private String userId;
        private String branchId;
        private String branchName;
        /**
         * branchId, branchName and assignId have the same names and types as a
         * SearchBranchRes.Response.DataBean entry, so a chosen search result can be copied across
         * field by field.
         */
        private String assignId;
        private String branchPerson;
        private String branchPhone;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setBranchPerson(String branchPerson) {
            this.branchPerson = branchPerson;
        }

        public void setBranchPhone(String branchPhone) {
            this.branchPhone = branchPhone;
        }
    }
}
