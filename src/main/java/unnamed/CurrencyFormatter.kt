package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Places the decimal point in the digits typed into a price field. A price has [wholeDigits] digits before the point
 * and [decimals] after it; one whose first digit is below [leadingDigitThreshold] has one more whole digit (145.9
 * against 99.9 cents with a threshold of 4).
 */
abstract class CurrencyFormatter(private val leadingDigitThreshold: Int, private val wholeDigits: Int, private val decimals: Int) {
    /** How many digits a price starting with [digits] has in all. */
    fun maxDigits(digits: String): Int {
        val lead = digits.firstOrNull()?.digitToInt() ?: return wholeDigits + decimals
        return (if (lead < leadingDigitThreshold) wholeDigits + 1 else wholeDigits) + decimals
    }

    /** The digits of [text], no more than a price holds. */
    open fun trim(text: String): String = text.filter(Char::isDigit).let { it.take(maxDigits(it)) }

    fun isComplete(digits: String) = digits.isNotEmpty() && digits.length >= maxDigits(digits)

    /** The digits as the price shows them so far: "345" gives "3.45" with one whole digit, "34" gives "3.4". */
    open fun format(digits: String): String {
        val whole = maxDigits(digits) - decimals
        return if (digits.length <= whole) digits else digits.substring(0, whole) + "." + digits.substring(whole)
    }

    /** The price the digits stand for; zero when there are none. */
    open fun parse(digits: String): BigDecimal = if (digits.isEmpty()) BigDecimal.ZERO else BigDecimal(format(digits))

    /** A price's digits, rounded to the decimals a price has: 3.459 gives "346" with two. */
    open fun digitsOf(value: BigDecimal): String = trim(value.setScale(decimals, RoundingMode.HALF_UP).toPlainString())
}
