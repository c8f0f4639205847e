/*
 * Tracks a loading screen's state and shows the one view that matches it, among four optional
 * views. setState accepts any state. showLoading moves IDLE to LOADING, and when ready is set it
 * first resets EMPTY, ERROR or ABNORMAL to IDLE. Every change posts updateViews to the main
 * thread, which sets the view visibilities from the current state.
 */
package com.star.merchant.common.helper;

import android.view.View;

import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ToastUtils;

public class LoadingLayout2 {
    public static final String TAG = "e";

    /**
     * 空闲状态
     */
    private static final int IDLE = 0;
    /**
     * 加载中状态
     */
    private static final int LOADING = 1;
    /**
     * 数据为空状态
     */
    private static final int EMPTY = 3;
    /**
     * 数据加载失败
     */
    private static final int ERROR = 4;
    /**
     * 异常状态(由无网络引起)
     */
    private static final int ABNORMAL = 5;

    /**
     * 加载中视图
     */
    private View loadingView;
    /**
     * 数据为空视图
     */
    private View emptyView;
    /**
     * 错误视图
     */
    private View errorView;
    /**
     * 异常状态视图
     */
    private View abnormalView;

    /**
     * 当前状态
     */
    private int state;

    /**
     * Gates isAbnormalState: while false, showLoading leaves EMPTY, ERROR and ABNORMAL in place.
     */
    private boolean ready;

    /**
     * 是否为异常状态
     */
    private boolean isAbnormalState() {
        if (isReady()) {
            return state == EMPTY || state == ERROR
                    || state == ABNORMAL;
        }

        return false;
    }

    /**
     * Views are changed only on the main thread. The runnable reads state when it runs, so several
     * quick changes may draw only the latest one.
     */
    private synchronized void postUpdate() {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    public synchronized void setState(int state) {
        this.state = state;
        postUpdate();
        isAbnormalState();
    }

    /**
     * Example: with ready true and state ERROR, state goes ERROR to IDLE to LOADING. With ready
     * false and state EMPTY, it stays EMPTY and the views are redrawn unchanged.
     */
    public synchronized void showLoading() {
        LogUtils.info(TAG, "LoadingLayout showState");
        // 异常状态下重新进入加载
        if (isAbnormalState()) {
            this.state = IDLE;
        }
        if (this.state == IDLE) {
            this.state = LOADING;
        }
        postUpdate();
    }

    /**
     * IDLE and LOADING both show the loading view. Hidden views become INVISIBLE, not GONE, so
     * they keep their layout space, and null views are skipped.
     */
    private void updateViews() {
        if (loadingView != null) {
            loadingView.setVisibility((state == IDLE || state == LOADING) ? View.VISIBLE : View.INVISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == EMPTY ? View.VISIBLE : View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if (abnormalView != null) {
            abnormalView.setVisibility(state == ABNORMAL ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public boolean isReady() {
        return ready;
    }
}
