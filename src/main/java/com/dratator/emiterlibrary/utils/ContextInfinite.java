/*
 * Static holder: init must run before getAppContext, which returns null until then, and a later
 * init replaces the stored context.
 */
package com.dratator.emiterlibrary.utils;

import android.content.Context;

/**
 * Keeps the application context that SDKContainerImpl is built with, for the classes that have
 * no context of their own.
 */
public final class ContextInfinite {
    private static Context appContext;

    /**
     * The private constructor means only the static members are used.
     */
    private ContextInfinite() {}

    public static void init(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
