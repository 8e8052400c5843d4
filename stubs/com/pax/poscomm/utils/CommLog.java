// Stand-in for the terminal vendor's CommLog (its SDK can't be had): logs to Android's log.
package com.pax.poscomm.utils;

import android.util.Log;

public class CommLog {
    private static final String TAG = "CommLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void exceptionLog(Exception e) {
        Log.w(TAG, e);
    }
}
