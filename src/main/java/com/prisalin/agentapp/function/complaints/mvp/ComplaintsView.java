/*
 * Callbacks the complaint presenter invokes on the page: one delivers loaded complaint detail, the
 * other three report the outcome of the call, remark and handle requests.
 */
package com.prisalin.agentapp.function.complaints.mvp;

import com.star.merchant.common.mvp.MvpView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

/**
 * 投诉页view
 */
public interface ComplaintsView extends MvpView {
    void showDetail (ComplaintsDetailRes.Response.DataBean detail);

    void showCallResult (boolean result);

    void showRemarkResult (boolean result);


    /**
     * 处理投诉界面返回
     * @param result true 成功
     */
    void showHandleResult (boolean result);
}
