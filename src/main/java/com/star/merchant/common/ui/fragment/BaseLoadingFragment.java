/*
 * Wraps the fragment's content in one LoadingLayout that survives view re-creation, and starts
 * loading lazily when the page becomes visible. onCreateView builds the layout once and marks it
 * new. onViewCreated then runs the one-time setup and loads if the page is visible.
 * setUserVisibleHint handles later visibility changes, guarded by loadedOnce and
 * isNeedLoadEveryTime. startLoad marks the page as loaded and calls the layout's no-argument show;
 * the subclass reports outcomes through show and check.
 */
package com.star.merchant.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ViewUtil;

/**
 * 带加载页的 fragment
 * 根 view 是一个 LoadingLayout，加载成功后显示 createLoadedView 的内容。
 * 顺序：init 初始化变量；创建内容并 initView；initCreated 绑定事件；
 * 显示给用户时 load 加载（第一次，或 isNeedLoadEveryTime 时每次）；离开时 onInVisible。
 * 结果用 show(check(list)) 显示。
 */
public abstract class BaseLoadingFragment extends Fragment {
    public String tag = getClass().getSimpleName();
    public Context mContext;
    public LoadingLayout loadingLayout;
    /**
     * True only when this onCreateView call built the layout, so initCreated and the initial load
     * run once per fragment instance.
     */
    private boolean viewJustCreated;
    /**
     * Set before the load starts, so a visibility change during loading does not start a second
     * first load.
     */
    private boolean loadedOnce;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is null until the fragment is attached.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs in onCreate, so it always comes before onCreateView.
        init();
    }

    /**
     * 加载页只创建一次，再次创建 view 时从原来的父 view 上取下来复用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadingLayout == null) {
            // The anonymous subclass routes the layout's load request to load and its content
            // request to createLoadedView.
            loadingLayout = new LoadingLayout(getActivity()) {
                @Override
                public void onLoad() {
                    LogUtils.info(tag, "load");
                    load();
                }

                @Override
                public View getLoadingView() {
                    return createLoadedView();
                }
            };
            View content = loadingLayout.getSuccessView();
            // The content is marked as succeeded immediately, before any load has run.
            loadingLayout.show(LoadingLayout.LoadResult.SUCCEED);
            initView(content);
            viewJustCreated = true;
        } else {
            viewJustCreated = false;
            // On re-creation the kept layout is still attached to the old container, and a view
            // that has a parent cannot be added to another.
            ViewUtil.removeFromParent(loadingLayout);
        }
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewJustCreated) {
            initCreated(savedInstanceState);
            // The hint defaults to true, so a fragment used outside a pager loads as soon as its
            // view exists.
            if (getUserVisibleHint()) {
                startLoad();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers can set the hint before the view exists; this early call is ignored, and
        // onViewCreated handles the first load.
        if (loadingLayout == null) {
            return;
        }
        if (isVisibleToUser) {
            // Example: the first show loads; hiding and showing again loads again only when
            // isNeedLoadEveryTime returns true.
            if (!loadedOnce || isNeedLoadEveryTime()) {
                startLoad();
            }
        } else {
            // onInVisible runs on every hide once the layout exists, even if nothing has loaded
            // yet.
            onInVisible();
        }
    }

    private void startLoad() {
        loadedOnce = true;
        loadingLayout.show();
    }

    /**
     * 显示加载结果，取值见 LoadingLayout.LoadResult
     */
    public void show(int result) {
        if (loadingLayout != null) {
            loadingLayout.show(result);
        }
    }

    /**
     * 由数据判断加载结果：null 为失败，空集合为空数据，其余为成功
     */
    public int check(Object data) {
        return LoadingLayout.check(data);
    }

    /**
     * 初始化变量，在创建 view 之前
     */
    protected abstract void init();

    /**
     * 内容布局
     */
    protected abstract View setContentView();

    /**
     * 加载成功后显示的内容，默认就是 setContentView
     */
    protected View createLoadedView() {
        return setContentView();
    }

    protected abstract void initView(View view);

    /**
     * view 创建以后，绑定事件
     */
    protected abstract void initCreated(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void load();

    /**
     * 是否每次显示都重新加载
     */
    protected boolean isNeedLoadEveryTime() {
        return false;
    }

    /**
     * 离开（不再显示给用户）
     */
    protected void onInVisible() {
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // Delegates so that a subclass can override either onLoadMore or onLoadingMore.
        onLoadingMore();
    }

    public void onLoadingMore() {
    }

    /**
     * 按快递公司和日期筛选
     */
    public void onDeliverySearch(String company, String date) {
    }
}
