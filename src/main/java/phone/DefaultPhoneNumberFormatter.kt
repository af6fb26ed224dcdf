package phone

import app.phone.PhoneNumberFormatter

/** Shows a US number as (555) 123-4567 (a leading country code 1 dropped); any other number as it is. */
class DefaultPhoneNumberFormatter : PhoneNumberFormatter {
    override fun format(phoneNumber: String): String {
        val digits = phoneNumber.filter { it.isDigit() }.let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
        return if (digits.length == 10) "(${digits.take(3)}) ${digits.substring(3, 6)}-${digits.drop(6)}" else phoneNumber
    }
}
