/*
 * Carries one scan result string between the arrival-entry and batch sign-off screens.
 */
package com.prisalin.agentapp.function.in_warehouse.event;

/**
 * @desc: 到件录入 和 批量签收 两个Fragment之间的通讯
 */
public class ToPieceAndMoreScanEvent {

    /**
     * 扫描结果
     */
    public String mResult;

    public ToPieceAndMoreScanEvent(String mResult) {
        this.mResult = mResult;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }
}
