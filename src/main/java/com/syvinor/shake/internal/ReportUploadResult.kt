/*
 * Pairs a report upload's success flag with an id string.
 */
package com.syvinor.shake.internal

internal data class ReportUploadResult(
    val successful: Boolean,
    val id: String
)
