package com.star.merchant.common.ui.view.wheelview;

/**
 * Callbacks around a wheel scroll gesture: one when it begins, one when it ends.
 */
interface OnWheelScrollListener {
  /**
   * Callback method to be invoked when scrolling started.
   *
   * @param wheel the wheel view whose state has changed.
   */
  void onScrollingStarted(WheelView wheel);

  /**
   * Callback method to be invoked when scrolling ended.
   *
   * @param wheel the wheel view whose state has changed.
   */
  void onScrollingFinished(WheelView wheel);
}
