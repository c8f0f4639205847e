/*
 * Rounds a double to two decimals, halves away from zero, so 2.345 becomes 2.35.
 */
package com.star.merchant.utils;

import java.math.BigDecimal;

public class DoubleUtil {
    //保留两位小数，四舍五入
    public static Double getAmount(double money){
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
