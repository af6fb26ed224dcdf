package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/** An amount of at most [maxDigits] digits, the last two cents, filled from the right as typed: 0.05, 0.45, 4.50, 45.00. */
class CurrencyInputOptions(maxDigits: Int) : CurrencyFormatter(0, maxDigits - 2, 2) {
    override fun trim(text: String) = text.filter(Char::isDigit).trimStart('0').let { it.take(maxDigits(it)) }

    override fun format(digits: String) =
        if (digits.isEmpty()) "" else digits.padStart(3, '0').let { it.dropLast(2) + "." + it.takeLast(2) }

    override fun parse(digits: String): BigDecimal = if (digits.isEmpty()) BigDecimal.ZERO else BigDecimal(format(digits))

    override fun digitsOf(value: BigDecimal) = trim(value.setScale(2, RoundingMode.HALF_UP).toPlainString())
}
