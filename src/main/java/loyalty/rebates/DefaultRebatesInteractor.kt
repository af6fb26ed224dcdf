/*
 * Coordinates rebate lookups and rebate clipping over a rebate service, an auth source and a name
 * provider, running each call on the injected dispatcher. Lookups first resolve a shopper id
 * through one fetch that concurrent calls share, then call the shopper-specific service method, or
 * the anonymous one when no id comes back. Clipping instead gets auth data and profile info from
 * the auth source, and turns auth and profile failures into AccountError values.
 */
package loyalty.rebates

import auth.ZalteVoSource
import interactor.BaseInteractor
import com.caltano.platform.domain.auth.model.ProfileInfoError
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import loyalty.AccountError
import app.rebates.model.Rebate
import app.naming.NameProvider
import outcome.Outcome
import outcome.flatMapSuspend

internal class DefaultRebatesInteractor(
    dispatcher: CoroutineDispatcher,
    private val rebatesRepository: RebateService,
    private val zalteVoInteractor: ZalteVoSource,
    private val storeStateNameInteractor: NameProvider,
) : BaseInteractor(dispatcher), RebateClient {
    // The shopper id is fetched once and shared by all lookups.
    // Started by the first caller and kept once it yields an id; a null id or a thrown error
    // is dropped so the next lookup fetches again.
    private var shopperIdDeferred: Deferred<String?>? = null

    override val rebateStates: Flow<Map<String, RebateState>>
        get() = rebatesRepository.getRebateStates()

    private suspend fun awaitShopperId(): String? {
        val deferred = synchronized(this) {
            // The async runs in its own CoroutineScope rather than the caller's, so cancelling one
            // waiting caller does not cancel the shared fetch that others may still await.
            shopperIdDeferred ?: CoroutineScope(dispatcher).async {
                zalteVoInteractor.getShopperId()
            }.also { shopperIdDeferred = it }
        }
        val result = runCatching { deferred.await() }
        // The identity check clears the field only if it still holds this deferred, so a newer
        // fetch started by another caller after an earlier reset is kept.
        if (result.getOrNull() == null) synchronized(this) { if (shopperIdDeferred === deferred) shopperIdDeferred = null }
        // A thrown error is rethrown to this caller after the reset, while a null id is simply
        // returned.
        return result.getOrThrow()
    }

    override suspend fun clipRebate(
        rebateId: String,
        withProfile: Boolean,
    ): Outcome<Unit, AccountError> =
        withContext(dispatcher) {
            // Each clip asks for refreshed auth, and the Unauthorized failure is mapped to
            // AccountError.Unauthorized so callers can tell it apart from other failures.
            zalteVoInteractor
                .getZalteVoWithAuth(forceRefresh = true)
                .mapError {
                    when (it) {
                        is Failure.Unauthorized -> AccountError.Unauthorized
                        else -> AccountError.Other(it)
                    }
                }.flatMapSuspend { zalteVo ->
                    zalteVo
                        .profileInfo(withProfile)
                        .fold(
                            onSuccess = { (shopperId) ->
                                rebatesRepository
                                    .clipRebate(shopperId, rebateId)
                                    .mapError { AccountError.Other(it) }
                            },
                            onFailure = {
                                val rebatesError = when (it) {
                                    // The when is an expression with no else branch, so it must
                                    // cover every ProfileInfoError case for this code to compile.
                                    ProfileInfoError.Unauthorized -> AccountError.Unauthorized
                                    ProfileInfoError.MissingInfo -> AccountError.MissingProfileInfo
                                }
                                Outcome.Failure(rebatesError)
                            },
                        )
                }
        }

    override suspend fun getRebates(
        states: List<RebateState>,
        brand: String?,
        limit: Int?,
        storeId: String?,
        forceUpdate: Boolean,
    ): Outcome<List<Rebate>, Failure> =
        withContext(dispatcher) {
            // A store id takes priority and skips both the state name and the shopper id; for
            // example, storeId "12" returns whatever fetchRebatesByStoreId("12", forceUpdate)
            // yields.
            if (storeId != null) {
                rebatesRepository.fetchRebatesByStoreId(storeId, forceUpdate).let {
                    return@withContext it
                }
            }

            val usState = storeStateNameInteractor.getName()
            val shopperId = awaitShopperId()
            // With a shopper id such as "abc" this returns getRebates("abc", …); with a null id it
            // falls through to the same query with null.
            shopperId?.let { rebatesRepository.getRebates(it, usState, states, brand, limit).let { r -> return@withContext r } }

            rebatesRepository.getRebates(null, usState, states, brand, limit)
        }

    override suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure> =
        withContext(dispatcher) {
            val shopperId = awaitShopperId()
            shopperId?.let {
                rebatesRepository.getRebateById(it, rebateId).let { r -> return@withContext r }
            }

            rebatesRepository.getRebateById(rebateId)
        }

    /**
     * Location lookups use neither the shopper id nor the state name.
     */
    override suspend fun getRebatesByLatLong(
        latitude: Double,
        longitude: Double,
    ): Outcome<List<Rebate>, Failure> = withContext(dispatcher) { rebatesRepository.getRebatesByLocation(latitude, longitude) }

    override suspend fun getRebatesByIds(ids: List<String>): Outcome<List<Rebate>, Failure> =
        withContext(dispatcher) {
            val shopperId = awaitShopperId()
            // As in the lookups above, a null shopper id falls back to the overload that takes no
            // shopper id.
            shopperId?.let {
                rebatesRepository.getRebatesByIds(it, ids).let { r -> return@withContext r }
            }

            rebatesRepository.getRebatesByIds(ids)
        }
}
