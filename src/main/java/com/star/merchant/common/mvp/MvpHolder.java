/*
 * Lets one object hand out its model, view and presenter together.
 */
package com.star.merchant.common.mvp;

public interface MvpHolder<M extends MvpModel, V extends MvpView, P extends Presenter> {
    M getModel();

    V getView();

    P getPresenter();
}
