package loyalty.rebates

import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import outcome.Outcome

/**
 * The rebates as the platform serves them (Kotlin form of RebateQueries.java, under the names its implementer
 * declares): the tenant's or a customer's, by ids, one, near a position, and a customer's clip.
 */
interface RebateQueries {
    suspend fun getRebates(customerId: String?, states: List<RebateState>, category: String?, limit: Int?): Outcome<List<Rebate>, Failure>

    suspend fun getRebates(customerId: String?, usState: String?, states: List<RebateState>, category: String?, limit: Int?): Outcome<List<Rebate>, Failure>

    suspend fun getRebatesByIds(customerId: String, rebateIds: List<String>): Outcome<List<Rebate>, Failure>

    suspend fun getRebatesByIds(rebateIds: List<String>): Outcome<List<Rebate>, Failure>

    suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure>

    suspend fun getRebateById(rebateId: String, customerId: String): Outcome<Rebate, Failure>

    suspend fun getRebatesByLatLong(lat: Double, lng: Double): Outcome<List<Rebate>, Failure>

    suspend fun clipRebate(rebateId: String, customerId: String): Outcome<Unit, Failure>

    suspend fun getRebatesByStoreId(storeId: String): Outcome<List<Rebate>, Failure>
}
