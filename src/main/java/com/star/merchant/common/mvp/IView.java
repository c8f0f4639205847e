package com.star.merchant.common.mvp;

/**
 * Marker type for MVP views; it declares no members and only bounds the generic parameters.
 */
public interface IView extends MvpView {

}
