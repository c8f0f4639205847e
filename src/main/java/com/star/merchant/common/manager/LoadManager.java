/*
 * Stacks loading, error, empty and success views in one root ViewGroup and makes only the one
 * matching the current state visible. The state is set either by show(int), typically with the
 * result of check, or by show(), which starts a load. Every visibility change is posted to the
 * main thread through showPageSafe. The default loading, error and empty layouts are inflated in
 * the constructor, and the success view comes from the caller.
 */
package com.star.merchant.common.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;

import java.util.List;

public class LoadManager {
    private View mSuccessView;// 网络请求成功后的UI

    private View mErrorView;// 加载失败后的UI

    private View mLoadingView;// 正在加载中时的UI

    private View mEmptyView;// 请求子数据为空时的UI

    public static final int STATE_UNLOADED = 0;// 未加载

    public static final int STATE_LOADING = 1;// 正在加载

    public static final int STATE_ERROR = 3;// 加载错误

    public static final int STATE_EMPTY = 4;// 网络请求成功,但是子数据为空

    public static final int STATE_SUCCESS = 5;// 网络请求成功
    private ViewGroup mRootView;

    private int mState;// 现在的状态默认为未加载的状态

    /**
     * When true, show() restarts from loading after a finished state; when false, a finished state
     * stays on screen.
     */
    private boolean isNeedLoadEveryTime = true;
    public static final String TAG=LoadManager.class.getSimpleName();
    public LoadManager(ViewGroup rootView) {
        mRootView = rootView;
        init();
    }

    public void init() {
        this.mState = LoadManager.STATE_UNLOADED;// 初始状态是未加载
        mLoadingView = createLoadingView();
        if(null != mLoadingView){
            // Each child fills the root with FrameLayout.LayoutParams, so the views overlap, and
            // only their visibility decides which one is seen.
            mRootView.addView(mLoadingView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mErrorView = createErrorView();
        if(null != mErrorView) {
            mRootView.addView(mErrorView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        mEmptyView = createEmptyView();
        if(null != mEmptyView) {
            mRootView.addView(mEmptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // createSuccessView only returns the field, which is still null while the constructor
        // runs, so no success view is added to the root here.
        mSuccessView = createSuccessView();
        if(null != mSuccessView) {
            mRootView.addView(mSuccessView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        //成功页面视图由外部通过setSuccessView()设置

        showPageSafe();//显示页面安全
    }
    private View createEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = UIUtils.inflate(R.layout.loading_page_empty);
        }
        return mEmptyView;
    }
    private View createErrorView() {
        if (mErrorView == null) {
            mErrorView = UIUtils.inflate(R.layout.loading_page_error);
        }
        return mErrorView;
    }

    private View createLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = UIUtils.inflate(R.layout.loading_page_loading);
        }
        return mLoadingView;
    }

    private boolean needReset() {
        boolean result=false;
        if(isNeedLoadEveryTime()) {
            // Error, empty and success count as finished states; unloaded and loading never
            // trigger a reset.
            if (mState ==STATE_ERROR  ||mState ==STATE_EMPTY ||mState ==STATE_SUCCESS) {
                result= true;
            }
            return result;
        }
        return false;
    }

    private synchronized void showPageSafe() {
        // The runnable reads mState when it runs, not when it is posted, so several quick state
        // changes show only the latest one.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
    }

    /**
     * @param state
     *            显示某个状态
     *需要指定某一状态只需手动调用
     */
    public synchronized void show(int state){
        this.mState=state;
        showPageSafe();
       if(needReset()){

       }
    }

    public synchronized void  show() {
        LogUtils.i(TAG, "LoadingLayout showState");
        // For example, after STATE_SUCCESS with load-every-time on, the state drops to UNLOADED
        // and then becomes LOADING, so the loading view shows again.
        if (needReset()) {
            mState = STATE_UNLOADED;
        }
        if(mState==STATE_UNLOADED) {
            mState = STATE_LOADING;
        }
        showPageSafe();
    }

    private void showPage() {
        if(null != mLoadingView){
            // The loading view covers both unloaded and loading. Hidden views use INVISIBLE, so
            // they keep their layout space inside the root.
            mLoadingView.setVisibility((mState == STATE_LOADING || mState == STATE_UNLOADED) ? View.VISIBLE : View.INVISIBLE);
        }

        if(null != mErrorView){
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        }

        if(null != mEmptyView){
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
        }

        if(null != mSuccessView){
            mSuccessView.setVisibility(mState == STATE_SUCCESS ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * @param object
     *            判断当前状态
     */
    public static int check(Object object) {
        // null gives STATE_ERROR and an empty List gives STATE_EMPTY. Anything else, including a
        // non-list object or a non-empty list, gives STATE_SUCCESS.
        if (object == null) {// 网络数据为空
            return LoadManager.STATE_ERROR;
        }else if(object instanceof List<?>){
            List<?> list=(List<?>)object;
            if(list.size()==0){
                return LoadManager.STATE_EMPTY;
            }
        }
        return LoadManager.STATE_SUCCESS;
    }



    /**
     * @return 加载成功的视图
     */
    private View createSuccessView() {
        return mSuccessView;// ->不能写成null;
    }

    /**
     * These setters only replace the field: a view passed here is not added to mRootView, and the
     * view it replaces stays in the hierarchy.
     */
    public void setSuccessView(View successView) {
        mSuccessView = successView;
    }

    public void setErrorView(View errorView) {
        mErrorView = errorView;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public View getSuccessView() {
        return mSuccessView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public int getState() {
        return mState;
    }

    public boolean isNeedLoadEveryTime() {
        return isNeedLoadEveryTime;
    }

    public void setNeedLoadEveryTime(boolean needLoadEveryTime) {
        isNeedLoadEveryTime = needLoadEveryTime;
    }
}
