/*
 * Adapts a CategoryDataSource to the CategoryRepository interface: each fetch call passes its
 * arguments unchanged to one data source method and returns that method's Outcome as is, with no
 * caching or mapping here.
 */
package app.deals

import app.category.CategoryDataSource
import app.category.CategoryRepository
import deals.Deal
import failure.Failure
import outcome.Outcome

class DealsRepositoryAdapter(
    private val dealsRepository: CategoryDataSource,
) : CategoryRepository {
    override suspend fun fetchDeals(forceRefresh: Boolean): Outcome<List<Deal>, Failure> =
        dealsRepository.getAllDeals(forceRefresh)

    /**
     * The category id is sent to the data source as the store id.
     */
    override suspend fun fetchDealsByCategory(
        categoryId: String,
        forceRefresh: Boolean,
    ): Outcome<List<Deal>, Failure> = dealsRepository.getDealsByStoreId(categoryId, forceRefresh)

    override suspend fun fetchDealsNearby(
        latitude: Double,
        longitude: Double,
        forceRefresh: Boolean,
    ): Outcome<List<Deal>, Failure> = dealsRepository.getDealsByLatLng(latitude, longitude, forceRefresh)

    override suspend fun fetchDeal(dealId: String, forceRefresh: Boolean): Outcome<Deal, Failure> =
        dealsRepository.getDealById(dealId, forceRefresh)
}
