/*
 * On the first initViews, builds a LoadingLayout and forwards its callbacks to this activity's
 * onReload, createLoadingView, onLoadSuccess and isLoadingEnabled. On later initViews calls, the
 * existing layout is detached from its parent instead of rebuilt. The loading view is disabled
 * unless a subclass overrides isLoadingEnabled.
 */
package com.star.merchant.common.ui.activity;

import android.view.View;

import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.ViewUtil;

/**
 * load view 的封装
 */
public abstract class BaseLoadingActivity extends BaseActivity {
    public LoadingLayout loadingLayout;

    @Override
    protected void initViews() {
        super.initViews();
        LogUtils.info(tag, " fragment on create view");
        if (loadingLayout == null) {
            LogUtils.info(tag, " fragment on create loading layout");
            // Assigns context and runs initLayout before the layout is built. The LoadingLayout
            // itself is created with ToastUtils' context, not this activity.
            context = this;
            initLayout();
            loadingLayout = new LoadingLayout(ToastUtils.getContext()) {

                @Override
                public void onLoad() {
                    LogUtils.info(BaseLoadingActivity.this.tag, "load");
                    onReload();
                }

                @Override
                public View getLoadingView() {
                    LogUtils.info(BaseLoadingActivity.this.tag, "loading view create");
                    return createLoadingView();
                }

                @Override
                public void onLoadSuccess() {
                    BaseLoadingActivity.this.onLoadSuccess();
                }

                @Override
                protected boolean isLoadingEnabled() {
                    return BaseLoadingActivity.this.isLoadingEnabled();
                }
            };
        } else {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached before reuse.
            ViewUtil.removeFromParent(loadingLayout);
        }
    }

    /**
     * 加载成功
     */
    protected void onLoadSuccess() {
        LogUtils.info(tag, "load view success");
    }

    /**
     * 重新加载
     */
    protected abstract void onReload();

    /**
     * 是否启用加载view
     *
     * @return false
     */
    protected boolean isLoadingEnabled() {
        // Subclasses return true to show the loading view.
        return false;
    }

    /**
     * 获取资源view
     *
     * @return loading view
     */
    protected abstract View createLoadingView();

}
