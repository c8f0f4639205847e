/*
 * Extends ListView with a permanent footer and listens to its own scroll state. When scrolling
 * stops with the footer's position visible and no load is pending, it shows the footer content,
 * sets loading and calls onLoadMore once. loadComplete or any of its aliases clears the flag and
 * hides the footer again.
 */
package com.star.merchant.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prisalin.agentapp.R;

/**
 * 滑到底部自动加载更多的 ListView
 * 停止滚动时最后一项已经露出、且不在加载中，就显示底部的“加载中”并回调 onLoadMore；
 * 数据回来后调用 loadComplete（或同义的几个方法）收起底部。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private View footerContent;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, this, false);
        footerContent = footer.findViewById(R.id.ll_load_more);
        // The footer is added as non-selectable, and it is counted by getCount.
        addFooterView(footer, null, false);
        // ListView keeps a single scroll listener, so a later setOnScrollListener call would
        // replace this one and stop automatic loading.
        super.setOnScrollListener(this);
    }

    /**
     * 设置加载更多的监听
     */
    public void setOnRefreshListener(OnLoadMoreListener listener) {
        // Also accepts an OnRefreshListener, since that interface extends OnLoadMoreListener.
        this.loadMoreListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 20 rows plus the footer give getCount 21, so loading starts once the last
        // visible position reaches 20.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // The loading flag stops repeated callbacks until loadComplete runs.
        if (loading || loadMoreListener == null) {
            return;
        }
        loading = true;
        footerContent.setVisibility(View.VISIBLE);
        loadMoreListener.onLoadMore();
    }

    /**
     * 加载更多结束，收起底部
     */
    public void loadComplete() {
        loading = false;
        footerContent.setVisibility(View.GONE);
    }

    public void loadMoreComplete() {
        loadComplete();
    }

    public void onLoadComplete() {
        loadComplete();
    }

    public void onLoadMoreComplete() {
        loadComplete();
    }

    public void finishLoadMore() {
        loadComplete();
    }

    /**
     * 加载更多
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 加载更多，同 OnLoadMoreListener
     */
    public interface OnRefreshListener extends OnLoadMoreListener {
    }
}
