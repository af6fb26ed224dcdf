/*
 * Tests the current-store row view model built over a `ConfigRepository` object and a
 * `HomeUserStoreInteractor` for a shopper whose selected store may be null. The repository serves
 * details for one store id and fails for every other id. With a store selected, the row shows that
 * store's name as its title once the details load, and a press emits the store-locator event. With
 * no store and the locator disabled, the row shows the select-store state without a trailing icon,
 * and a press emits nothing.
 */
package feature.currentstore.presentation

import app.events.testViewModelDependencies
import app.feature.ConfigRepository
import app.location.LatLong
import auth.ShopperAccount
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.ui.componentCore.StoreViewState
import com.syvinor.shake.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import platform.store.HomeUserStoreInteractor
import store.detail.model.StoreDetail

/** The shopper's current-store row: the selected store's title once its details load; a press opens the store locator. */
@RunWith(RobolectricTestRunner::class)
class UsersCurrentStoreViewModelTest {
    private val deps = testViewModelDependencies()

    // the store-detail source: a known store's details, its title the name when there is one
    private val stores = object : ConfigRepository {
        // Returns the key unless it is empty, in which case it returns the value.
        override fun resolveValue(key: String, value: String) = key.ifEmpty { value }
        // Only id "s-1" succeeds, with the store name "Main St Market"; any other id gets
        // `Failure.Unknown`.
        override suspend fun loadConfig(id: String): Outcome<StoreDetail, failure.Failure> =
            if (id == "s-1") Outcome.Success(StoreDetail("s-1", "Main St Market", LatLong(0.0, 0.0), StoreStatus.OPEN, "1 Main St", "", null, null, emptyMap(), null, emptyList(), emptyList(), false))
            else Outcome.Failure(failure.Failure.Unknown)
    }

    /**
     * The view model and the interactor both read from the same `stores` object. Arguments are
     * attached before `activate`.
     */
    private fun model(selectedStore: String?, storeLocator: Boolean = true) =
        DefaultUsersCurrentStoreViewModel(
            Dispatchers.Unconfined, deps, stores,
            HomeUserStoreInteractor(Dispatchers.Unconfined, ShopperAccount("shopper-1", selectedStore), deps.logger, stores),
        ).apply {
            // `storeLocatorEnabled` defaults to true unless a test turns it off.
            attach(UsersCurrentStoreArguments(storeLocatorEnabled = storeLocator))
            activate()
        }

    @Test
    fun theSelectedStoreShowsAndAPressOpensTheStoreLocator() = runBlocking {
        val row = model("s-1")
        // Details load asynchronously, so the test waits for the `Content` state before reading
        // its title.
        waitFor { row.viewState.storeLocatorViewState is StoreViewState.Content }
        assertEquals("Main St Market", (row.viewState.storeLocatorViewState as StoreViewState.Content).title)
        // The press is made through the state's own `onClick`. `first()` then suspends until the
        // view model emits an event.
        row.viewState.storeLocatorViewState.onClick()
        assertEquals(UsersCurrentStoreEvent.DidPressGotoStoreLocator, row.externalEvents.first())
    }

    @Test
    fun withoutAStoreTheRowAsksToSelectOneAndAPressIsDroppedWhenTheLocatorIsOff() = runBlocking {
        val row = model(null, storeLocator = false)
        // This is cast straight after activation, so `SelectStore` must be the state with no wait;
        // any other state throws a cast exception.
        val select = row.viewState.storeLocatorViewState as StoreViewState.SelectStore
        assertEquals(false, select.showTrailingIcon)
        select.onClick()
        // `withTimeoutOrNull(300)` returns null when no event arrives within 300 ms, which is the
        // proof that the press was dropped.
        assertNull(withTimeoutOrNull(300) { row.externalEvents.first() })
    }
}
