/*
 * Presenter contract: register a model and a view, read the view back, then destroy.
 */
package com.star.merchant.common.mvp;

public interface IPresenter<M extends IModel, V extends IView> {

    void registerModel(M model);

    void registerView(V view);

    V getView();

    void destroy();

}
