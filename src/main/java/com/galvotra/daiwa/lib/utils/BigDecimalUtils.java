package com.galvotra.daiwa.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic without double rounding noise: values rounded half up to a number of places.
 */
public class BigDecimalUtils {

    /** value with scale decimal places, e.g. format(12.5, 2) is "12.50". */
    public static String format(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** value rounded to scale decimal places. */
    public static double formatD(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a + b with two decimal places, e.g. add(100, 20) is "120.00". */
    public static String add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
