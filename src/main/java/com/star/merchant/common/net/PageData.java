/*
 * Generic page holder with getters only, so its fields are filled only by something that writes
 * them directly, such as a JSON parser.
 */
package com.star.merchant.common.net;

import java.util.List;

/**
 * 分页列表的 data：{total, rows}，total 为总条数，rows 为本页记录
 */
public class PageData<R> {
    private int total;
    private List<R> rows;

    public int getTotal() {
        return total;
    }

    public List<R> getRows() {
        return rows;
    }
}
