/*
 * Callback that receives two complaint counts from the count request.
 */
package com.prisalin.agentapp.function.complaints.callback;

/**
 * 投诉数量统计监听
 */
public interface OnIncreaseCountListener {
    void showIncreaseCount(int unHandleCount,int outCount);
}
