package dates

/** How an expiry date is shown. */
enum class ExpiryDateFormat {
    Short,
    ScanRebateStrategy,
}
