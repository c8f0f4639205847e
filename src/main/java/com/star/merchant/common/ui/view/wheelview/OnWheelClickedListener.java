package com.star.merchant.common.ui.view.wheelview;

/**
 * Callback for a tap on one wheel item, given its index.
 */
interface OnWheelClickedListener {
  /**
   * view点击
   *
   * @param wheel
   * @param itemIndex
   */
  void onItemClicked(WheelView wheel, int itemIndex);
}
