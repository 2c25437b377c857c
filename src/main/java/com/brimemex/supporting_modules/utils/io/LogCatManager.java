package com.brimemex.supporting_modules.utils.io;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public class LogCatManager {

    private static final String TAG = "BrimeMex";

    public static void printLog(Throwable throwable) {
        // Logged at error level under one tag. The message is the exception's class and text,
        // followed by its stack trace.
        Log.e(TAG, throwable.toString(), throwable);
    }
}
