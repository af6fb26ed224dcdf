package com.syvinor.shake.report

/** What made a report: the user (manual), the app (automatic, silent) or a crash. */
enum class ReportType(val value: String) {
    MANUAL("manual"),
    AUTOMATIC("automatic"),
    CRASH("crash"),
    NON_FATAL("non_fatal");

    companion object {
        @JvmStatic
        fun isFeedbackReport(type: String?) = type == MANUAL.value || type == AUTOMATIC.value

        @JvmStatic
        fun isCrashReport(type: String?) = type == CRASH.value || type == NON_FATAL.value
    }
}
