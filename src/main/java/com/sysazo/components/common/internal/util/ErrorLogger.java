package com.sysazo.components.common.internal.util;

import android.util.Log;

import java.io.IOException;

/**
 * Writes an error the components meet to the log.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String tag, IOException e) {
        Log.e(tag, e.getMessage(), e);
    }
}
