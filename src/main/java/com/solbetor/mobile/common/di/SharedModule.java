/*
 * Tells Dagger to hand a LogCrashReporter wherever a CrashReporter is injected, and supplies the
 * display and analytics-log helpers by returning their static INSTANCE fields rather than building
 * new ones.
 */
package com.solbetor.mobile.common.di;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import com.solbetor.mobile.common.utils.DisplayUtils;
import unnamed.MemoryAnalyticsLog;

/** Bindings of the shared helpers many parts use. */
@Module
public abstract class SharedModule {
    @Binds
    abstract CrashReporter bindCrashReporter(LogCrashReporter reporter);

    @Provides
    static DisplayUtils displayUtils() {
        return DisplayUtils.INSTANCE;
    }

    @Provides
    static MemoryAnalyticsLog analyticsLog() {
        return MemoryAnalyticsLog.INSTANCE;
    }
}
