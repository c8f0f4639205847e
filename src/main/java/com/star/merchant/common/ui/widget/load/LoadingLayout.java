/*
 * Hosts one content view plus three lazily inflated state views in a FrameLayout, and toggles
 * their visibility from an integer state. show() switches to loading and calls the subclass's
 * onLoad, which reports its result through show(int), optionally using check to classify data.
 * show(int) reposts itself to the main thread when called elsewhere, records the state, creates
 * the state views and content on first use, and calls onLoadSuccess on success.
 */
package com.star.merchant.common.ui.widget.load;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisalin.agentapp.R;

import java.util.Collection;

/**
 * 加载页：加载中、空数据、加载失败和加载成功四个页面叠在一起，一次只显示一个。
 * 子类提供成功后显示的内容（getLoadingView）和加载的动作（onLoad）。
 * show() 开始加载，show(状态) 显示加载结果；空数据页和失败页点击后重新加载。
 * 不启用加载页时（isLoadingEnabled 为 false）只显示内容。
 */
public abstract class LoadingLayout extends FrameLayout {

    /**
     * 加载状态
     */
    public interface Status {
        /** 加载中 */
        int LOADING = 1;
        /** 加载成功 */
        int SUCCEED = 2;
        /** 数据为空 */
        int EMPTY = 3;
        /** 加载失败 */
        int ERROR = 4;
    }

    /** 加载结果，同 Status */
    public interface LoadResult extends Status {
    }

    /** 加载状态，同 Status */
    public interface State extends Status {
    }

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View successView;
    /**
     * Starts as LOADING before any show call, and getState reports it.
     */
    private int state = Status.LOADING;

    public LoadingLayout(Context context) {
        super(context);
    }

    /**
     * 加载的动作，结果通过 show(状态) 告知
     */
    public abstract void onLoad();

    /**
     * 加载成功后显示的内容
     */
    public abstract View getLoadingView();

    /**
     * 显示了加载成功的内容
     */
    public void onLoadSuccess() {
    }

    /**
     * 是否启用加载中、空数据、失败这几个页面
     */
    protected boolean isLoadingEnabled() {
        return true;
    }

    /**
     * 根据数据判断加载结果：null 为失败，空集合为空数据，其余为成功
     */
    public static int check(Object data) {
        if (data == null) {
            return Status.ERROR;
        }
        // Only Collection types can count as empty: an empty ArrayList gives EMPTY, but an empty
        // String or array gives SUCCEED.
        if (data instanceof Collection && ((Collection<?>) data).isEmpty()) {
            return Status.EMPTY;
        }
        return Status.SUCCEED;
    }

    /**
     * 成功后显示的内容，第一次调用时创建
     */
    public View getSuccessView() {
        if (successView == null) {
            // The subclass's view is built once and added at full size; if it returns null, later
            // calls ask again.
            successView = getLoadingView();
            if (successView != null) {
                addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return successView;
    }

    public int getState() {
        return state;
    }

    /**
     * 开始加载：显示加载中页面，然后调用 onLoad
     */
    public void show() {
        show(Status.LOADING);
        // onLoad runs on the caller's thread right after the loading page is requested.
        onLoad();
    }

    /**
     * 显示某个状态的页面，可以在任意线程调用
     */
    public void show(final int state) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    show(state);
                }
            });
            return;
        }
        this.state = state;
        ensureStateViews();
        boolean enabled = isLoadingEnabled();
        View content = getSuccessView();
        // When isLoadingEnabled is false, all three state pages stay hidden and the content is
        // shown whatever the state.
        loadingView.setVisibility(enabled && state == Status.LOADING ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(enabled && state == Status.EMPTY ? View.VISIBLE : View.GONE);
        errorView.setVisibility(enabled && state == Status.ERROR ? View.VISIBLE : View.GONE);
        if (content != null) {
            content.setVisibility(!enabled || state == Status.SUCCEED ? View.VISIBLE : View.GONE);
        }
        if (state == Status.SUCCEED) {
            // Called on every switch to SUCCEED, including repeats.
            onLoadSuccess();
        }
    }

    private void ensureStateViews() {
        if (loadingView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        loadingView = inflater.inflate(R.layout.layout_state_loading, this, false);
        emptyView = inflater.inflate(R.layout.layout_state_empty, this, false);
        errorView = inflater.inflate(R.layout.layout_state_error, this, false);
        // Clicking the empty or error page runs show(), which reloads through onLoad.
        OnClickListener reload = new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        };
        emptyView.setOnClickListener(reload);
        errorView.setOnClickListener(reload);
        // If getSuccessView was not called earlier, these are added before the content view, so
        // the content sits above them; only visibility decides what appears.
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
    }
}
