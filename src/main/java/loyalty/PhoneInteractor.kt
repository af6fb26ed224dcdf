/*
 * Reads and updates the signed-in account's phone number, running each call on the injected
 * dispatcher. An update first checks the number, then loads the account, copies its attributes
 * with the new phone, and sends them through the forced fetch. flatMapSuspend chains the two
 * outcomes.
 */
package loyalty

import auth.AuthStateMachine
import auth.ZalteVoSource
import failure.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.flatMapSuspend
import phone.FeatureFlags
import phone.PhoneNumberValidator as PhoneValidator

class PhoneInteractor(
    dispatcher: CoroutineDispatcher,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val zalteVoInteractor: ZalteVoSource,
    private val phoneValidator: PhoneValidator
) : BaseInteractor(dispatcher), FeatureFlags {

    override suspend fun getPhoneNumber(): Outcome<String?, Failure> = withContext(dispatcher) {
        // A signed-out user gets Success(null), not an error.
        if (!sessionInteractor.isAuthenticated()) Outcome.Success(null) else {
            zalteVoInteractor.getZalteVo().map { account ->
                account.attributes.phone
            }
        }
    }

    override suspend fun updatePhoneNumber(phone: String): Outcome<String, Failure> =
        withContext(dispatcher) {
            when {
                // The empty check runs first, so the validator never sees an empty string. Any
                // rejection returns InvalidPhoneNumber without touching the account.
                phone.isNotEmpty() && phoneValidator.isValid(phone) ->
                    zalteVoInteractor.getZalteVo()
                        .flatMapSuspend {
                            val updates = it.attributes.copy(phone = phone)
                            zalteVoInteractor.fetchZalteVoForced(updates).map {
                                // If the returned account has no phone, the requested number is
                                // reported instead.
                                it.attributes.phone ?: phone
                            }
                        }
                else -> Outcome.Error(Failure.InvalidPhoneNumber())
            }
        }
}
