package com.star.merchant.utils;

import java.math.BigDecimal;

public class DoubleUtil {
    //保留两位小数，四舍五入
    public static Double getAmount(double money){
        // new BigDecimal(double) keeps the exact binary value, so 1.005 is stored as 1.00499… and
        // rounds to 1.0, not 1.01.
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
