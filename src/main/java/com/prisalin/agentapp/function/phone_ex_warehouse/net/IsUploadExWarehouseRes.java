/*
 * Response wrapper whose body is a ResultBody with an untyped Object payload and declares nothing
 * further.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 是否上传出库照片的应答：code 0 表示该网点要上传
 */
public class IsUploadExWarehouseRes extends ResponseBean<IsUploadExWarehouseRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
