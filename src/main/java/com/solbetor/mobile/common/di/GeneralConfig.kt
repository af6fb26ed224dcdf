package com.solbetor.mobile.common.di

import javax.inject.Inject
import javax.inject.Singleton

/** The app's general switches the graph hands out: errors are reported unless reporting is turned off. */
@Singleton
class GeneralConfig @Inject constructor() {
    @Volatile var isErrorReportingDisabled = false
}
