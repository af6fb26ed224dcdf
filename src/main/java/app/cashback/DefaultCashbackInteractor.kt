/*
 * Runs cashback actions on top of the repository, taking the shopper id and stored PayPal email
 * from the ZalteVo source. Cashouts chain Outcome steps, so an earlier failure ends the chain
 * before later calls run.
 */
package app.cashback

import com.solbetor.mobile.common.utils.EmailValidator
import app.cashback2.CashbackBalanceDetails
import app.cashback2.CashoutCashbackResult
import auth.ZalteVoSource
import failure.Failure
import outcome.Outcome
import outcome.flatMapSuspend

class DefaultCashbackInteractor(
    private val cashbackRepository: CashbackRepository,
    private val emailValidator: EmailValidator,
    private val zalteVoInteractor: ZalteVoSource
) : CashbackInteractor {
    override suspend fun updateCashbackEmail(email: String): Outcome<Unit, Failure> {
        return zalteVoInteractor.getZalteVo()
            .flatMapSuspend { zalteVoInteractor.fetchZalteVoForced(it.attributes.copy(paypalEmail = email.lowercase())) }
            .map { }
    }

    override fun isValidEmail(email: String): Boolean = emailValidator.isValid(email)

    override suspend fun getCashbackBalanceDetails(): Outcome<CashbackBalanceDetails, Failure> {
        // A null shopper id becomes an empty string and is still sent on.
        return zalteVoInteractor.getShopperId().orEmpty()
            .let { cashbackRepository.getCashbackBalanceDetails(it) }
    }

    override suspend fun getUserCashbackEmail(): Outcome<String?, Failure> {
        return zalteVoInteractor.getZalteVo()
            .map { it.attributes.paypalEmail }
    }

    override suspend fun cashoutCashbackBalance(): Outcome<CashoutCashbackResult, Failure> {
        return getUserCashbackEmail()
            .flatMapSuspend { cashbackEmail ->
                if (cashbackEmail == null) Outcome.Failure(Failure.Unknown)
                else zalteVoInteractor.getShopperId().orEmpty()
                    .let { cashbackRepository.cashoutCashbackBalance(it, cashbackEmail) }
            }
    }
}
