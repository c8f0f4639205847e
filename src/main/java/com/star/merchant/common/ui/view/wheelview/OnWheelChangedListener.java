package com.star.merchant.common.ui.view.wheelview;

/**
 * Listener for wheel value changes and for the moment scrolling comes to rest.
 */
public interface OnWheelChangedListener {
  /**
   * 滚动改变触发
   *
   * @param wheel
   * @param oldValue
   * @param newValue
   */
  void onChanged(WheelView wheel, int oldValue, int newValue);

  /**
   * 滚动停止的时候触发
   *
   * @param wheel
   * @param position
   */
  void onStopChanged(WheelView wheel, int position);
}
