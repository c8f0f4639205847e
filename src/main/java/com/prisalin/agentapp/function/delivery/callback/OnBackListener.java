/*
 * Callback that receives the return-request entries built for problem shipments.
 */
package com.prisalin.agentapp.function.delivery.callback;

import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;

import java.util.List;

public interface OnBackListener {
    void onBack(List<BackProblemExpressReq.Request.DataBean> dataBeans);
}
