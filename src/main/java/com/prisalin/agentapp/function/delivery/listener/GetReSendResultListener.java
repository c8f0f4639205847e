package com.prisalin.agentapp.function.delivery.listener;

/**
 * 短信再通知的结果监听
 */

public interface GetReSendResultListener {

    /**
     * 短信再通知的结果回调
     * @param isSuccess true 短信再通知发送成功
     */
    void onResult(boolean isSuccess);
}
