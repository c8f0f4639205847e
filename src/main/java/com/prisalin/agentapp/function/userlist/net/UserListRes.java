/*
 * Response holder for the paged user list: result, code and message as in the other userlist
 * responses, plus a data object with this page's rows and the total count. Because rows are
 * UserInfoBean, a row can be handed straight to a screen that takes that bean.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 用户列表的回应：data.rows 为本页用户，data.total 为总数
 */
public class UserListRes extends ResponseBean<UserListRes.Response> {
    public static class Response {
        private DataBean data;
        private String message;
        private int code;
        private boolean result;

        /**
         * data stays null until set, so check result before reading rows.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean {
            /**
             * rows is one page only; total counts every match across pages.
             */
            private List<UserInfoBean> rows;
            /**
             * Compare total with the rows loaded so far to decide whether to request another page:
             * 20 loaded out of 45 means two more pages at size 20.
             */
            private int total;

            public List<UserInfoBean> getRows() {
                return rows;
            }

            public void setRows(List<UserInfoBean> rows) {
                this.rows = rows;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
