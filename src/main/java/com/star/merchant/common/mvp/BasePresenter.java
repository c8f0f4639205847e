/*
 * Base presenter that holds its view only through a WeakReference, so the view can still be
 * collected while the presenter lives. getView returns null before setView and after detach.
 * detach drops the reference first, then runs onDetach, which by default calls onViewDestroy.
 */
package com.star.merchant.common.mvp;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements Presenter<M, V> {
    protected WeakReference<V> viewRef;
    protected M model;

    @Override
    public void setView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void setModel(M model) {
        this.model = model;
    }

    public V getView(){
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void detach(){
        if(viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        onDetach();
    }

    protected void onDetach() {
        onViewDestroy();
    }

    /**
     * 同 onDetach，旧的页面沿用这个名字
     */
    protected void onViewDestroy() {
    }
}
