/*
 * Builds the ViewModelWrapper from an isolated Koin application. It combines the modules
 * ViewModelModules creates with the view models the host binds, the challenge details module and
 * the receipt camera bindings, all served by the local web services. Each test opens a group by
 * name, passes its arguments as JSON and activates it. It records one chosen id's view states and
 * the main id's external events into two synchronized lists, then sends intents as JSON and polls
 * those lists. JUnit builds a new test instance for each test, so the lists start empty each time.
 */
package app.viewmodel

import app.challenges.DefaultChallengesInteractor
import app.bralevo.upload.UploadBraleVoContract
import app.files.storage.InMemoryFileStorage
import app.receipts.BraleVoCache
import cameramodel.CameraViewModel
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.ui.loyalty.challenges.details.challengeDetailsModule
import com.caltano.platform.feature.bralevo.presentation.grantedCamera
import com.caltano.platform.feature.bralevo.presentation.localUpload
import app.challenges.DefaultChallengesRepository
import app.config.DealsConfiguration
import app.config.LoyaltyConfiguration
import app.deals.DealsRepositoryAdapter
import app.deals.DefaultDealsRepository
import app.events.testViewModelDependencies
import app.loyalty.challenges.DefaultChallengesApi
import app.loyalty.challenges.DefaultChallengesRemoteDataSource
import app.loyalty.challenges.InMemoryChallengesLocalDataSource
import app.phone.PhoneNumberFormatter
import app.phonekey.DefaultPhoneKeyTileViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import auth.ShopperAccount
import com.caltano.platform.feature.deals.presentation.dealslist.DefaultDealsListViewModel
import com.caltano.platform.framework.reactnative.ViewModelIds
import com.caltano.platform.framework.reactnative.ViewStateUpdate
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.ChallengesRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import com.caltano.platform.ui.loyalty.challenges.list.DefaultChallengeListViewModel
import com.caltano.platform.ui.loyalty.rebates.composite.RebatesSession
import com.caltano.platform.ui.loyalty.rebates.composite.rebatesGraph
import com.caltano.platform.ui.loyalty.rebates.composite.signedInShopper
import deal.detail.DealDetailsViewModel
import deal.detail.DetailsViewModel
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import outcome.Outcome
import reactnative.viewmodel.ViewModelWrapper
import servers.LocalWebServices
import servers.waitFor
import app.challenges.ui.ChallengeListViewModel as ChallengeListContract
import dealsui.DealsListViewModel as DealsListContract

/**
 * The React Native side's calls on the wrapper the handler set's Koin module builds: the deals list, the deal details
 * with its phone-number tile, the challenge list, the challenge details with its children, the receipt camera and
 * upload, the phone-number tile and the cash back balance row, each created by its group's name and driven by JSON.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelModulesTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Answers only getState, always with an authenticated shopper-1 whose expiry is
     * Long.MAX_VALUE; any other call throws.
     */
    private val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthStateMachine::class.java)) { _, m, _ ->
        if (m.name != "getState") throw UnsupportedOperationException(m.name)
        AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token", Long.MAX_VALUE))
    } as AuthStateMachine<*, *, *>

    // the shopper's profile number: ten digits are accepted
    private val phone = object : phone.FeatureFlags {
        // The stored number; updatePhoneNumber replaces it, and the deal details test reads it
        // back.
        var number: String? = "5551234567"
        override suspend fun getPhoneNumber(): Outcome<String?, failure.Failure> = Outcome.Success(number)
        // Only a ten-character number is stored and returned; any other length fails with
        // InvalidPhoneNumber and leaves the stored number as it was.
        override suspend fun updatePhoneNumber(phone: String): Outcome<String, failure.Failure> =
            if (phone.length == 10) Outcome.Success(phone.also { number = it }) else Outcome.Failure(failure.Failure.InvalidPhoneNumber)
    }

    /** The wrapper as the module builds it, over the view models the loyalty graph would bind (here: the host's). */
    private fun bridge(): ViewModelWrapper {
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        // Deals come from the deal routes on the local server, with an in-memory data source
        // beside them.
        val deals = DealsRepositoryAdapter(DefaultDealsRepository(
            DefaultDealsRemoteDataSource(RemoteDealsDataSource(DealRoutesApi(requester, httpClient, false, errorHandler)), config),
            InMemoryDealsDataSource(Dispatchers.IO)))
        val challenges = DefaultChallengesRepository(
            DefaultChallengesRemoteDataSource(DefaultChallengesApi(ChallengesRoutesApi(requester, httpClient, false, errorHandler)), days, config),
            InMemoryChallengesLocalDataSource(Dispatchers.IO))
        // Dependencies whose deals configuration has showAndEditPhoneNumber set to true.
        val deps = testViewModelDependencies(LoyaltyConfiguration(dealsConfiguration = DealsConfiguration(showAndEditPhoneNumber = true)))
        // An identity formatter, so view states show the raw digits the assertions look for.
        val formatter = object : PhoneNumberFormatter { override fun format(phoneNumber: String) = phoneNumber }
        // The cash back balance view model is resolved from the rebates graph for shopper-1.
        val rebates = rebatesGraph(services, "shopper-1", RebatesSession(signedInShopper))
        // Factories, so every resolution builds a new view model.
        val host = module {
            factory<CashbackBalanceStatusViewModel> { rebates.get() }
            factory<DealsListContract> { DefaultDealsListViewModel(deals, Dispatchers.Unconfined, deps) }
            factory<DetailsViewModel> {
                DealDetailsViewModel(Dispatchers.Unconfined, deps, deals, null,
                    DefaultPhoneKeyTileViewModel(phone, session, Dispatchers.Unconfined, deps, formatter), session)
            }
            factory<ChallengeListContract> {
                val account = ShopperAccount("shopper-1")
                // The challenge list shares the proxy session and the phone flags object with the
                // deal details tile.
                DefaultChallengeListViewModel(DefaultChallengesInteractor(Dispatchers.IO, challenges, session, account), account, Dispatchers.Unconfined, deps, phone)
            }
        }
        // get() resolves the wrapper from the combined modules; the host and camera modules supply
        // the view model contracts the groups are built from.
        return koinApplication { modules(ViewModelModules().createViewModelModules() + host + challengeDetailsModule(services) + camera) }.koin.get()
    }

    private val cache = BraleVoCache(RuntimeEnvironment.getApplication())
    /**
     * Both picture paths lie inside the cache's uploadable directory, and the in-memory storage
     * starts with those two files.
     */
    private val photos = listOf("a.jpg", "b.jpg").map { "${cache.uploadableDirectory}/$it" }
    private val storage = InMemoryFileStorage(*photos.toTypedArray())

    // the receipt camera with the camera permission granted, and the upload of its pictures
    private val camera = module {
        // Upload and camera are built over the same storage and cache, so a moved picture and its
        // new path are consistent between them.
        factory<UploadBraleVoContract> { localUpload(services, storage, cache) }
        factory<CameraViewModel> { grantedCamera(storage, cache) }
    }

    /**
     * Synchronized lists, because the subscription callbacks and the test's polling thread both
     * reach them.
     */
    private val states: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Unwraps the viewState string from the last recorded update, whichever id it came from.
     */
    private fun lastState(): String = Json.decodeFromString(ViewStateUpdate.serializer(), states.last()).viewState

    /** Creates the named group as the React Native side does, follows the view states of [follow] and the main events. */
    private fun ViewModelWrapper.open(name: String, arguments: String, follow: (ViewModelIds) -> String = { it.viewModelId }): ViewModelIds {
        var created = ""
        createViewModel(name) { created = it }
        val ids = Json.decodeFromString(ViewModelIds.serializer(), created)
        sendState(ids.viewModelId, arguments)
        subscribeToViewStateUpdates(follow(ids), {}) { states.add(it) }
        subscribeToExternalEventUpdates(ids.viewModelId) { events.add(it) }
        activateViewModel(ids.viewModelId)
        return ids
    }

    @Test
    fun theDealsListShowsAStoresDealsAndAPressedDealReachesTheReactNativeSide() {
        val bridge = bridge()
        // The type field chooses the store-id variant of the deals list arguments.
        val id = bridge.open("DealsListViewModel", """{"type":"DealsListArgumentsStoreID","storeId":"s-1"}""").viewModelId
        waitFor { states.isNotEmpty() && lastState().contains("Two for five") }

        bridge.sendIntent(id, """{"type":"OnDealClicked","dealId":"deal-1"}""")
        waitFor { events.isNotEmpty() }
        // The event text is the assertion message, so a failure shows what arrived.
        assertTrue(events.single(), events.single().contains("DidSelectDeal") && events.single().contains("deal-1"))

        // the shopper's store changed: the list shows the new store's deals
        bridge.sendIntent(id, """{"type":"OnStoreIdChanged","storeId":"s-2"}""")
        waitFor { lastState().contains("Half price") && !lastState().contains("Two for five") }
    }

    @Test
    fun theDealDetailsPhoneTileIsItsChildAndTakesTheNumberTyped() {
        val bridge = bridge()
        // Records the states of the only child, the phone-number tile, instead of the details
        // screen's own.
        val ids = bridge.open("DealDetailsViewModel", """{"dealId":"deal-1"}""") { it.childrenIds.single() }
        waitFor { states.isNotEmpty() && lastState().contains("5551234567") }
        // The last update carries the child's id, confirming that the recorded states are the
        // tile's.
        assertEquals(ids.childrenIds.single(), Json.decodeFromString(ViewStateUpdate.serializer(), states.last()).id)

        // the tile's dialog intents are sent to the details screen and reach its tile
        bridge.sendIntent(ids.viewModelId, """{"type":"OnKeyTilePhoneDialogCtaPressed","phoneNumber":"5559876543"}""")
        waitFor { lastState().contains("5559876543") }
        // The typed number passed the ten-digit check and was stored through the phone flags.
        assertEquals("5559876543", phone.number)
    }

    @Test
    fun theChallengeListActivatesTheChallengePressedOnTheReactNativeSide() {
        val bridge = bridge()
        val id = bridge.open("ChallengeListViewModel", """{"type":"ChallengeListArgumentsStoreID","storeId":"s-1"}""").viewModelId
        fun activated() = Json.parseToJsonElement(lastState()).jsonObject["activatedChallengesVerticalList"].toString()
        waitFor { states.isNotEmpty() && lastState().contains("Buy 3 produce items") }
        assertTrue(!activated().contains("ch-1"))

        bridge.sendIntent(id, """{"type":"OnChallengeActivateClicked","challengeId":"ch-1"}""")
        waitFor { activated().contains("ch-1") }
    }

    @Test
    fun theChallengeDetailsGiveTheirFourChildrenIdsAndANearbyStorePressReachesTheReactNativeSide() {
        val bridge = bridge()
        // Records the second child's states, the nearby stores list, which is where the store name
        // appears.
        val ids = bridge.open("ChallengeDetailsCompositeViewModel",
            """{"challengeId":"ch-1","nearbyStoresArguments":{"type":"NearbyStoresArgumentsSpecificLocation","challengeId":"ch-1","latitude":37.7235,"longitude":-122.4547}}""") {
            // details, nearby stores, phone-number tile, receipt-scan button
            it.childrenIds[1]
        }
        assertEquals(4, ids.childrenIds.size)
        waitFor { states.isNotEmpty() && lastState().contains("Ocean Avenue") }

        bridge.sendIntent(ids.viewModelId, """{"type":"OnNearbyStorePressed","storeId":"s-2"}""")
        bridge.sendIntent(ids.viewModelId, """{"type":"OnBraleVoClicked"}""")
        // Both intents go to the composite's id and come out as two events, in the order they were
        // sent.
        waitFor { events.size == 2 }
        assertEquals(listOf("""{"type":"DidSelectNearbyStore","storeId":"s-2"}""", """{"type":"ChallengeDetailsDidPressScanReceipt"}"""), events.toList())
    }

    @Test
    fun theReceiptCameraTakesAPictureAndLeavingWithItDiscardsItOnceConfirmed() {
        val bridge = bridge()
        val ids = bridge.open("CameraViewModel", "{}")
        // the camera permission is its child
        assertEquals(1, ids.childrenIds.size)
        // Camera ready, shutter pressed, then the capture callback with a file path and the
        // picture's size.
        bridge.sendIntent(ids.viewModelId, """{"type":"OnCameraReady"}""")
        bridge.sendIntent(ids.viewModelId, """{"type":"OnTakePictureClicked"}""")
        bridge.sendIntent(ids.viewModelId, """{"type":"OnPictureCaptured","fileName":"/sdcard/one.jpg","width":800,"height":600}""")
        // Two events: the shutter press, then the picture moved into the original scan directory
        // under the same file name.
        waitFor { events.size == 2 }

        // back with a picture taken asks first; discarding leaves the camera
        bridge.sendIntent(ids.viewModelId, """{"type":"OnBackPressed"}""")
        bridge.sendIntent(ids.viewModelId, """{"type":"OnModalDiscardPress"}""")
        // Back with a picture taken asks first, so only the confirmed discard produces the third
        // event.
        waitFor { events.size == 3 }
        assertEquals(listOf("""{"type":"DidPressTakePicture"}""", """{"type":"OnImageMoved","newPath":"${cache.originalScanDirectory}/one.jpg"}""",
            """{"type":"CameraDidPressBack"}"""), events.toList())
    }

    @Test
    fun theReceiptPicturesAreUploadedAndTheSuccessButtonReachesTheReactNativeSide() {
        val bridge = bridge()
        // Both preloaded photo paths are passed as the upload's arguments.
        val id = bridge.open("UploadBraleVoViewModel", """{"uploadImagePaths":["${photos[0]}","${photos[1]}"]}""").viewModelId
        waitFor { states.isNotEmpty() && lastState().contains("Receipt submitted") }

        bridge.sendIntent(id, """{"type":"OnUploadSuccessCtaButtonClicked"}""")
        waitFor { events.isNotEmpty() }
        // The success button yields one navigation event, marked as not coming from the gallery.
        assertEquals("""{"type":"UploadSuccessCtaGotItNavigation","navigateFromGallery":false}""", events.single())
    }

    @Test
    fun thePhoneTileOnItsOwnOpensAndClosesItsDialog() {
        val bridge = bridge()
        // The tile opened directly, with Challenge as its context argument.
        val id = bridge.open("PhoneKeyTileViewModel", """{"context":"Challenge"}""").viewModelId
        waitFor { states.isNotEmpty() && lastState().contains("5551234567") }
        // The dialog starts hidden; the two intents that follow open it and close it again.
        assertTrue(lastState().contains(""""showPhoneNumberDialog":false"""))

        bridge.sendIntent(id, """{"type":"OnUpdatePhoneNumberPressed"}""")
        waitFor { lastState().contains(""""showPhoneNumberDialog":true""") }
        bridge.sendIntent(id, """{"type":"OnKeyTilePhoneDialogClosePressed"}""")
        waitFor { lastState().contains(""""showPhoneNumberDialog":false""") }
    }

    @Test
    fun theCashbackBalanceRowOnItsOwnShowsTheShoppersBalance() {
        val bridge = bridge()
        // The group is opened only for its states; its ids are not needed.
        bridge.open("CashbackBalanceStatusViewModel", "{}")
        waitFor { states.isNotEmpty() && lastState().contains("$12.50") }
    }
}
