/*
 * Result list shared by branch and assign searches, with result and message as in the other
 * responses.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

/**
 * 网点 / 段位搜索结果
 */
public class SearchBranchRes extends ResponseBean<SearchBranchRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        /**
         * The list stays null rather than empty when nothing was filled, so guard it before
         * iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Carries both branch and assign fields, so a single type serves both search kinds.
         */
        public static class DataBean {
            private String branchId;
            private String branchName;
            private String assignId;
            private String assignName;

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAssignName() {
                return assignName;
            }
        }
    }
}
