package com.selrator.appex.core.api.common

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns the SDK off: when configuration engages the kill switch, or when the org is on a trial
 * whose end date has passed.
 */
class Killswitch(private val configurationProvider: ConfigurationProvider) {

    /** The trial's end date, or null when the org is not on a trial (or the date can't be read). */
    val expirationDate: Date?
        get() {
            val endDate = configurationProvider.fetch(Configuration.Trial.TRIAL_END_DATE)
            if (endDate.isBlank()) return null
            return try {
                SimpleDateFormat(configurationProvider.fetch(Configuration.Trial.TRIAL_END_DATE_FORMAT), Locale.US)
                    .apply { isLenient = false }.parse(endDate)
            } catch (e: ParseException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
        }

    val isTrial: Boolean get() = expirationDate != null

    fun enabled(): Boolean =
        configurationProvider.fetch(Configuration.Core.KILLSWITCH_ENGAGED) ||
            expirationDate?.before(Date()) == true
}
