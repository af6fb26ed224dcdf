package loyalty.rebates

import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import kotlinx.coroutines.flow.Flow
import loyalty.AccountError
import outcome.Outcome

/**
 * The rebates as the screens use them (Kotlin form of RebateClient.java, under the names its implementer declares):
 * the shopper's rebates in the states asked, by ids, one, near a position, their clip states, and a clip.
 */
interface RebateClient {
    val rebateStates: Flow<Map<String, RebateState>>

    suspend fun clipRebate(rebateId: String, withProfile: Boolean = true): Outcome<Unit, AccountError>

    suspend fun getRebates(
        states: List<RebateState>,
        brand: String?,
        limit: Int?,
        storeId: String?,
        forceUpdate: Boolean,
    ): Outcome<List<Rebate>, Failure>

    suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure>

    suspend fun getRebatesByLatLong(latitude: Double, longitude: Double): Outcome<List<Rebate>, Failure>

    suspend fun getRebatesByIds(ids: List<String>): Outcome<List<Rebate>, Failure>
}
