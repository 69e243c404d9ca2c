package com.vallavex.android.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when the amount has a fractional part.
     */
    public static boolean isDecimal(float amount) {
        return amount != (int) amount;
    }

    /**
     * The amount rounded to cents.
     */
    public static float getFinalPrice(float amount) {
        return Math.round(amount * 100) / 100f;
    }
}
