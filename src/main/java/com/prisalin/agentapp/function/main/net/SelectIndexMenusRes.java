/*
 * Models the home-menu response, which is a list of menu code numbers.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

/**
 * 首页菜单：菜单编号列表（MainMenu 的 code）
 */
public class SelectIndexMenusRes extends ResponseBean<SelectIndexMenusRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        /**
         * Holds Integer codes, not menu objects. The caller maps each code to a menu entry, and
         * the list may be null.
         */
        private List<Integer> data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public List<Integer> getData() {
            return data;
        }
    }
}
