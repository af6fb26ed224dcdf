package dates

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Extracts the UTC offset string from an ISO 8601 datetime string.
 *
 * This function locates the time section of the ISO string and extracts everything from
 * the last '+' or '-' character onwards, which represents the timezone offset.
 *
 * Supports two regular date formats and one additional loosely-spec'd ISO date variation:
 *   - Full ISO 8601 with colon: `2025-11-07T01:00:00+05:00` -> `+05:00`
 *   - Compact ISO 8601: `2020-08-03T05:38:23+0000` -> `+0000` (converted to `+00:00`)
 *   - Loosely-spec'd: `2025-11-06T11:05:59.123456Z` -> `Z`
 *
 * Edge cases:
 *   - `NOT_A_DATE` -> `null`
 *   - empty string -> `null`
 *   - String without 'T' (date only) -> `null`
 *   - String with 'T' but no offset -> `null`
 *
 * @return The UTC offset string (e.g., `+05:00`, `+00:00`), or `null` if not found
 */
fun String.extractUtcOffset(): String? {
    if (isEmpty()) return null

    // Find the 'T' that separates date from time (case-insensitive)
    val tIndex = indexOf('T', ignoreCase = true)
    // Date-only strings have no time section and therefore no offset.
    if (tIndex == -1) return null

    // Find the last '+' or '-' (start of timezone offset)
    val plusIndex = lastIndexOf('+')
    val minusIndex = lastIndexOf('-')
    // The date's own '-' separators come before 'T', and the check below discards them. For
    // "2025-11-07T01:00:00-05:00", the last '-' starts "-05:00".
    val startOfOffset = if (plusIndex > minusIndex) plusIndex else minusIndex

    // Only an uppercase trailing 'Z' is recognised.
    return if (startOfOffset < tIndex) {
        // No offset found in time section, check for terminating 'Z'
        if (last() == 'Z') {
            "Z"
        } else {
            null
        }
    } else {
        // Extract from the offset character to the end of the loosely-spec'd ISO datetime
        // Parse the substring (supports both +HH:MM and +HHMM formats)
        substring(startOfOffset).let {
            if (':' in it) return@let it
            if (it.length == 5) return@let "${it.substring(0, 3)}:${it.substring(3)}"
            "$it:00"
        }
    }
}

/**
 * Parses a date string in ISO 8601 format into a [LocalDate].
 *
 * This function handles various ISO date formats including:
 * - Date only: "2025-11-07"
 * - Full ISO 8601: "2025-11-07T01:00:00+05:00"
 * - Compact ISO 8601: "2020-08-03T05:38:23+0000"
 * - Loosely-spec'd: "2025-11-06T11:05:59.123456Z"
 *
 * @return LocalDate in the string's own offset (or the system timezone if it has none), or null if parsing fails
 */
fun String.parseLocalDate(): LocalDate? {
    return try {
        // Date-only strings fail Instant parsing and fall back to LocalDate.parse. Any parse
        // exception gives null.
        parseLocalDateTime()?.date ?: LocalDate.parse(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * Parses a date-time string in ISO 8601 format into a LocalDateTime.
 *
 * @return LocalDateTime in the string's own offset (or the system timezone if it has none), or null if parsing fails
 */
fun String.parseLocalDateTime(): LocalDateTime? {
    // Strings that Instant.parse rejects give null instead of throwing.
    val instant = try {
        Instant.parse(this)
    } catch (e: Exception) {
        return null
    }
    // The instant is shown in the string's own offset, so the date matches the text.
    // "2025-11-07T01:00:00+05:00" gives 2025-11-07, not the UTC day 2025-11-06.
    return when (val offset = this.extractUtcOffset()) {
        null -> instant.toLocalDateTime(TimeZone.currentSystemDefault())
        else -> instant.toLocalDateTime(TimeZone.of(offset))
    }
}

/**
 * Converts an Instant to a LocalDate in the system timezone.
 */
fun Instant.toLocalDate(): LocalDate = toLocalDateTime().date

/**
 * Converts an Instant to a LocalDateTime in the system timezone.
 */
fun Instant.toLocalDateTime(): LocalDateTime = toLocalDateTime(TimeZone.currentSystemDefault())
