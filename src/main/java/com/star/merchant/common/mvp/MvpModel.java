/*
 * Marker type bounding presenters' model parameter; it declares no methods at all.
 */
package com.star.merchant.common.mvp;

public interface MvpModel {
}
