/*
 * Checks the deals list view model against a local platform server through the whole repository
 * chain. A generated deal client feeds the remote source. The default remote source adds
 * configuration, and the repository pairs it with an in-memory source running on the IO
 * dispatcher. An adapter then hands the repository to the view model. Each list() call builds a
 * fresh chain, so no cached deals carry over between tests. Results are read as cards and as the
 * first external event.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import app.deals.DealsRepositoryAdapter
import app.deals.DefaultDealsRepository
import app.events.testViewModelDependencies
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.syvinor.shake.waitFor
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The deals list: a store's deals as cards from the local platform server, a tap opens one; a changed store refetches; the cap limits the cards. */
@RunWith(RobolectricTestRunner::class)
class DealsListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private fun list(args: DealsListArguments): DefaultDealsListViewModel {
        val api = DealRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        val deals = DealsRepositoryAdapter(DefaultDealsRepository(DefaultDealsRemoteDataSource(RemoteDealsDataSource(api), config), InMemoryDealsDataSource(Dispatchers.IO)))
        return DefaultDealsListViewModel(deals, Dispatchers.Unconfined, testViewModelDependencies()).apply { attach(args); activate() }
    }

    /**
     * Gives null while the list holds something other than deals or is still a skeleton
     * placeholder, so waiting for non-null waits until real cards have loaded.
     */
    private fun DefaultDealsListViewModel.cards() =
        (viewState.verticalListViewState as? SwiftlyVerticalListViewState.Deals)?.dealsViewState?.takeUnless { viewState.verticalListViewState?.isSkeleton == true }

    @Test
    fun aStoresDealsShowAndATapOpensOne() = runBlocking {
        val list = list(DealsListArguments.StoreID("s-1"))
        waitFor { list.cards() != null }
        val card = list.cards()!!.single()
        // For store s-1 the server answers one deal, and its card shows the title, the label and
        // the flag text in that order.
        assertEquals(listOf("Two for five", "Fresh Farms", "Featured"), listOf(card.titleText, card.labelText, card.flag?.text))

        list.sendIntent(DealsListAction.OnDealClicked("deal-1"))
        // A tap emits DidSelectDeal carrying the tapped id.
        assertEquals("deal-1", (list.externalEvents.first() as DealsListExternalEvent.DidSelectDeal).dealId)

        // A new store id fetches again. Store s-2 answers a single "Half price" deal.
        list.sendIntent(DealsListAction.OnStoreIdChanged("s-2"))
        waitFor { list.cards()?.map { it.titleText } == listOf("Half price") }
    }

    @Test
    fun theCapLimitsTheCards() {
        // A cap of 1 keeps only the first deal, deal-1.
        val list = list(DealsListArguments.All(maxToShow = 1))
        waitFor { list.cards() != null }
        assertEquals(listOf("deal-1"), list.cards()!!.map { it.id })
    }
}
