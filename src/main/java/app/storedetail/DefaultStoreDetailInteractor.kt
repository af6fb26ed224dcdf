/*
 * Chooses the text shown for a store and loads a store's details. The label choice reads a config
 * flag on every call, and the load runs the repository call on the interactor's dispatcher.
 */
package app.storedetail

import app.config.ConfigProvider
import app.feature.ConfigRepository
import failure.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import store.detail.model.StoreDetail

internal class DefaultStoreDetailInteractor(
    private val storeDetailRepository: StoreDetailRepository,
    coroutineDispatcher: CoroutineDispatcher,
    private val configurationProvider: ConfigProvider
) : ConfigRepository, BaseInteractor(coroutineDispatcher) {

    override fun resolveValue(storeName: String, storeAddress: String): String {
        val enabledWhenWishOwner = configurationProvider.storeLocatorConfig.showStoreNameInSearchResults
        val hasStoreName = storeName.isNotEmpty()
        // Example: with the flag on and a name of "X", this gives "X"; with an empty name, or with
        // the flag off, it gives the address.
        return if (enabledWhenWishOwner && hasStoreName) storeName else storeAddress
    }

    /**
     * The repository's Outcome is returned as is; only the dispatcher it runs on changes.
     */
    override suspend fun loadConfig(storeId: String): Outcome<StoreDetail, Failure> = withContext(dispatcher()) {
        storeDetailRepository.getStoreDetail(storeId)
    }
}
