package unnamed

import java.util.Locale

/** How the wallet writes amounts: dollars with two decimals; a missing or unreadable amount is $0.00. */
object WalletFormatter {
    @JvmStatic
    fun formatAmount(amount: String?): String = String.format(Locale.US, "$%.2f", amount?.toFloatOrNull() ?: 0f)
}
