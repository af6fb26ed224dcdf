package unnamed

import java.util.Locale

/** A money amount with two decimals ("0.3" gives "0.30"). */
object PriceFormatUtils {
    fun format(amount: Double): String = String.format(Locale.US, "%.2f", amount)
}
