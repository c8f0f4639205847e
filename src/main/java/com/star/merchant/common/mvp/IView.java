package com.star.merchant.common.mvp;

/**
 * Marker type for MVP views of the older pages; it declares no members and is an MvpView.
 */
public interface IView extends MvpView {

}
