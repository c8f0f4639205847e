package com.star.merchant.common.mvp;

/**
 * Marker type for MVP models of the older pages; it declares no members and is an MvpModel.
 */
public interface IModel extends MvpModel {

}
