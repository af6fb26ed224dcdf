/*
 * Holds one day's opening and closing hours as plain strings.
 */
package store.detail.model

data class HourlyInfo(
    val openHour: String,
    val closeHour: String,
)
