/*
 * List of problem types. Response and DataBean have getters only and no setters, so callers can
 * read a reply but cannot build one themselves. Unlike the sibling replies, there is no code
 * field.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

/**
 * 问题件类型列表
 */
public class GetProblemTypeRes extends ResponseBean<GetProblemTypeRes.Response> {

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

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一种问题件类型：编号、序号和说明
         */
        public static class DataBean {
            /**
             * Each type has two numeric keys, code and idx, besides its desc text.
             */
            private int code;
            private int idx;
            private String desc;

            public int getCode() {
                return code;
            }

            public int getIdx() {
                return idx;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
