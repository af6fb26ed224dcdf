/*
 * Declares the screens' deal fetches, for all deals, by category, nearby or by id, each with a
 * forceRefresh flag and an Outcome result.
 */
package app.category

import deals.Deal
import failure.Failure
import outcome.Outcome

/** The deals as the screens ask for them (`DealsRepositoryAdapter`). */
interface CategoryRepository {
    suspend fun fetchDeals(forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    suspend fun fetchDealsByCategory(categoryId: String, forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    suspend fun fetchDealsNearby(latitude: Double, longitude: Double, forceRefresh: Boolean): Outcome<List<Deal>, Failure>
    /**
     * Returns a single deal rather than a list.
     */
    suspend fun fetchDeal(dealId: String, forceRefresh: Boolean): Outcome<Deal, Failure>
}
