// Stand-in for the terminal vendor's StringUtils (its SDK can't be had): the one call used.
package com.pax.poscomm.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
