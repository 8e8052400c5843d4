// Stand-in for the terminal vendor's ClassUtils (its SDK can't be had): the one call used.
package com.pax.poscomm.utils;

public class ClassUtils {
    /** A new instance of the named class, or null when it can't be made. */
    public static Object getClassInstance(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            CommLog.exceptionLog(e);
            return null;
        }
    }
}
