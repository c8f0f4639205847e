/*
 * The Response payload reuses ResultBody unchanged with an untyped Object data part, so callers
 * read only its inherited fields.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 出库前检查的应答：result 为真才可出库；code 104、-7、-8 不提示
 */
public class SignScanCheckRes extends ResponseBean<SignScanCheckRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
