/*
 * Holds app-wide mutable image path strings, each starting empty.
 */
package com.star.merchant.common.constant;

public class Constants {
    public static String cashierImage = "";
    public static String operatingAreaImage = "";
    public static String storeOutlookImage = "";

}
