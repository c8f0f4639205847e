/*
 * Builds a fragment whose root is a LoadingLayout wrapped around a content view that a subclass
 * supplies, and decides when the first page loads and how results are shown. Three fields hold the
 * shared state: inflateView sets loadingLayout and contentView, and loadedOnce records that
 * startLoad has run, so refresh skips later loads unless isRefreshable is true. A load starts in
 * startLoad with the no-argument loadingLayout.show(). Inside this class, the layout's onLoad
 * callback is the only place the reload chain is entered. Results come back through
 * setLoadingState, usually fed by checkState or endFailedPage. The long chains forward to one
 * another and end in empty or default methods, so a subclass overrides whichever name it already
 * uses.
 */
package com.star.merchant.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.LogUtils;

import java.util.List;

/**
 * 带加载页的列表 fragment
 * 根 view 是一个 LoadingLayout（加载中、空数据、失败、内容），内容由子类给出。
 * 顺序：initArgs 里初始化变量；创建内容并 initView；
 * initData(Bundle) 里绑定事件；view 创建时如果显示给用户就加载第一页；之后宿主在页面被选中时
 * 调用 refresh（onSelected、onPageShown），第一次或设置了每次显示都加载时加载第一页；
 * 加载页上点击重试也会重新加载；离开时清除选择。结果用 setLoadingState(checkState(list)) 之类的方法显示。
 * <p>
 * 各个页面沿用了不同的方法名，同一件事的几个方法依次委托，子类重写其中任意一个即可：
 * 内容 createLoadedView → getContentView → createSuccessView → getLayoutView → createContentView
 * → createView → inflateLayout → inflateContentView → inflateView → provideLayout；
 * 加载 reload → reloadData → refreshData → onRefreshData → loadFirstPage → loadData → resetAndLoad；
 * 每次显示都重新加载 isRefreshable → isLazyLoadEnabled → usesLazyLoad → isAutoLoad → shouldLoadData
 * → shouldSaveState → hasStatePage → isSwipeEnabled；
 * 离开时清除 onHidden → resetView → reset → resetCheck → resetSelection → onReset；
 * 筛选 onCustomEvent → search → setQuery → setDateRange；加载更多 onLoadMore → loadMore。
 */
public abstract class RefreshableFragment extends BaseFragment {
    /**
     * Null until inflateView runs; refresh, onUserInvisible and setLoadingState check it first, so
     * calls that arrive before the view exists do nothing.
     */
    public LoadingLayout loadingLayout;
    /** 内容 view */
    public View contentView;
    /**
     * Set by startLoad and never cleared in this class, so it stays true for the fragment's
     * lifetime, even across later view creations.
     */
    private boolean loadedOnce;

    /**
     * 初始化变量，在创建 view 之前
     */
    @Override
    protected void initArgs() {
        // These hooks always run in this order, before inflateView, so on first creation none of
        // them can use loadingLayout or contentView.
        initUserInfo();
        initPresenter();
        initVariables();
        loadAgent();
        // This no-argument initData is a separate hook from initData(Bundle), which runs later,
        // after initView.
        initData();
    }

    protected void initUserInfo() {
    }

    protected void initPresenter() {
    }

    protected void initVariables() {
    }

    protected void loadAgent() {
    }

    protected void initData() {
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous subclass ties the layout to this fragment: its onLoad enters the reload
        // chain, and its content comes from the createLoadedView chain, so subclasses never need
        // to extend LoadingLayout themselves.
        loadingLayout = new LoadingLayout(getActivity()) {
            @Override
            public void onLoad() {
                LogUtils.info(tag, "load");
                reload();
            }

            @Override
            public View getLoadingView() {
                return createLoadedView();
            }
        };
        // contentView holds whatever getSuccessView returns right after construction; when that is
        // null, initViews passes the root LoadingLayout to initView instead.
        contentView = loadingLayout.getSuccessView();
        // The layout starts in the SUCCEED state rather than a loading page; only startLoad
        // switches it with the no-argument show().
        loadingLayout.show(LoadingLayout.Status.SUCCEED);
        return loadingLayout;
    }

    @Override
    protected void initViews(View rootView) {
        initView(contentView != null ? contentView : rootView);
    }

    protected void initView(View view) {
    }

    /**
     * 绑定事件，在 initView 之后
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initLogic(savedInstanceState);
        afterViews(savedInstanceState);
        initEvent(savedInstanceState);
        initFragment(savedInstanceState);
        initListener();
    }

    protected void initLogic(Bundle savedInstanceState) {
    }

    protected void afterViews(Bundle savedInstanceState) {
    }

    protected void initEvent(Bundle savedInstanceState) {
    }

    protected void initFragment(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Captured before calling super, so the value reflects the state on entry whatever
        // BaseFragment does with the flag.
        boolean first = viewJustCreated;
        super.onViewCreated(view, savedInstanceState);
        // A page created while not visible does not load here; it waits until the host calls
        // refresh, onSelected or onPageShown.
        if (first && getUserVisibleHint()) {
            startLoad();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // onUserInvisible can arrive before inflateView has built the layout, and the check keeps
        // the onHidden chain from running on a fragment with no view.
        if (loadingLayout != null) {
            onHidden();
        }
    }

    /**
     * 页面被选中时由宿主调用：第一次，或者设置了每次显示都加载，就加载第一页
     */
    public void refresh() {
        // With the default isRefreshable (false, from isSwipeEnabled), the first call loads and
        // sets loadedOnce, and each later call does nothing. If any link of that chain returns
        // true, every call loads.
        if (loadingLayout != null && (!loadedOnce || isRefreshable())) {
            startLoad();
        }
    }

    public void onSelected() {
        refresh();
    }

    public void onPageShown() {
        refresh();
    }

    private void startLoad() {
        // There is no null check here: both callers reach this only after loadingLayout exists,
        // via onViewCreated or the check in refresh.
        loadedOnce = true;
        loadingLayout.show();
    }

    // ---- 内容 view ----

    protected View createLoadedView() {
        // Head of the content chain. Each step only forwards, so without an override the chain
        // reaches provideLayout and yields null.
        return getContentView();
    }

    protected View getContentView() {
        return createSuccessView();
    }

    protected View createSuccessView() {
        return getLayoutView();
    }

    protected View getLayoutView() {
        return createContentView();
    }

    protected View createContentView() {
        return createView();
    }

    protected View createView() {
        return inflateLayout();
    }

    protected View inflateLayout() {
        return inflateContentView();
    }

    protected View inflateContentView() {
        return inflateView();
    }

    protected View inflateView() {
        return provideLayout();
    }

    @Override
    protected View provideLayout() {
        return null;
    }

    // ---- 加载第一页 ----

    protected void reload() {
        // In this class, reload is reached only from the layout's onLoad callback. The chain ends
        // in the empty resetAndLoad, so nothing is fetched until a subclass overrides some link.
        reloadData();
    }

    protected void reloadData() {
        refreshData();
    }

    protected void refreshData() {
        onRefreshData();
    }

    protected void onRefreshData() {
        loadFirstPage();
    }

    protected void loadFirstPage() {
        loadData();
    }

    protected void loadData() {
        resetAndLoad();
    }

    protected void resetAndLoad() {
    }

    // ---- 每次显示都重新加载 ----

    protected boolean isRefreshable() {
        return isLazyLoadEnabled();
    }

    protected boolean isLazyLoadEnabled() {
        return usesLazyLoad();
    }

    protected boolean usesLazyLoad() {
        return isAutoLoad();
    }

    protected boolean isAutoLoad() {
        return shouldLoadData();
    }

    protected boolean shouldLoadData() {
        return shouldSaveState();
    }

    protected boolean shouldSaveState() {
        return hasStatePage();
    }

    protected boolean hasStatePage() {
        return isSwipeEnabled();
    }

    protected boolean isSwipeEnabled() {
        // End of the every-show chain; false means refresh loads only the first time.
        return false;
    }

    // ---- 离开时清除选择 ----

    protected void onHidden() {
        // Reached from onUserInvisible only once loadingLayout exists; the chain ends in the empty
        // onReset.
        resetView();
    }

    protected void resetView() {
        reset();
    }

    protected void reset() {
        resetCheck();
    }

    protected void resetCheck() {
        resetSelection();
    }

    protected void resetSelection() {
        onReset();
    }

    protected void onReset() {
    }

    // ---- 筛选 ----

    @Override
    public void onCustomEvent(String key, String value) {
        // Filter events arrive as key/value pairs and pass down the chain unchanged to
        // setDateRange, which is empty here.
        search(key, value);
    }

    public void search(String key, String value) {
        setQuery(key, value);
    }

    public void setQuery(String key, String value) {
        setDateRange(key, value);
    }

    public void setDateRange(String start, String end) {
    }

    // ---- 加载更多 ----

    public void onLoadMore() {
        // Entry point for paging. loadMore is empty here; a subclass that pages overrides it and
        // can finish a failed page with endFailedPage.
        loadMore();
    }

    public void loadMore() {
    }

    // ---- 加载结果 ----

    /**
     * 显示加载结果，取值见 LoadingLayout.Status
     */
    public void setLoadingState(int state) {
        // Before inflateView has run, the state is dropped without error.
        if (loadingLayout != null) {
            loadingLayout.show(state);
        }
    }

    /**
     * This and the following show/update methods are alternative names; each forwards the same int
     * to setLoadingState.
     */
    public void setLoadingStatus(int state) {
        setLoadingState(state);
    }

    public void showLoadingState(int state) {
        setLoadingState(state);
    }

    public void showLoadingStatus(int state) {
        setLoadingState(state);
    }

    public void showLoading(int state) {
        setLoadingState(state);
    }

    public void showStatus(int state) {
        setLoadingState(state);
    }

    public void showState(int state) {
        setLoadingState(state);
    }

    public void showStatePage(int state) {
        setLoadingState(state);
    }

    public void updateDataState(int state) {
        setLoadingState(state);
    }

    /**
     * 由列表判断加载结果：null 为失败，空为空数据，其余为成功
     */
    public int checkState(List<?> list) {
        // All the list-checking aliases below forward here, so overriding checkState changes every
        // one of them.
        return LoadingLayout.check(list);
    }

    public int checkListState(List<?> list) {
        return checkState(list);
    }

    public int getListStatus(List<?> list) {
        return checkState(list);
    }

    public int getLoadStatus(List<?> list) {
        return checkState(list);
    }

    public int getLoadingStatus(List<?> list) {
        return checkState(list);
    }

    public int resolveLoadingState(List<?> list) {
        return checkState(list);
    }

    public int resolveLoadingStatus(List<?> list) {
        return checkState(list);
    }

    public int resolveState(List<?> list) {
        return checkState(list);
    }

    public int getDataState(List<?> list) {
        return checkState(list);
    }

    /**
     * 刷新或加载更多没拿到数据时收尾：收起下拉刷新和底部的加载更多，后面的页码退回一页，下次上拉
     * 还要这一页；按已有的列表显示加载页。返回下次要加载的页码。
     */
    protected int endFailedPage(SwipeRefreshLayout refreshLayout, LoadMoreListView listView, int page, List<?> list) {
        // The spinner is stopped only if one is running; refreshLayout must be non-null, while
        // listView is touched only when page is above 1.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only a later page rolls back. Example: a failed page 3 ends the footer and returns 2, so
        // the next pull asks for page 3 again. Page 1 (or lower) returns unchanged and the footer
        // is not touched.
        if (page > 1) {
            listView.loadComplete();
            page--;
        }
        // The state comes from the list already held, not the failed response, so rows loaded
        // earlier stay on the content page.
        setLoadingState(checkState(list));
        return page;
    }
}
