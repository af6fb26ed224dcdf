/*
 * Assembles CouponCategoryViewModel by hand around the category the coupons router picks, then
 * checks its tabs, coupons list, toast and search event. screenFor pushes a category button event
 * into the router, reads the opened screen's category, builds the list, store view model, pager
 * and two empty ad slots, then attaches and activates. View models run Unconfined but the coupons
 * come from the server, so tests poll the coupons and tabs properties with waitFor before
 * asserting.
 */
package app.coupons.category

import com.caltano.platform.ui.loyalty.coupons.loyaltyRouter
import com.caltano.platform.ui.loyalty.coupons.localCouponsAndRebatesList
import app.coupons.localCoupons
import app.deeplink2.LoyaltyScreen
import auth.ShopperAccount
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.presentation.ads.harborStores
import com.caltano.platform.ui.componentCore.SwiftlyCategoryTabsViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.ui.loyalty.coupons.details.CouponDetailsExternalEvent
import com.syvinor.shake.waitFor
import coupons.categorymenu.CouponsCategoryMenuAnalyticsEvent
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices

/**
 * The coupon category screen the coupons router opens (`LoyaltyScreen.CouponCategory`, e.g. a coupon's category
 * button), built as its Koin definitions build it: the coupon categories as tabs over the shopper's coupons of the
 * chosen one, from the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class CouponCategoryViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val deps = compositeDependencies()

    /** The screen the router opens for [event], with its children as their Koin definitions build them. */
    private fun screenFor(event: CouponDetailsExternalEvent): CouponCategoryViewModel {
        val router = loyaltyRouter()
        router.addState(event)
        // The last child is the screen the event opened. The cast fails the test if it is not the
        // category screen.
        val screen = router.getChildren().last().screen as LoyaltyScreen.CouponCategory
        val account = ShopperAccount("shopper-1", "s-1")
        val list = localCouponsAndRebatesList(services, deps, "shopper-1")
        val store = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, harborStores))
        val tabs = CouponsPager(Dispatchers.Unconfined, deps, localCoupons(services, "shopper-1"))
        return CouponCategoryViewModel(Dispatchers.Unconfined, deps, tabs, list, store, emptyAdSlot(deps), emptyAdSlot(deps)).apply {
            // The category id handed on is the router screen's, so the router and the view model
            // are checked together.
            attach(CouponCategoryCompositeArguments(screen.selectedCategoryId, null))
            activate()
        }
    }

    /**
     * Null while the list is in another state or still a skeleton, so waitFor keeps polling;
     * otherwise the coupon ids in order.
     */
    private val CouponCategoryViewModel.coupons
        get() = (couponsAndRebatesListViewModel.viewState.couponsVerticalListViewState as? SwiftlyVerticalListViewState.Coupons)
            ?.takeIf { !it.isSkeleton }?.couponsViewState?.list?.map { it.id }

    /**
     * Null until the tab picker has content.
     */
    private val CouponCategoryViewModel.tabs get() = couponCategoryViewModel.viewState.categoryPickerViewState as? SwiftlyCategoryTabsViewState.Content

    @Test
    fun aCouponsCategoryButtonOpensItsCouponsUnderTheCategoryTabsAndAnotherTabShowsThatCategory() = runBlocking {
        val screen = screenFor(CouponDetailsExternalEvent.DidPressCategoryButton("produce"))
        waitFor { screen.tabs != null && screen.coupons == listOf("c-200") }
        assertEquals("produce", screen.tabs!!.selectedTabId)
        // The all tab comes first, then the categories; produce was the button's category.
        assertEquals(listOf("All coupons", "Dairy", "Produce"), screen.tabs!!.tabs.list.map { it.text })

        // A tab change is an intent on the child category view model. Its coupons load again, so
        // they are awaited before the tab is read.
        screen.couponCategoryViewModel.sendIntent(CouponCategoryEvent.OnCategoryChanged("dairy"))
        waitFor { screen.coupons == listOf("c-100") }
        assertEquals("dairy", screen.tabs!!.selectedTabId)

        // The top bar has to be simple with exactly one trailing icon, the search; single() fails
        // otherwise.
        val search = (screen.couponCategoryViewModel.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).trailingContent!!.list.single() as TopBarTrailingContent.Icon
        search.onTap("")
        assertEquals(CouponsCategoryMenuAnalyticsEvent.DidClickSearch, screen.externalEvents.first())
    }

    @Test
    fun withoutACategoryAllCouponsShowAndAnUnknownCategoryIsToldApart() {
        val all = screenFor(CouponDetailsExternalEvent.DidPressCategoryButton(null))
        waitFor { all.tabs != null && all.coupons == listOf("c-100", "c-200") }
        // With a null category the all tab, id *, is selected and both coupons show.
        assertEquals("*", all.tabs!!.selectedTabId)

        val unknown = screenFor(CouponDetailsExternalEvent.DidPressCategoryButton("snacks"))
        waitFor { unknown.tabs != null }
        // An unknown category also falls back to the all tab, and an error toast reports it.
        assertEquals("*", unknown.tabs!!.selectedTabId)
        assertEquals("This category isn't available", (unknown.couponCategoryViewModel.viewState.toastAlertViewState as ToastAlertViewState.Error).title)
    }
}
