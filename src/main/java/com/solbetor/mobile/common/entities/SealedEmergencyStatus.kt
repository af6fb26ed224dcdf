/*
 * Declares the properties every emergency status subtype supplies; sealing limits the subtypes, so
 * a when over them can be exhaustive.
 */
package com.solbetor.mobile.common.entities

import org.threeten.bp.OffsetDateTime

sealed class SealedEmergencyStatus {
    abstract val nickName: String?
    abstract val reportStatus: Boolean
    abstract val updateDate: OffsetDateTime
    abstract val reportType: EmergencyStatusReportType
    abstract val stamp: PriceSourceStamp
}
