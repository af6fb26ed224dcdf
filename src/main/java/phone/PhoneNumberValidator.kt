package phone

/** Tells whether a typed phone number can be saved to the shopper's account. */
interface PhoneNumberValidator {
    fun isValid(phone: String): Boolean
}
