/*
 * Runs unauthenticated operations with a resolved user id, locale and credential flag, wrapping
 * results and exceptions in an Outcome. The authorized variant is refused outright, and token
 * refresh is always skipped.
 */
package zaltevo

import app.config.ConfigProvider
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import failure.Failure
import flow.OperationWrapper
import outcome.Outcome

/**
 * Runs operations with the current user id and locale; no idp path is supplied.
 */
class UserContextRequester(
    private val sessionInteractor: AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>,
    private val appConfigurationProvider: ConfigProvider,
) : OperationWrapper {

    /**
     * Always true, so callers never expect a token refresh from this requester.
     */
    override fun shouldSkipTokenRefresh(): Boolean = true

    override suspend fun <T> wrapOperation(
        userId: String?,
        locale: String?,
        operation: suspend (
            userId: String?,
            locale: String,
            idpPath: String?,
            credentialsOk: Boolean,
        ) -> T
    ): Outcome<T, Failure> {
        // A null locale is replaced by the base URL of the service environment config.
        val localeToUse = locale ?: appConfigurationProvider.getServiceEnvironmentConfig().baseUrl
        // An explicit userId wins. Otherwise the session's stored userId is used, which may still
        // be null.
        val userIdToUse = userId ?: sessionInteractor.getData()?.userId
        // This is false only while the session is authenticating. For example, both authenticated
        // and logged-out states give true.
        val credentialsOk = (sessionInteractor.getState() is AuthState.AuthStateAuthenticating).not()
        // idpPath is not provided
        return wrapInOutcome {
            operation(
                userIdToUse,
                localeToUse,
                null,
                credentialsOk,
            )
        }
    }

    /**
     * Always returns an error and never invokes the operation.
     */
    override suspend fun <T> wrapAuthorizedOnlyOperationWithTokenRefreshIfNeeded(
        userId: String?,
        locale: String?,
        idpPath: String,
        operation: suspend (userId: String?, locale: String, idpPath: String?, credentialsOk: Boolean) -> T
    ): Outcome<T, Failure> {
        return Outcome.Error(
            Failure.Unexpected(
                IllegalStateException(
                    "Not a valid use case. Use ZalteVoAuthorizedRequester instead"
                )
            )
        )
    }

    /**
     * Any Exception thrown by the block becomes Failure.Unexpected, so callers receive an Outcome
     * instead of a throw.
     */
    private suspend fun <T> wrapInOutcome(
        block: suspend () -> T
    ): Outcome<T, Failure> = try {
        Outcome.Success(block())
    } catch (e: Exception) {
        Outcome.Error(Failure.Unexpected(e))
    }
}
