package com.star.merchant.common.mvp;

/**
 * Marker type for MVP models; it declares no members and only bounds the generic parameters.
 */
public interface IModel extends MvpModel {

}
