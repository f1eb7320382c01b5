/*
 * Wraps android.util.Log so that every tag gets the prefix "MusicJar+"; for example, tag "Player"
 * is logged as "MusicJar+Player". Each level has its own flag. A method calls Log only when that
 * flag is true, and otherwise returns -1 without logging instead of Log's own result.
 */
package com.oppo.music.utils;

import android.util.Log;

/**
 * Log工具类，为tag统一添加前缀
 */
public final class MyLog {

    /** 这个是Log前缀 */
    private static final String TAG = "MusicJar+";

    /**
     * All five flags are compile-time constants set to true, so every method here currently calls
     * Log. Setting one to false silences just that level.
     */
    private static final boolean LOGV = true;

    private static final boolean LOGD = true;

    private static final boolean LOGI = true;

    private static final boolean LOGW = true;

    private static final boolean LOGE = true;

    // -----------------------VERBOSE Level-----------------------------------
    public static int v(String tag, String msg) {
        return LOGV ? Log.v(TAG + tag, msg) : -1;
    }

    /**
     * The Throwable overloads pass tr through to Log, which appends its stack trace to the
     * message.
     */
    public static int v(String tag, String msg, Throwable tr) {
        return LOGV ? Log.v(TAG + tag, msg, tr) : -1;
    }

    // -----------------------DEBUG Level-------------------------------------
    public static int d(String tag, String msg) {
        return LOGD ? Log.d(TAG + tag, msg) : -1;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return LOGD ? Log.d(TAG + tag, msg, tr) : -1;
    }

    // -----------------------INFO Level--------------------------------------
    public static int i(String tag, String msg) {
        return LOGI ? Log.i(TAG + tag, msg) : -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return LOGI ? Log.i(TAG + tag, msg, tr) : -1;
    }

    // -----------------------WARN Level--------------------------------------
    public static int w(String tag, String msg) {
        return LOGW ? Log.w(TAG + tag, msg) : -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return LOGW ? Log.w(TAG + tag, msg, tr) : -1;
    }

    // -----------------------ERROR Level-------------------------------------
    public static int e(String tag, String msg) {
        return LOGE ? Log.e(TAG + tag, msg) : -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return LOGE ? Log.e(TAG + tag, msg, tr) : -1;
    }
}
