/*
 * Presenter contract: take a model and a view, and detach when finished.
 */
package com.star.merchant.common.mvp;

public interface Presenter<M extends MvpModel, V extends MvpView> {
    void setModel(M model);

    void setView(V view);

    void detach();
}
