/*
 * Abstract activity that wires a model, a view and a presenter together and unbinds the presenter
 * on destroy. Subclasses supply createModel and createPresenter.
 */
package com.star.merchant.common.mvp;

import android.os.Bundle;

import com.star.merchant.common.ui.activity.BaseActivity;

/**
 * MVP 界面的基类
 * 在界面创建之前依次生成 model、view、presenter，并把 model 和 view 交给 presenter；
 * 所以子类在 initView 等方法里就可以使用 presenter 和 model。界面销毁时 presenter 解除绑定。
 */
public abstract class BaseMvpActivity extends BaseActivity {
    public MvpModel model;
    public MvpView mvpView;
    public Presenter presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        model = createModel();
        mvpView = createView();
        presenter = createPresenter();
        // createPresenter may return null; in that case nothing is bound here and nothing is
        // detached later.
        if (presenter != null) {
            presenter.setModel(model);
            presenter.setView(mvpView);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached before the base class runs its own teardown.
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 创建 model
     */
    public abstract MvpModel createModel();

    /**
     * 创建 view，默认取 provideView
     */
    public MvpView createView() {
        return provideView();
    }

    /**
     * 提供 view，默认是界面自己（界面实现了 MvpView 时）
     */
    public MvpView provideView() {
        // If the activity does not implement MvpView this returns null, and setView then receives
        // null.
        return this instanceof MvpView ? (MvpView) this : null;
    }

    /**
     * 创建 presenter
     */
    public abstract Presenter createPresenter();
}
