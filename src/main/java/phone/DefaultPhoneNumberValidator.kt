package phone

/**
 * A US phone number: ten digits (an optional leading country code 1), written with or without spaces, dots, dashes
 * and parentheses.
 */
class DefaultPhoneNumberValidator : PhoneNumberValidator {
    override fun isValid(phone: String): Boolean {
        if (!phone.all { it.isDigit() || it in " .-()+" }) return false
        val digits = phone.filter { it.isDigit() }
        return digits.length == 10 || (digits.length == 11 && digits.startsWith("1"))
    }
}
