/*
 * Optional error details for showing and logging, where isFatal defaults to true unless set to
 * false.
 */
package com.solbetor.mobile.common.entities

data class DisplayableErrorInfo(
        val title: String? = null,
        val message: String? = null,
        val correlationId: String? = null,
        val errorCode: PaymentsErrorCode? = null,
        val loggingInfo: Map<String, String>? = null,
        val isFatal: Boolean = true
)
