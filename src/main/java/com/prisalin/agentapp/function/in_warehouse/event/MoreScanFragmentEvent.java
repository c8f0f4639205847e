/*
 * Carries one scan result string, used to update the batch sign-off screen.
 */
package com.prisalin.agentapp.function.in_warehouse.event;

/**
 * 批量签收：更新界面
 */
public class MoreScanFragmentEvent {

    /**
     * 扫描结果
     */
    public String mResult;

    public MoreScanFragmentEvent(String mResult) {
        this.mResult = mResult;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }
}
