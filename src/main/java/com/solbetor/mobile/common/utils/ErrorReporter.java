package com.solbetor.mobile.common.utils;

import android.util.Log;

import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.ServiceLocator;

/**
 * Reports a handled exception to the app's crash reporter, or the log before the app has installed
 * one.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        reportException(throwable);
    }

    public static void logException(Throwable throwable) {
        reportException(throwable);
    }

    public static void e(String message) {
        Log.e("ErrorReporter", message);
    }

    public static void reportException(Throwable throwable) {
        AppComponent locator = ServiceLocator.getInstance();
        if (locator != null) {
            locator.getCrashReporter().report(throwable);
        } else {
            Log.w("ErrorReporter", throwable);
        }
    }
}
