/*
 * Callback reporting whether a complaint handling request succeeded.
 */
package com.prisalin.agentapp.function.complaints.callback;

/**
 * 投诉处理监听
 */
public interface OnComplaintsHandleListener {
    void callState(boolean success);
}
