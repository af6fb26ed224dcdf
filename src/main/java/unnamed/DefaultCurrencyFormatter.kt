package unnamed

/** Cents with tenths: 99.9 (145.9 when the first digit is below the threshold). */
class DefaultCurrencyFormatter(leadingDigitThreshold: Int) : CurrencyFormatter(leadingDigitThreshold, 2, 1)
