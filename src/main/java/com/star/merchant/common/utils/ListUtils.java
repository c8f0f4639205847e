/*
 * Null-tolerant list helpers: null and zero-size lists count as empty, and clearing an empty or
 * null list does nothing.
 */
package com.star.merchant.common.utils;

import java.util.List;

/**
 * List的工具类
 */

public class ListUtils {
  /**
   * 判断传来的list是否为空
   *
   * @param list
   * @return
   */
  public static boolean isEmpty(List list) {
    if (list == null || list.size() == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 清除List中所有的元素
   *
   * @param list
   */
  public static void releaseList(List list) {
    if (ListUtils.isEmpty(list)) {
      return;
    } else {
      list.clear();
    }
  }
}
