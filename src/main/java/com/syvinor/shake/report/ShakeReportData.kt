package com.syvinor.shake.report

/** The files the app attaches to a report. */
fun interface ShakeReportData {
    fun attachedFiles(): List<ShakeFile>
}
