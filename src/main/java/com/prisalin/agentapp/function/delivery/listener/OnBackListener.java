package com.prisalin.agentapp.function.delivery.listener;

import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;

import java.util.List;

/**
 * 退件返回监听
 */

public interface OnBackListener {

    /**
     * 派件重置状态
     * @param list 批量反馈的数据列表
     */
    void onBack(List<BackProblemExpressReq.Request.DataBean> list);
}
