package phone

import errors.Failure
import outcome.Outcome

/** The shopper's phone number (see loyalty.PhoneInteractor). */
interface FeatureFlags {
    suspend fun getPhoneNumber(): Outcome<String?, Failure>
    suspend fun updatePhoneNumber(phone: String): Outcome<String, Failure>
}
