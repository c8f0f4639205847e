/*
 * Checks that getAmount rounds to cents half up. 1.005 is stored as a double just below 1.005, and
 * 0.1 + 0.2 as one just above 0.3.
 */
package com.star.merchant.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 金额保留两位小数，四舍五入 */
public class DoubleUtilTest {
  @Test
  public void roundsHalfUpToCents() {
    assertEquals(1.01, DoubleUtil.getAmount(1.005), 0);
    assertEquals(2.34, DoubleUtil.getAmount(2.344), 0);
    assertEquals(0.3, DoubleUtil.getAmount(0.1 + 0.2), 0);
  }
}
