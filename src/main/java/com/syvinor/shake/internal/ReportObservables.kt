package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Toggled whenever a report starts or stops being sent. */
internal class ReportObservables {
    val reportsChanged = MutableStateFlow(false)

    fun observeReportsChanged(): Flow<Boolean> = reportsChanged
}
