package com.drarerio.video360.imgurapiexample.utils;

/**
 * Keeps the w(TAG, message) call shape so call sites compile unchanged.
 */
public class aLog {

    // Logging is disabled; calls are no-ops.
    public static void w(String TAG, String message) {
    }

}
