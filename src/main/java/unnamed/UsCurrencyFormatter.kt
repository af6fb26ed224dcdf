package unnamed

/** Dollars and cents: 3.45 (10.45 when the first digit is below the threshold). */
class UsCurrencyFormatter(leadingDigitThreshold: Int) : CurrencyFormatter(leadingDigitThreshold, 1, 2)
