package barcode

/**
 * UPC-A loyalty ids for the loyalty card's barcode (in no file: written from the wallet's card mapper and view model,
 * which also name it `SymbologyFormatter`): an id is read as its digits, and a UPC-A code is 12 digits whose last is
 * the check digit of the first 11 (an 11-digit id gets its check digit appended).
 */
object UpcaFormatter {
    fun normalize(id: String): String = id.filter { it.isDigit() }

    /** The 12-digit code of [digits], or null when it is no UPC-A code. */
    fun validate(digits: String): String? {
        if (digits.length != 11 && digits.length != 12 || digits.any { !it.isDigit() }) return null
        val body = digits.take(11)
        val sum = body.mapIndexed { index, c -> (c - '0') * if (index % 2 == 0) 3 else 1 }.sum()
        val check = (10 - sum % 10) % 10
        return when {
            digits.length == 11 -> body + check
            digits.last() - '0' == check -> digits
            else -> null
        }
    }
}
