/*
 * Holds the settings for a date account attribute, with min and max giving its date range.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Both dates are kotlinx-datetime LocalDate values, which serialize as ISO-8601 date strings by
 * default.
 */
@Serializable
public data class AccountAttributeDateInputMethod(
    val title: String,
    val registrationUsage: AccountAttributeUsage,
    val updateUsage: AccountAttributeMutability,
    val errorHint: String,
    val min: LocalDate,
    val max: LocalDate,
)
