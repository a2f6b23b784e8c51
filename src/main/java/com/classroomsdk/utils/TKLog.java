/*
 * Thin wrappers over android.util.Log: i always logs under the fixed tag, while d logs under the
 * caller's tag.
 */
package com.classroomsdk.utils;

import android.util.Log;

public class TKLog {

    private static final String TAG = "TKLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
