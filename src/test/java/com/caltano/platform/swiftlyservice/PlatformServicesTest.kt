/*
 * Exercises the generated platform API clients against the local platform server, one test per
 * service. Each test builds a client from the shared requester, `httpClient` and `errorHandler`,
 * calls it inside `runBlocking`, and checks the HTTP code or looks for fragments in the raw body.
 * Non-2xx answers are expected to arrive as `data` carrying their code rather than as a failure.
 * Several tests make calls in order and rely on the server keeping what an earlier call in the
 * same test changed, such as a clipped coupon, cart contents or a shopping-list revision.
 */
package com.caltano.platform.swiftlyservice

import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.bralevo.api.ReceiptScannerApi
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import com.caltano.platform.swiftlyservice.contentmanagement.api.SwiftlyFlyerApi
import com.caltano.platform.swiftlyservice.homepage.api.HomepageRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.UsStates
import com.caltano.platform.swiftlyservice.loyalty.api.RewardsPointsRoutesApi
import com.caltano.platform.swiftlyservice.productcatalog.api.ProductsApi
import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.NearestStoresApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import com.caltano.platform.swiftlyservice.shoppingcart.model.AddItemRequest
import com.caltano.platform.swiftlyservice.shoppingcart.model.NearestStoresQueryRequest
import com.caltano.platform.swiftlyservice.shoppinglist.api.ShoppingListV1Api
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionRequest
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionRequestItem
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionType
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListActionsRequest
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The platform's loyalty, catalogue, cart, store, flyer and receipt clients against the local platform server. */
@RunWith(RobolectricTestRunner::class)
class PlatformServicesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * `LocalWebServices` rule.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Lazy, so the host is read only when a test body first uses it. JUnit builds the instance
     * before the rule is applied, and the body runs after.
     */
    private val base by lazy { "http://" + services.server.host() }
    /**
     * Every call goes out as shopper-2, with the token the requester derives from that id.
     */
    private val requester by lazy { ShopperRequester(base, "shopper-2") }

    @Test
    fun clippingACouponAddsItToTheShoppersClippedCoupons() = runBlocking {
        // The first read expects an empty coupon list. Activating c-200 must then make it show up
        // in the next read.
        val api = LoyaltyCouponRoutesApi(requester, httpClient, false, errorHandler)
        assertTrue(api.loyaltyCouponTenantIdCustomerCustomerClippedGet("shopper-2", "tenant-1").data!!.body.contains("\"coupons\":[]"))
        assertEquals(200, api.loyaltyCouponTenantIdCustomerCustomerActivatePut("shopper-2", "tenant-1", "c-200").data!!.code)
        // Activating an unknown coupon comes back as a 404 code. The clipped list it checks next
        // still holds only c-200.
        assertEquals(404, api.loyaltyCouponTenantIdCustomerCustomerActivatePut("shopper-2", "tenant-1", "c-999").data!!.code)
        assertTrue(api.loyaltyCouponTenantIdCustomerCustomerClippedGet("shopper-2", "tenant-1").data!!.body.contains("\"id\":\"c-200\""))
    }

    @Test
    fun rewardPointsAreTheCustomers() = runBlocking {
        // The customer in the path is shopper-1, while the requester signs in as shopper-2. The
        // points returned are those of the path's customer.
        val points = RewardsPointsRoutesApi(requester, httpClient, false, errorHandler)
            .loyaltyRewardsPointsTenantCustomerCustomerGet("shopper-1", "tenant-1").data!!
        assertTrue(points.body.contains("\"points\":\"1250\""))
    }

    @Test
    fun searchFindsProductsByNameAndTheCatalogueGivesOne() = runBlocking {
        // The test expects a search for "milk" limited to store s-1 to report two hits.
        val found = SearchRouteApi(requester, httpClient, false, errorHandler).queryProducts("milk", store = "s-1").data!!
        assertTrue(found.body.contains("\"total\":2"))
        val products = ProductsApi(requester, httpClient, false, errorHandler)
        assertTrue(products.getProduct("p-2").data!!.body.contains("Gala apples"))
        // An unknown product id yields a 404 code, not a failure.
        assertEquals(404, products.getProduct("p-404").data!!.code)
    }

    @Test
    fun addingItemsToTheCartSumsItsTotal() = runBlocking {
        val cart = ShoppingCartApi(requester, httpClient, false, errorHandler)
        // The first add puts two of p-1 in the default cart. The second response's total therefore
        // covers both lines, not just the p-3 just added.
        cart.shoppingCartApiV1ShoppingCartsDefaultItemsPost(AddItemRequest("s-1", "p-1", "2"))
        val after = cart.shoppingCartApiV1ShoppingCartsDefaultItemsPost(AddItemRequest("s-1", "p-3", "1")).data!!
        assertTrue(after.body, after.body.contains("\"totalListPriceText\":\"11.27\""))
        // Leaves the quantity at its default. An unknown product is refused with 404.
        assertEquals(404, cart.shoppingCartApiV1ShoppingCartsDefaultItemsPost(AddItemRequest("s-1", "p-404")).data!!.code)
    }

    @Test
    fun nearestStoresComeNearestFirst() = runBlocking {
        val nearest = NearestStoresApi(requester, httpClient, false, errorHandler)
            .shoppingCartApiV1NearestStoresPost(limit = 2, nearestStoresQueryRequest = NearestStoresQueryRequest("Mission St, San Francisco 94112")).data!!.body
        // Passes only if s-2 is present and appears before s-1. If s-2 is missing, its index is
        // -1, which is outside the range. If s-1 is missing, the range is `0 until -1`, which is
        // empty.
        assertTrue(nearest, nearest.indexOf("\"storeId\":\"s-2\"") in 0 until nearest.indexOf("\"storeId\":\"s-1\""))
        // With `limit = 2`, a third store must not be returned.
        assertFalse(nearest.contains("s-3"))
    }

    @Test
    fun flyersAreTheStores() = runBlocking {
        val flyers = SwiftlyFlyerApi(requester, httpClient, false, errorHandler).getFlyersFromStore("s-1").data!!.body
        // Store s-1's flyers must include the baking one and exclude flyer f-3.
        assertTrue(flyers.contains("Holiday baking") && !flyers.contains("f-3"))
    }

    @Test
    fun uploadedReceiptScansAreCounted() = runBlocking {
        // Two images are uploaded, so the server must report a count of "2".
        val images = mapOf("front.jpg" to byteArrayOf(1, 2, 3), "back.jpg" to byteArrayOf(4, 5))
        val uploaded = ReceiptScannerApi(requester, httpClient, false, errorHandler).uploadReceiptScans(images).data!!.body
        assertTrue(uploaded, uploaded.contains("\"images\":\"2\""))
        // The later lookup of scan-1 must see the same two images the upload just stored.
        val scan = ScanRoutesApi(requester, httpClient, false, errorHandler).receiptScannerApiScanIdGet("scan-1").data!!
        assertTrue(scan.body.contains("\"images\":\"2\""))
    }

    @Test
    fun rebatesAreThoseOfTheShoppersState() = runBlocking {
        // Only rebates for the CA state value may appear: r-1 and r-3 are expected, r-2 is not.
        val rebates = RebatesActiveRoutesApi(requester, httpClient, false, errorHandler).rebatesActiveTenantStateUsstateGet("tenant-1", UsStates.CA).data!!.body
        assertTrue(rebates, rebates.contains("r-1") && rebates.contains("r-3") && !rebates.contains("r-2"))
    }

    @Test
    fun challengesAreTheStores() = runBlocking {
        // The challenges listed are those of store s-3 under banner-1: ch-2 but not ch-1.
        val challenges = ChallengesRoutesApi(requester, httpClient, false, errorHandler).challengesBannerIdStoreStoreIdListGet("banner-1", "s-3").data!!.body
        assertTrue(challenges, challenges.contains("ch-2") && !challenges.contains("ch-1"))
    }

    @Test
    fun shoppingListActionsApplyToItsCurrentRevision() = runBlocking {
        val lists = ShoppingListV1Api(requester, httpClient, false, errorHandler)
        // The default list starts at revision "1".
        assertTrue(lists.shoppingListApiV1ShoppingListsDefaultGet().data!!.body.contains("\"revision\":\"1\""))
        val add = ActionRequest("k-1", ActionType.ADD_ITEM, item = ActionRequestItem("eggs"))
        // Each actions request names the revision it was built on. Adding "eggs" at revision 1
        // yields revision 2.
        val added = lists.shoppingListApiV1ShoppingListsDefaultActionsPost(ShoppingListActionsRequest("1", listOf(add))).data!!.body
        assertTrue(added, added.contains("\"title\":\"eggs\"") && added.contains("\"revision\":\"2\""))
        // Targets the item added by action k-1, using that action's key.
        val done = ActionRequest("k-2", ActionType.SET_ITEM_COMPLETED, key = "k-1")
        // Reusing the stale revision 1 after the add is rejected with 409.
        assertEquals(409, lists.shoppingListApiV1ShoppingListsDefaultActionsPost(ShoppingListActionsRequest("1", listOf(done))).data!!.code)
        // The same action sent against the current revision 2 succeeds and marks the item
        // completed.
        assertTrue(lists.shoppingListApiV1ShoppingListsDefaultActionsPost(ShoppingListActionsRequest("2", listOf(done))).data!!.body.contains("\"completed\":true"))
    }

    @Test
    fun browsingACategoryGivesTheCategoriesUnderIt() = runBlocking {
        val taxonomy = TaxonomyApi(requester, httpClient, false, errorHandler)
        // Browsing dairy under grocery must list milk and nothing from produce.
        val dairy = taxonomy.taxonomyApiV2CategoriesBrowseGet("grocery", "dairy").data!!.body
        assertTrue(dairy, dairy.contains("\"milk\"") && !dairy.contains("produce"))
        // An unknown category gives 404.
        assertEquals(404, taxonomy.taxonomyApiV2CategoriesBrowseGet("grocery", "toys").data!!.code)
    }

    @Test
    fun theHomepageShowsTheScreensContentOfTheAskedTypes() = runBlocking {
        // Asks for "banner" content on the "home" screen. Only h-1 matches both.
        val content = HomepageRoutesApi(requester, httpClient, false, errorHandler).getActiveContent("banner", "home").data!!.body
        assertTrue(content, content.contains("h-1") && !content.contains("h-2") && !content.contains("h-3"))
    }
}
