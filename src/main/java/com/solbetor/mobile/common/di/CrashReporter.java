package com.solbetor.mobile.common.di;

/**
 * Reports handled exceptions to the crash log (written by the data part, which was blocked on it;
 * the shared part owns it).
 */
public interface CrashReporter {
    void report(Throwable throwable);

    void logException(Throwable throwable);
}
