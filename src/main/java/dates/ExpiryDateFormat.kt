package dates

/**
 * How an expiry date is shown; [pattern] is what `LocalDateFormatter` fills in. Short is the day and month, as the
 * deals show their dates ("MM/dd"); ScanRebateStrategy the full date, as the formatter's own example ("MMM dd, yyyy").
 */
enum class ExpiryDateFormat(val pattern: String) {
    Short("MM/dd"),
    ScanRebateStrategy("MMM dd, yyyy"),
}
