/*
 * Typed reply for check-in; the body is a ResultBody with untyped data, so callers act only on its
 * result code and message.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 入库（market.appMarket.arriveShip）的应答：code -5 短信余额不足，103 部分运单失败（message 以 ; 分隔）
 */
public class ToPieceScanRes extends ResponseBean<ToPieceScanRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
