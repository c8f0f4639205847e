/*
 * Declares factory methods that build the matching model, view and presenter of an MVP screen.
 */
package com.star.merchant.common.mvp;

public interface BaseMvp<M extends IModel, V extends IView, P extends IPresenter> {

    M createModel();

    V createView();

    P createPresenter();

}
