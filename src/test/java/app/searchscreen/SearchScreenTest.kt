/*
 * Builds the product search screen by hand, from a results view model and a history view model.
 * Both draw on the search module's Koin graph, whose shopper requester points at a given host, and
 * the screen is driven through its search bar callbacks. searchGraph binds what the host app
 * provides. screen takes the item repository and the history interactor from that graph, attaches
 * the route's query and activates. Extension properties pull the loaded product cards and history
 * row labels out of the nested view states. Loads run on the IO dispatcher, so the tests poll with
 * waitFor. History lives in the database behind DatabaseDriverFactory, so a second graph still
 * sees it.
 */
package app.searchscreen

import analytics.events.Logger
import app.auth2.NoOpShoppingListInteractor
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.feature.search.SearchHistoryLocalDataSource
import app.http.HttpClient
import app.items.ItemRepository
import app.navigation3.ScreenDestination
import app.searchhistory.DefaultSearchHistoryViewModel
import app.searchhistory.SearchHistoryIntent
import auth.AuthStateMachine
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.presentation.ads.harborStores
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import dates.DateTimeFormatter
import domain.SearchHistoryInteractor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import flow.FlowCollector
import flow.OperationWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import products.groceryApp
import products.homeStore
import products.noCart
import products.productScreensConfig
import search.DefaultSearchViewModel
import search.di2.SearchModule
import servers.LocalWebServices
import servers.waitFor
import shoppinglist.database.DatabaseDriverFactory

/**
 * The search screen a search press opens (`ScreenDestination.ProductSearch`), built as the products module builds it:
 * the search bar over the results (`DefaultSearchViewModel`, the search service on the local platform server) and the
 * shopper's history (the search module's interactor over the shared history database).
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * One configuration shared by the graph and, through the copy below, by the view model
     * dependencies.
     */
    private val config = productScreensConfig()
    private val deps = compositeDependencies(groceryApp).copy(appConfigurationProvider = config)
    /**
     * homeStore is given null.
     */
    private val homeStore = homeStore(null)
    /**
     * A signed-out shopper session, bound in the graph and passed to the results view model.
     */
    private val session = products.signedOutShopper

    /** The search module's graph with what the host hands it, the service at [host]. */
    private fun searchGraph(host: String): Koin = koinApplication {
        modules(SearchModule().modules + module {
            // The only place the host is used. Passing an address where nothing answers turns
            // every search into a failure.
            single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { ShopperRequester("http://$host", "shopper-1") }
            single<HttpClient> { httpClient }
            single<FlowCollector> { errorHandler }
            single<ConfigProvider> { config }
            single<DateTimeFormatter> { days }
            single<Logger> { deps.logger }
            single<CoroutineDispatcher>(Qualifiers.ioDispatcherQualifier) { Dispatchers.IO }
            // History persists in a database on the Robolectric application, so it outlives the
            // graph that wrote it.
            single { DatabaseDriverFactory(RuntimeEnvironment.getApplication()) }
            single<AuthStateMachine<*, *, *>> { session }
        })
    }.koin

    /**
     * Each call with the default graph builds a new one; the history test passes one graph in, so
     * its own check reads the same interactor the screen uses.
     */
    private fun screen(route: ScreenDestination.ProductSearch, graph: Koin = searchGraph(services.server.host())): DefaultSearchScreenViewModel {
        // Unconfined dispatchers start view model work on the calling thread; results still arrive
        // later because the graph's IO dispatcher does the loading.
        val results = DefaultSearchViewModel(graph.get<ItemRepository>(), Dispatchers.Unconfined, deps, emptyAdSlot(deps), emptyAdSlot(deps),
            DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, homeStore), object : app.feature.StoreLocatorInteractor {},
            NoOpShoppingListInteractor(), homeStore, noCart, session)
        val history = DefaultSearchHistoryViewModel(graph.get<SearchHistoryInteractor>(), Dispatchers.Unconfined, deps)
        return DefaultSearchScreenViewModel(Dispatchers.Unconfined, deps, results, history, NoOpShoppingListInteractor(), noCart, homeStore).apply {
            // A non-empty route query starts a search on activation, as the apples and caviar
            // routes show.
            attach(SearchScreenArguments(route.query))
            activate()
        }
    }

    private val DefaultSearchScreenViewModel.results get() = searchViewModel.viewState

    /**
     * Only Loaded cards inside a Products result are counted; any other result, or none, gives an
     * empty list.
     */
    private val DefaultSearchScreenViewModel.cards
        get() = (results.productResults as? SwiftlyVerticalListViewState.Products)?.productsViewState?.list
            ?.filterIsInstance<SwiftlyHProductCardViewState.Loaded>().orEmpty()

    private val DefaultSearchScreenViewModel.historyRows
        get() = searchHistoryViewModel.viewState.section.sections.list.map { (it as SwiftlyRowViewState.WithChevron).labelText }

    /** Types [query] into the search bar and presses search, as the screen's bar does. */
    private fun DefaultSearchScreenViewModel.search(query: String) {
        // The text changes before search is pressed, which is why the bar's text later reads
        // "milk".
        viewState.searchBarViewState.onValueChanged(query)
        viewState.searchBarViewState.onSearch(query)
    }

    @Test
    fun aTypedQueryShowsTheProductsFoundAndAPressedOneOpens() = runBlocking {
        val screen = screen(ScreenDestination.ProductSearch())
        screen.search("milk")
        waitFor { screen.cards.size == 2 }
        assertEquals(listOf("Oat milk 1 qt", "Whole milk 1 gal"), screen.cards.map { it.productDescription })
        assertEquals("milk", screen.viewState.searchBarViewState.text)
        // The card action receives the product id, and the screen turns it into a DidClickProduct
        // event.
        screen.cards.last().cardAction("p-3")
        // Waits at most 5 seconds for the first ScreenEvent among the screen's external events.
        assertEquals(ScreenEvent.DidClickProduct("p-3"), withTimeout(5_000) { screen.externalEvents.first { it is ScreenEvent } })
    }

    @Test
    fun searchesAreKeptNewestFirstListedOnAClearedBarPressedAgainAndDeleted() {
        val graph = searchGraph(services.server.host())
        val screen = screen(ScreenDestination.ProductSearch("apples"), graph)
        // the history's first load and the route query's reload may answer in either order: the next search shows both
        waitFor { screen.cards.size == 1 }
        // the route query's entry is saved on a background thread: the next search comes once it is kept, as a shopper's would
        waitFor { runBlocking { graph.get<SearchHistoryInteractor>().loadHistory() }.data?.singleOrNull()?.query == "apples" }
        screen.search("spinach")
        waitFor { screen.cards.singleOrNull()?.productDescription == "Green Valley - Baby spinach 5 oz" && screen.historyRows.size == 2 }
        // clearing the bar hides the results and shows the history
        screen.viewState.searchBarViewState.onClearTextIconClicked!!("")
        waitFor { screen.searchHistoryViewModel.viewState.isLoaded }
        assertEquals(listOf("spinach", "apples"), screen.historyRows)
        assertNull(screen.results.productResults)
        // a pressed entry is searched again and becomes the newest
        screen.searchHistoryViewModel.viewState.section.sections.list.last().tapAction("apples")
        waitFor { screen.cards.singleOrNull()?.productDescription == "Gala apples 3 lb" && screen.historyRows == listOf("apples", "spinach") }
        assertEquals("apples", screen.viewState.searchBarViewState.text)
        screen.searchHistoryViewModel.sendIntent(SearchHistoryIntent.DeleteQuery("apples"))
        waitFor { screen.historyRows == listOf("spinach") }
        // the history stays on the device: another search screen lists it
        val again = screen(ScreenDestination.ProductSearch(), searchGraph(services.server.host()))
        waitFor { again.searchHistoryViewModel.viewState.isLoaded }
        assertEquals(listOf("spinach"), again.historyRows)
    }

    @Test
    fun theHistoryKeepsAShoppersFiveNewestSearchesWithNoRepeats() = runBlocking {
        val local = searchGraph(services.server.host()).get<SearchHistoryLocalDataSource>()
        // Worked example for shopper-1: the newest-first saves are jam, tea, rice, milk, bread,
        // eggs. The repeated milk moves up and is kept once, and only five are kept, so eggs drops
        // out.
        listOf("milk", "eggs", "bread", "milk", "rice", "tea", "jam").forEach { local.saveSearchQuery("shopper-1", it) }
        // A second shopper's history is kept separately and does not evict anything from
        // shopper-1's five.
        local.saveSearchQuery("shopper-2", "coffee")
        assertEquals(listOf("jam", "tea", "rice", "milk", "bread"), local.getSearchHistory("shopper-1").map { it.query })
        assertEquals(listOf("coffee"), local.getSearchHistory("shopper-2").map { it.query })
    }

    @Test
    fun aQueryWithNoProductsShowsNoResultsAndAFailedSearchClearsTheResults() {
        val screen = screen(ScreenDestination.ProductSearch("caviar"))
        // A query the service finds nothing for ends in the no-results state, not in an empty
        // product list.
        waitFor { screen.results.hasNoResults }
        assertEquals("We couldn't find products matching your search", screen.results.noResultsViewState.text)
        assertNull(screen.results.productResults)
        // the search service can't be reached
        val down = screen(ScreenDestination.ProductSearch("milk"), searchGraph("127.0.0.1:9"))
        waitFor { down.results.commonViewState.dataLoadState == LoadState.Failed }
        assertNull(down.results.productResults)
        // A failed load sets the failed state without also raising the no-results flag.
        assertEquals(false, down.results.hasNoResults)
        // a failed search opens no sign-up prompt
        assertNull(down.results.dialogViewState)
    }
}
