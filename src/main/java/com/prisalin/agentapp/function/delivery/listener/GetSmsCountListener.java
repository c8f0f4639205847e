/*
 * Callback invoked after the deliverable count has been fetched successfully.
 */
package com.prisalin.agentapp.function.delivery.listener;

public interface GetSmsCountListener {

    /**
     * 获取可配送数成功后回调此方法
     */
    void getCount();
}
