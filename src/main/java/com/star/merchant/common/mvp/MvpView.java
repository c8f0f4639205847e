/*
 * Marker type bounding presenters' view parameter; it declares no methods at all.
 */
package com.star.merchant.common.mvp;

public interface MvpView {
}
