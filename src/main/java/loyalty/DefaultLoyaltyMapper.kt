package loyalty

import app.util2.NumberFormatter
import java.text.NumberFormat

/** The loyalty screens' number formatter (points, counts; the app graph's `LoyaltyMapper`): grouped as the device's locale writes it. */
class DefaultLoyaltyMapper : NumberFormatter {
    override fun format(number: Int): String = NumberFormat.getIntegerInstance().format(number)
}
