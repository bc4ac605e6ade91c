/*
 * Writes library error messages to Android's log under one fixed tag.
 */
package com.lannevel.union.sdk.log;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "UnionSdk";

    private AdLogger() {
    }

    public static void logError(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(message));
    }
}
